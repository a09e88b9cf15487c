/*
 * Reads every ayah of one surah into a list of LexoKuraninTO items. The text comes from either the
 * language's translation table or the transliteration table. open() must run first, because it is
 * the only place mDb is set. Both readers map the incoming code to a table suffix the same way:
 * the first two letters, with zz and any unknown code becoming en.
 */
package Model;

import Utilities.DataBaseHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class LexoKuraninDS { 

	protected static final String TAG = "DataAdapter";

	private final Context mContext;
	private SQLiteDatabase mDb;

	private DataBaseHelper mDbHelper;

	public LexoKuraninDS(Context context) 
	{
		this.mContext = context;
		mDbHelper = new DataBaseHelper(mContext);
	}

	public void close() 
	{
		mDbHelper.close();
	}
	public LexoKuraninDS open() throws SQLException 
	{
		try 
		{
			mDbHelper.openDataBase();
			mDbHelper.close();
			// A failure in any step is logged and rethrown, so mDb is never set from a failed
			// open.
			mDb = mDbHelper.getReadableDatabase();
		} 
		catch (SQLException mSQLException) 
		{
			Log.e(TAG, "open >>"+ mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}
	
		

/**
 * Returns all ayahs of the surah from tblajetetnekuran_ plus the suffix; a code shorter than two
 * characters throws StringIndexOutOfBoundsException.
 */
public ArrayList<LexoKuraninTO> merrajetetpersuretnext(int numriisures, String gjuhaeardhur)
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
				// There is no limit and no order by: the method takes every row of the surah, in
				// whatever order the table yields them.
				String sql ="select ajeti, ajeti_id from tblajetetnekuran_"+gjuha+" where surja_id = "+numriisures+" ";
				Cursor mCur = mDb.rawQuery(sql, null);
				mCur.moveToFirst();
				ArrayList<LexoKuraninTO> ReturnObject = new ArrayList<>();
					while (!mCur.isAfterLast())
					{
						// Column 1 is ajeti_id and column 0 the text, because the constructor
						// takes the id first.
						LexoKuraninTO object = new LexoKuraninTO(mCur.getString(1),mCur.getString(0));
						ReturnObject.add(object);
						mCur.moveToNext();
					}
				mCur.close();
				return ReturnObject;
			}
			catch (SQLException mSQLException) 
			{
				Log.e(TAG, "getTestData >>"+ mSQLException.toString());
				throw mSQLException;
			}
		}

	/**
	 * Reads the transliteration: tblkuranlatintr for Turkish, tblkuranlatin otherwise.
	 */
	public ArrayList<LexoKuraninTO> merrajetetpersuretnexttransliteration(int numriisures, String gjuhaeardhur)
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
			// The language only matters for tr; al, de and en all read tblkuranlatin.
			String tabela = "tblkuranlatin";
			if (gjuha.equals("tr")) {
				tabela += gjuha;
			}
			String sql ="select ajeti, ajeti_id from "+tabela+" where surja_id = "+numriisures+" ";
			Cursor mCur = mDb.rawQuery(sql, null);
			mCur.moveToFirst();
			ArrayList<LexoKuraninTO> ReturnObject = new ArrayList<>();
			while (!mCur.isAfterLast())
			{
				LexoKuraninTO object = new LexoKuraninTO(mCur.getString(1),mCur.getString(0));
				ReturnObject.add(object);
				mCur.moveToNext();
			}
			mCur.close();
			return ReturnObject;
		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getTestData >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}
}
