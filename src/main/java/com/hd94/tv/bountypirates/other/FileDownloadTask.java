/*
 * Streams an HTTP response into a local file in 8 KB chunks, reporting after each chunk, and
 * decides success by comparing the bytes written with the announced length. doInBackground runs on
 * the worker thread, and the overrides around it forward to the callback given at construction.
 * That callback can't be null, because onPreExecute calls it unconditionally.
 */
package com.hd94.tv.bountypirates.other;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into one file on a background thread. The callback runs on the main thread:
 * onStart first, then onProgress(percent, bytes per second), then onDone, or onFailure when the
 * download fails or is cancelled.
 */
public class FileDownloadTask extends AsyncTask<Void, Long, Boolean> {
    private String url;
    private File file;
    private FileDownloadCallback callback;

    public FileDownloadTask(String url, File file, FileDownloadCallback callback) {
        this.url = url;
        this.file = file;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 ends as onFailure without creating the file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // -1 when the server sends no length; that disables the percentage and the length
            // check below.
            long total = connection.getContentLength();
            long done = 0;
            long startTime = SystemClock.elapsedRealtime();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, count);
                    done += count;
                    // Elapsed time is floored to one second so early chunks don't divide by zero:
                    // 3,000,000 bytes after 1.6 s gives 3,000,000 bytes per second, and 9,000 of
                    // 18,000 bytes gives 50 percent.
                    long seconds = Math.max(1, (SystemClock.elapsedRealtime() - startTime) / 1000);
                    publishProgress(total > 0 ? done * 100 / total : 0, done / seconds);
                }
            } finally {
                out.close();
                in.close();
            }
            // With a known length, a stream that ends early fails; with an unknown length,
            // reaching the end counts as done.
            return total < 0 || done == total;
        } catch (Exception e) {
            Logger.e("FileDownloadTask " + url + " e = " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        callback.onProgress(values[0].intValue(), values[1]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            callback.onDone();
        } else {
            callback.onFailure();
        }
    }

    @Override
    protected void onCancelled(Boolean success) {
        // A cancelled download reports failure, because AsyncTask calls this instead of
        // onPostExecute.
        callback.onFailure();
    }
}
