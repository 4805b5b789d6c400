/*
 * Downloads one URL to folder/fileName on its own thread and reports start, success or failure
 * through a DownloadCallback. run opens the file first, then a GET connection, and for 200 or 206
 * responses copies the body in 8 KB chunks and records success. Each notification is posted
 * through a Handler, so it reaches the thread that constructed the downloader. The finally block
 * disconnects, closes both streams, and removes the file when the copy did not finish.
 */
package com.obtetro.coloringbynumber.net;

import android.os.Handler;

import listener.DownloadCallback;

import com.obtetro.coloringbynumber.tools.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载单个文件到指定目录，并返回回调。
 */
public class ImageDownloader extends Thread {

    private DownloadCallback callback;
    private String folder;
    private String fileName;
    private String url;
    /**
     * Created with the constructing thread's Looper, so the instance must be built on a Looper
     * thread such as the main thread, and callbacks then run there.
     */
    private Handler handler = new Handler();
    private HttpURLConnection connection;
    private FileOutputStream output;
    private InputStream input;

    public ImageDownloader(DownloadCallback callback, String folder, String fileName, String url) {
        this.callback = callback;
        this.folder = folder;
        this.fileName = fileName;
        this.url = url;
    }

    /**
     * Three-second connect and read limits make a stalled server fall quickly into the failure
     * path.
     */
    private HttpURLConnection openConnection(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        return connection;
    }


    private void notifyStart() {
        if (callback != null) callback.onStart();
    }

    private void notifySuccess() {
        if (callback != null) callback.onSuccess();
    }

    private void notifyFailure() {
        if (callback != null) callback.onFailure();
    }

    @Override
    public void run() {
        handler.post(this::notifyStart);    // 下载开始通知

        output = null;
        input = null;
        boolean success = false;
        try {
            output = new FileOutputStream(folder + "/" + fileName);

            connection = openConnection(url);
            connection.connect();

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                input = connection.getInputStream();

                byte[] datas = new byte[8192];
                int len;
                while ((len = input.read(datas)) != -1) {
                    output.write(datas, 0, len);
                }

                output.flush();
                success = true;

                handler.post(this::notifySuccess);  //下载成功通知
            } else {
                handler.post(this::notifyFailure);
            }
        } catch (Exception e) {
            handler.post(this::notifyFailure);
        } finally {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }

            AppUtils.closeQuietly(input);
            AppUtils.closeQuietly(output);
            // Checking output skips deletion when the file was never opened; for example, a 404
            // response leaves an empty file that this removes.
            if (!success && output != null) {
                new File(folder + "/" + fileName).delete();
            }
        }
    }
}
