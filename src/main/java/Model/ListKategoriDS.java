/*
 * Reads the ayahs carrying one tag by joining the verse list, the language's translation table,
 * the tag cross table and the language's tag table. It can return the full list, a ten-item page
 * of it, or a count. open() must run first, since it alone sets mDb. The two list readers map each
 * cursor row through cursorToobject. They log and skip a row that fails to map instead of aborting
 * the list.
 */
package Model;

import Utilities.DataBaseHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class ListKategoriDS {

	protected static final String TAG = "DataAdapter";

	private final Context mContext;
	private SQLiteDatabase mDb;

	private DataBaseHelper mDbHelper;

	public ListKategoriDS(Context context) {
		this.mContext = context;
		mDbHelper = new DataBaseHelper(mContext);
	}

	public void close() {
		mDbHelper.close();
	}

	public ListKategoriDS open() throws SQLException {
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

	/**
	 * Returns every verse carrying tag tagu, with a short preview whose length depends on
	 * isTablet.
	 */
	public ArrayList<objektiperlistkategoriitem> merrajetet(
			Object tagu, String gjuhaeardhur, boolean isTablet) {
		try {
			String gjuha = gjuhaeardhur.substring(0, 2);
			
			int lim;
			// lim caps the preview taken with substr: 130 for tablets, 35 otherwise.
			if(isTablet == true)
			{
				lim = 130;
			}
			else
			{
				lim = 35;
			}
				
			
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
			
				// ajetikuranor joins the surah name and ayah number with a space, e.g. "name 5".
				// Any ' in the tag is doubled so the tag stays one SQL string literal: a'b becomes
				// a''b. The filter on ta.tagu drops every row whose left join found no such tag,
				// so only ayahs with this tag remain.
				String sql = "select ank._id," +
						"ank.surja_emri || ' ' || aj.idajetit as ajetikuranor , ta.tagu , ank.ajeti as ajeti, substr(ank.ajeti,0,"+lim+") as ajshkurt " +
						"from tblajetetkuranore aj " +
						"left join tblajetetnekuran_"+gjuha+" ank on aj.ajetikuranor = ank.surja_id and aj.idajetit = ank.ajeti_id " +
						"left join crosstagajet cta on aj._id=cta.ajetid " +
						"left join tbltaguiajetit_"+gjuha+" ta on ta._id = cta.tagid " +
						"where ta.tagu='"+ tagu.toString().replace("'", "''") +"'  " +
						"order by ank.surja_id, ank.ajeti_id";

			Cursor mCur = mDb.rawQuery(sql, null);
			mCur.moveToFirst();

			ArrayList<objektiperlistkategoriitem> category_list = new ArrayList<>();
			while (!mCur.isAfterLast()) {
				// A row that fails to map is printed and skipped, and the loop goes on to the next
				// one.
				try {
					objektiperlistkategoriitem categoryTo = cursorToobject(mCur);
					category_list.add(categoryTo);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				mCur.moveToNext();
			}
			mCur.close();
			
			return category_list;
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getTestData >>" + mSQLException.toString());
			throw mSQLException;
		}
	}
	
	/**
	 * Builds the same list as merrajetet with a fixed 50-character preview limit, then returns
	 * only the requested page of it.
	 */
	public ArrayList<objektiperlistkategoriitem> merrajetet10(Object tagu, String gjuhaeardhur, int pagenumber) {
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
			
				String sql = "select ank._id," +
						"ank.surja_emri || ' ' || aj.idajetit as ajetikuranor , ta.tagu , ank.ajeti as ajeti, substr(ank.ajeti,0,50) as ajshkurt " +
						"from tblajetetkuranore aj " +
						"left join tblajetetnekuran_"+gjuha+" ank on aj.ajetikuranor = ank.surja_id and aj.idajetit = ank.ajeti_id " +
						"left join crosstagajet cta on aj._id=cta.ajetid " +
						"left join tbltaguiajetit_"+gjuha+" ta on ta._id = cta.tagid " +
						"where ta.tagu='"+ tagu.toString().replace("'", "''") +"'  " +
						"order by ank.surja_id, ank.ajeti_id";

			Cursor mCur = mDb.rawQuery(sql, null);
			mCur.moveToFirst();

			ArrayList<objektiperlistkategoriitem> category_list = new ArrayList<>();
			while (!mCur.isAfterLast()) {
				try {
					objektiperlistkategoriitem categoryTo = cursorToobject(mCur);
					category_list.add(categoryTo);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				mCur.moveToNext();
			}
			mCur.close();
			
		
			ArrayList<objektiperlistkategoriitem> category_return = new ArrayList<>(10);
			// Page 2 gives 10, so indices 10 to 19 are copied.
			int first_number = pagenumber*10-10;
			int i = first_number;  
			// merr vetem 10 elementet e faqes se kerkuar
			while((i <= first_number+9))
			{
				try
				{
					if (category_list != null)
					{
						// An index past the list's end is skipped, so a last partial page has
						// fewer than ten items and a page past the end comes back empty.
						category_return.add(category_list.get(i));  
					}
				}
				catch(IndexOutOfBoundsException e)
				{
				}
				i++;
			}
			return category_return;
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getTestData >>" + mSQLException.toString());
			throw mSQLException;
		}
	}
	
	/**
	 * Counts the ayahs with the tag, using the same joins and filter as the list readers.
	 */
	public int merrcountperajetet(Object tagu, String gjuhaeardhur)
			{
				try
				{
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
					
					// count(ank._id) skips rows with no matching translation row. It returns a
					// single row, so order by and limit 10 never change the number.
					String sql = "select count(ank._id) "+
							"from tblajetetkuranore aj " +
							"left join tblajetetnekuran_"+gjuha+" ank on aj.ajetikuranor = ank.surja_id and aj.idajetit = ank.ajeti_id " +
							"left join crosstagajet cta on aj._id=cta.ajetid " +
							"left join tbltaguiajetit_"+gjuha+" ta on ta._id = cta.tagid " +
							"where ta.tagu='"+ tagu.toString().replace("'", "''") +"'  " +
							"order by ank.surja_id, ank.ajeti_id limit 10";
					
					Cursor mCur = mDb.rawQuery(sql, null);
					int i=0;
					if (mCur != null) 
					{
						mCur.moveToFirst();
						i = mCur.getInt(0);
						mCur.close();
					}
					
					return i;
				}
				
				
				catch (SQLException mSQLException) 
				{
					Log.e(TAG, "getTestData >>" + mSQLException.toString());
					throw mSQLException;
				}
			}
	
	/**
	 * Reads the four columns by name and passes them to the constructor as _id, ajetikuranor,
	 * ajeti, ajshkurt; any query feeding it must select all four.
	 */
	private objektiperlistkategoriitem cursorToobject(Cursor cursor) 
			{
		objektiperlistkategoriitem objektiplote = new objektiperlistkategoriitem(
				cursor.getString(cursor.getColumnIndex("_id")),
				cursor.getString(cursor.getColumnIndex("ajetikuranor")),
				cursor.getString(cursor.getColumnIndex("ajeti")),
				cursor.getString(cursor.getColumnIndex("ajshkurt"))
		);
		return objektiplote;
	}
}
