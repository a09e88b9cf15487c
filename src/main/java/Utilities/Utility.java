/*
 * Static helpers that read a cursor column as text, show a short centred toast and copy one stream
 * into another.
 */
package Utilities;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utility {

	public static String GetColumnValue(Cursor cur, String ColumnName) {
		String value = "";
		try {
			// An unknown column gives index -1 and getString then throws; the exception is
			// swallowed, so the initial empty value is returned.
			value = cur.getString(cur.getColumnIndex(ColumnName));
		} catch (Exception e) {

		}
		return value;
	}

	public static void ShowMessageBox(Context cont, String msg) {
		Toast toast = Toast.makeText(cont, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void CopyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int length;
		// Copies in chunks of up to 8192 bytes until read returns -1; neither stream is flushed or
		// closed here, so the caller owns both.
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
	}

}
