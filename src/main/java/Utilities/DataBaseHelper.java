package Utilities;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the app's database file, which openDataBase() copies on first use from the database shipped
 * in assets. DownloadDbTask replaces the same file with a newer one.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "dbislam.db";

	private final Context mContext;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.mContext = context;
	}

	public void openDataBase() throws SQLException {
		File dbFile = mContext.getDatabasePath(DB_NAME);
		if (dbFile.exists())
			return;
		dbFile.getParentFile().mkdirs();
		try (InputStream in = mContext.getAssets().open(DB_NAME);
				OutputStream out = new FileOutputStream(dbFile)) {
			Utility.CopyStream(in, out);
		} catch (IOException e) {
			dbFile.delete();
			throw new SQLException("copy of " + DB_NAME + " failed", e);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
