/*
 * Performs a blocking HTTP GET and returns the body as text, so callers must run it off Android's
 * main thread, as App does through its deferred manager.
 */
package jp.obtenor.app.kanahei.memory.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Network {

    /**
     * HTTP GET. Returns the body as UTF-8 text; throws on a connection failure or a status other
     * than 2xx.
     */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // With these ten-second limits, a stalled connect or read ends in a
        // SocketTimeoutException, which is an IOException and reaches the caller.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int status = connection.getResponseCode();
            // Integer division keeps only the status class: 204 gives 2 and passes, while 304
            // gives 3 and 404 gives 4, and both throw.
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at end of stream; each pass copies just the n bytes that were
            // read.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every thrown exception alike.
            connection.disconnect();
        }
    }
}
