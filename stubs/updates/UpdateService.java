package updates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's update service, which cannot be had here: an HTTP server on 127.0.0.1
 * that answers CheckDbTask's POST with the version of the database that it serves
 * (tbl_db_version) and DownloadDbTask's GET with that database zipped. It points the JVM's
 * http.proxyHost and http.proxyPort at itself, so the app's own URLs reach it unchanged.
 */
public class UpdateService {

	private final HttpServer server;

	public UpdateService(File database) throws IOException {
		byte[] version = readVersion(database).getBytes(StandardCharsets.UTF_8);
		byte[] zip = zip(database);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ZallefenNeKuran/ZallefenNeKuranUpdater.php", exchange -> answer(exchange, "POST", version));
		server.createContext("/ZallefenNeKuran/dbislam.zip", exchange -> answer(exchange, "GET", zip));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	public void stop() {
		server.stop(0);
	}

	private static String readVersion(File database) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor cursor = db.rawQuery("select * from tbl_db_version", null)) {
			cursor.moveToFirst();
			return cursor.getString(0);
		} finally {
			db.close();
		}
	}

	private static byte[] zip(File database) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("dbislam.db"));
			zip.write(Files.readAllBytes(database.toPath()));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	private static void answer(HttpExchange exchange, String method, byte[] body) throws IOException {
		if (!exchange.getRequestMethod().equals(method)) {
			exchange.sendResponseHeaders(405, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
