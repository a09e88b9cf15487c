package Utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the update service.
 */
public class JSONParser {

	/**
	 * Sends a request of the given method with no parameters and returns the body, trimmed.
	 */
	public String makeHttpRequestStringWithoutParams(String url, String method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				Utility.CopyStream(in, body);
				return body.toString("UTF-8").trim();
			}
		} finally {
			connection.disconnect();
		}
	}
}
