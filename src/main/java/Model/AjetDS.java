/*
 * Reads surah and ayah text, surah names, ayah counts and tag searches from one SQLite database
 * reached through DataBaseHelper. It reads a translation table picked by a two-letter language
 * code, and also Arabic and transliteration tables. open() must run before any query, because it
 * is the only place mDb is set; close() releases the helper again. Most methods turn the incoming
 * language code into a table suffix by taking its first two letters and mapping zz and any other
 * unknown code to en. The private helpers merrgjuhen, merrajetet and merrnumrin hold the shared
 * query code for the later public readers, which bind surah and ayah numbers as query arguments.
 */
package Model;

import Utilities.DataBaseHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class AjetDS {

    protected static final String TAG = "DataAdapter";

    private final Context mContext;
    /**
     * Null until open() succeeds; every query method reads through it.
     */
    private SQLiteDatabase mDb;

    private DataBaseHelper mDbHelper;

    public AjetDS(Context context) {
        this.mContext = context;
        mDbHelper = new DataBaseHelper(mContext);
    }

    /**
     * Returns the first column of the first row of tbl_db_version, or -1 when the query raises
     * SQLException.
     */
    public int getDbVersion() {
        int dbVersion = -1;
        try {
            String sql = "SELECT * FROM tbl_db_version";

            Cursor mCur = mDb.rawQuery(sql, null);
            if (mCur != null) {
                mCur.moveToFirst();
                dbVersion = mCur.getInt(0);
                mCur.close();
            }
        } catch (SQLException mSQLException) {

        }
        return dbVersion;
    }

    /**
     * Returns this so a caller can chain it after the constructor. A failing SQLException is
     * logged under TAG and rethrown, so mDb is never set from a failed open.
     */
    public AjetDS open() throws SQLException {
        try {
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "open >>" + mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Returns one page of up to ten ayahs of surah surja_id. Modi "latin" reads the
     * transliteration table (the tr variant for Turkish); any other Modi reads the language's
     * translation table.
     */
    public ArrayList<AjetTO> MerrAjetet(String gjuha, int pagenumber, int surja_id, String Modi) {

        // Page 1 gives 0 and page 3 gives 20; the query keeps ids above this, so page 3 starts
        // after ayah 20.
        int first_number = pagenumber * 10 - 10;
        try {
            // A code shorter than two characters throws StringIndexOutOfBoundsException here,
            // which the SQLException catch does not take.
            String gjuhaeardhur = gjuha.substring(0, 2);
            if (gjuhaeardhur.equals("zz")) {
                gjuhaeardhur = "en";
            }
            // Only al, de, tr and en name a table suffix; anything else falls back to en.
            if (!gjuhaeardhur.equals("al")
                    && !gjuhaeardhur.equals("de")
                    && !gjuhaeardhur.equals("tr")
                    && !gjuhaeardhur.equals("en")
                    && !gjuhaeardhur.equals("zz"))
                gjuhaeardhur = "en";

            String tabela;
            if (Modi.equals("latin")) {
                tabela = "tblkuranlatin";
                if (gjuhaeardhur.equals("tr")) {
                    tabela += "tr";
                }
            } else {
                tabela = "tblajetetnekuran_" + gjuhaeardhur;
            }
            // There is no order by, so the ten rows are the first ten the table yields with ids
            // above first_number.
            String sql = "select ajeti, ajeti_id from " + tabela + " where surja_id = " + surja_id + " and ajeti_id>" + first_number + " limit 10";
            Cursor mCur = mDb.rawQuery(sql, null);
            mCur.moveToFirst();

            ArrayList<AjetTO> ajet_list = new ArrayList<>();
            while (!mCur.isAfterLast()) {

                AjetTO ajeti_to = new AjetTO();

                // Columns are looked up by name, so their order in the select does not matter.
                ajeti_to.ID = mCur.getInt(mCur.getColumnIndex("ajeti_id"));
                ajeti_to.Ajeti = mCur.getString(mCur.getColumnIndex("ajeti"));

                ajet_list.add(ajeti_to);

                mCur.moveToNext();
            }
            mCur.close();
            return ajet_list;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * Counts the translation's ayahs for the surah named by idja, a label like the "05: name"
     * strings that MerrEmratESureve builds.
     */
    public int merrnumrateajetevepersure(Object idja, String gjuhaeardhur) {

        int vleraperkthim = 0;

        String gjuha = gjuhaeardhur.substring(0, 2);
        if (gjuha.equals("zz"))
        {
            gjuha = "en";
        }
        if (!gjuha.equals("al")
                && !gjuha.equals("de")
                && !gjuha.equals("tr")
                && !gjuha.equals("en")
                && !gjuha.equals("zz"))
            gjuha = "en";

        // Only the text before the first colon is parsed, so "05: name" gives 5. A label with no
        // leading number makes parseInt throw NumberFormatException.
        String[] emridhenumrisures = idja.toString().split(":");
        int numriisures = Integer.parseInt(emridhenumrisures[0]);

        String sql = "select count(ajeti_id) from tblajetetnekuran_" + gjuha + " where surja_id = " + numriisures;
        Cursor mCur = mDb.rawQuery(sql, null);
        if (mCur != null) {
            try {
                // If reading the count fails, the exception is swallowed and the method returns 0.
                mCur.moveToFirst();
                vleraperkthim = mCur.getInt(0);
            } catch (Exception ignore) {
            }
            mCur.close();
        }
        return vleraperkthim;
    }

    /**
     * Counts a surah's rows in the transliteration table: tblkuranlatintr for Turkish,
     * tblkuranlatin for every other code.
     */
    public int merrnumrateajetevepersuretransliteration(int numriisures, String gjuhaeardhur) {
        try {
            String gjuha = gjuhaeardhur.substring(0, 2);
            if (gjuha.equals("zz"))
            {
                gjuha = "en";
            }
            if (!gjuha.equals("al")
                    && !gjuha.equals("de")
                    && !gjuha.equals("tr")
                    && !gjuha.equals("en")
                    && !gjuha.equals("zz"))
                gjuha = "en";
            String tabela = "tblkuranlatin";
            if (gjuha.equals("tr")) {
                tabela += gjuha;
            }
            // count returns a single row, so limit 10 never trims the result.
            String sql = "select count(ajeti) as numri from " + tabela + " where surja_id = '" + numriisures + "' limit 10";
            Cursor mCur = mDb.rawQuery(sql, null);
            int i = 0;
            if (mCur != null) {
                mCur.moveToFirst();
                i = mCur.getInt(0);
                mCur.close();
            }
            return i;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * Lists every row of the language's surah table as "NN: name" strings, in the order the table
     * returns them.
     */
    public ArrayList<String> MerrEmratESureve(String gjuhaeardhur) {
        String gjuha = gjuhaeardhur.substring(0, 2);
        if (gjuha.equals("zz"))
        {
            gjuha = "en";
        } else {
            gjuha = gjuha.substring(0, 2);
        }
        if (!gjuha.equals("al")
                && !gjuha.equals("de")
                && !gjuha.equals("tr")
                && !gjuha.equals("en")
                && !gjuha.equals("zz"))
            gjuha = "en";

        ArrayList<String> teksti = new ArrayList<>();
        try {
            String sql = "select _id,suret from tblsuretnekuran_" + gjuha;
            Cursor mCur = mDb.rawQuery(sql, null);
            if (mCur != null) {
                mCur.moveToNext();
            }
            // moveToFirst resets the cursor, so the loop starts at the first row whatever the
            // earlier moveToNext did.
            mCur.moveToFirst();
            while (!mCur.isAfterLast()) {
                int indexii = mCur.getInt(0);
                String textii;
                // Ids below 10 get a leading zero: 7 gives "07: name", 12 gives "12: name" and 114
                // gives "114: name".
                if (indexii < 10) {
                    textii = "0" + indexii + ": ";
                } else {
                    textii = indexii + ": ";
                }
                textii += mCur.getString(1);

                teksti.add(textii);
                mCur.moveToNext();
            }
            mCur.close();
            return teksti;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * The language's table suffix, as the methods above work it out: al, de, tr or en.
     */
    private static String merrgjuhen(String gjuhaeardhur) {
        // Gives the same suffix as the inline checks above; zz, like every other unknown code,
        // becomes en.
        String gjuha = gjuhaeardhur.substring(0, 2);
        if (!gjuha.equals("al")
                && !gjuha.equals("de")
                && !gjuha.equals("tr"))
            gjuha = "en";
        return gjuha;
    }

    private static String tabelatransliteration(String gjuhaeardhur) {
        return merrgjuhen(gjuhaeardhur).equals("tr") ? "tblkuranlatintr" : "tblkuranlatin";
    }

    /**
     * Up to sa ayahs of the surah after ayah pas, in order, each followed by " {n} ". A negative sa
     * takes them all.
     */
    private String merrajetet(String tabela, int numriisures, String pas, int sa) {
        // With pas "20" and sa 10 the result holds ayahs 21 to 30 as "text {21} text {22} ... ". A
        // surah with no matching rows gives an empty string.
        String sql = "select ajeti, ajeti_id from " + tabela + " where surja_id = ? and ajeti_id > ? order by ajeti_id limit ?";
        Cursor mCur = mDb.rawQuery(sql, new String[]{"" + numriisures, pas, "" + sa});
        StringBuilder teksti = new StringBuilder();
        // The cursor starts before the first row, so the first moveToNext lands on it.
        while (mCur.moveToNext()) {
            teksti.append(mCur.getString(0)).append(" {").append(mCur.getInt(1)).append("} ");
        }
        mCur.close();
        return teksti.toString();
    }

    /**
     * Runs a query whose single ? is bound to the surah number and returns the first column of its
     * first row.
     */
    private int merrnumrin(String sql, int numriisures) {
        Cursor mCur = mDb.rawQuery(sql, new String[]{"" + numriisures});
        mCur.moveToFirst();
        int numri = mCur.getInt(0);
        mCur.close();
        return numri;
    }

    public String merrajetetpersuret(int numriisures, String gjuhaeardhur) {
        // pas "0" and sa -1 take the whole surah in ayah order.
        return merrajetet("tblajetetnekuran_" + merrgjuhen(gjuhaeardhur), numriisures, "0", -1);
    }

    public String merrajetetpersuretarabisht(int numriisures) {
        return merrajetet("tblkuranarabisht", numriisures, "0", -1);
    }

    public String merrajetetpersurettransliteration(int numriisures, String gjuhaeardhur) {
        return merrajetet(tabelatransliteration(gjuhaeardhur), numriisures, "0", -1);
    }

    /**
     * The ten ayahs after ayah pas: the block that starts at pas + 1.
     */
    public String merrajetetpersuretnext(int numriisures, String pas, String gjuhaeardhur) {
        // Passing the last ayah shown as pas pages forward: with "10" this returns ayahs 11 to 20.
        return merrajetet("tblajetetnekuran_" + merrgjuhen(gjuhaeardhur), numriisures, pas, 10);
    }

    public String merrajetetpersuretnextarabisht(int numriisures, String pas) {
        return merrajetet("tblkuranarabisht", numriisures, pas, 10);
    }

    public String merrajetetpersuretnexttransliteration(int numriisures, String pas, String gjuhaeardhur) {
        return merrajetet(tabelatransliteration(gjuhaeardhur), numriisures, pas, 10);
    }

    public int merrnumrateajetevepersurearabisht(int numriisures) {
        return merrnumrin("select count(ajeti_id) from tblkuranarabisht where surja_id = ?", numriisures);
    }

    /**
     * The highest ayah number of the surah in the translation.
     */
    public int numrimaximaliajetevenesure(int numriisures, String gjuhaeardhur) {
        return merrnumrin("select max(ajeti_id) from tblajetetnekuran_" + merrgjuhen(gjuhaeardhur) + " where surja_id = ?", numriisures);
    }

    /**
     * The language's tags that contain teksti, with tagu and numri (how many verses carry the tag).
     * The cursor is filled here, so it can be read after close().
     */
    public Cursor merrtagateajeteve(String teksti, String gjuhaeardhur) {
        // The left join keeps tags no verse carries, with numri 0, because count skips the null
        // ajetid.
        String sql = "select ta._id, ta.tagu, count(cta.ajetid) as numri from tbltaguiajetit_" + merrgjuhen(gjuhaeardhur) + " ta "
                + "left join crosstagajet cta on cta.tagid = ta._id where ta.tagu like ? group by ta._id, ta.tagu order by ta.tagu";
        Cursor mCur = mDb.rawQuery(sql, new String[]{"%" + teksti + "%"});
        // getCount runs the query now; the caller owns the returned cursor and must close it.
        mCur.getCount();
        return mCur;
    }
}
