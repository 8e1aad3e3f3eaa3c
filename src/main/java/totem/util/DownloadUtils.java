package totem.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Blocking HTTP download into a file; call it off the main thread. */
public class DownloadUtils {

    public interface DownloadListener {
        /** total is -1 when the server sends no length. */
        void onProgress(long downloaded, long total);
    }

    /**
     * @param resume when true and the file already has data, only the rest is requested (Range) and
     *               appended; a server that ignores the range makes it start over.
     */
    public static void download(String url, File file, boolean resume, DownloadListener listener) throws IOException {
        long existing = resume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (existing > 0) conn.setRequestProperty("Range", "bytes=" + existing + "-");
        InputStream is = null;
        OutputStream os = null;
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) existing = 0;
            long length = conn.getContentLength();
            long total = length < 0 ? -1 : length + existing;
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            is = conn.getInputStream();
            os = new FileOutputStream(file, append);
            byte[] buf = new byte[8192];
            long done = existing;
            int n;
            while ((n = is.read(buf)) != -1) {
                os.write(buf, 0, n);
                done += n;
                if (listener != null) listener.onProgress(done, total);
            }
        } finally {
            if (is != null) is.close();
            if (os != null) os.close();
            conn.disconnect();
        }
    }
}
