package Utilities;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.zallefen.ne.kuran.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipInputStream;

/**
 * Downloads the zipped database from the update service, puts the database in it in place of the
 * app's, then opens MainActivity. A failed download leaves the old database.
 */
public class DownloadDbTask extends AsyncTask<String, Void, Void> {

	private Context context;

	private String DownloadUrl;

	private String fileName;

	public DownloadDbTask(Context context, String DownloadUrl, String fileName, int lloji) {
		this.context = context;
		// like CheckDbTask, the passed url is ignored; the file comes from the update service
		this.DownloadUrl = "http://updates.example/ZallefenNeKuran/";
		this.fileName = fileName;
	}

	@Override
	protected Void doInBackground(String... params) {
		File dbFile = context.getDatabasePath(DataBaseHelper.DB_NAME);
		File newFile = new File(dbFile.getPath() + ".new");
		try (ZipInputStream zip = new ZipInputStream(new URL(DownloadUrl + fileName).openStream())) {
			if (zip.getNextEntry() == null) {
				throw new IOException("no database in " + fileName);
			}
			newFile.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(newFile)) {
				Utility.CopyStream(zip, out);
			}
			SQLiteDatabase.deleteDatabase(dbFile);
			newFile.renameTo(dbFile);
		} catch (Exception e) {
			newFile.delete();
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

}
