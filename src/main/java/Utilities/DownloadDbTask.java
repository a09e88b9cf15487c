package Utilities;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.zallefen.ne.kuran.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the zipped database from the update service, puts the database in it in place of the
 * app's, then opens MainActivity. A failed download leaves the old database.
 */
public class DownloadDbTask extends AsyncTask<String, Void, String> {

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
	protected String doInBackground(String... params) {
		File dbFile = context.getDatabasePath(DataBaseHelper.DB_NAME);
		File newFile = new File(dbFile.getPath() + ".new");
		try (ZipInputStream zip = new ZipInputStream(new URL(DownloadUrl + fileName).openStream())) {
			ZipEntry entry = zip.getNextEntry();
			while (entry != null && entry.isDirectory()) {
				entry = zip.getNextEntry();
			}
			if (entry == null) {
				return "no database";
			}
			newFile.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(newFile)) {
				Utility.CopyStream(zip, out);
			}
			SQLiteDatabase.deleteDatabase(dbFile);
			newFile.renameTo(dbFile);
			return "updated";
		} catch (Exception e) {
			newFile.delete();
			e.printStackTrace();
			return "failed";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

}
