/*
 * Runs an update check off the main thread and then chooses the next screen. doInBackground posts
 * to a fixed endpoint, reads the reply as an integer and compares it with the version held in the
 * local database through AjetDS. onPostExecute either starts a DownloadDbTask for dbislam.zip or
 * opens MainActivity.
 */
package Utilities;

import Model.AjetDS;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zallefen.ne.kuran.MainActivity;

public class CheckDbTask extends AsyncTask<String, Void, String> {

	AlertDialog alertDialog;
	private ProgressDialog pDialog;
	private Context context;

	private String DownloadUrl;

	JSONParser jsonParser = new JSONParser();

	/**
	 * Written on the background thread in doInBackground and then holds the raw reply text.
	 */
	String db_version = "";

	public CheckDbTask(Context context, String DownloadUrl) {
		this.context = context;
		// the passed url is ignored; the update check always uses this endpoint
		this.DownloadUrl = "http://updates.example/ZallefenNeKuran/ZallefenNeKuranUpdater.php";
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		String checkMessage = "";

		try {


			db_version = jsonParser.makeHttpRequestStringWithoutParams(
					DownloadUrl, "POST");

			AjetDS ajetDs = new AjetDS(context);
			// The database must be opened before getDbVersion is called, and it is closed again
			// before the comparison.
			ajetDs.open();

			int db_local_version = ajetDs.getDbVersion();

			ajetDs.close();

			// A reply of "5" against a local version of 4 gives "update", while an equal or lower
			// value gives "no update"; a non-numeric reply throws and is caught below.
			if (Integer.parseInt(db_version) > db_local_version) {
				checkMessage = "update";
			} else {
				checkMessage = "no update";
			}

		} catch (Exception e) {

			// Any failure, whether network, database or parse, falls back to no update, so the
			// user still reaches MainActivity.
			checkMessage = "no update";
			e.printStackTrace();
		}

		return checkMessage;
	}

	@Override
	protected void onPostExecute(String result) {
		// The string must match the literal set in doInBackground exactly; anything else opens
		// MainActivity.
		if (result.equals("update")) {
			DownloadDbTask download = new DownloadDbTask(context, "",
					"dbislam.zip", 1);
			download.execute("", "dbislam.zip");
		} else {
			Intent intent = new Intent(context, MainActivity.class);
			context.startActivity(intent);
		}
	}

}
