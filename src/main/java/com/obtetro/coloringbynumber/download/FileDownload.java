/*
 * Downloads one URL into path/fileName on its own thread, copying the body in 8 KB chunks and
 * reporting through a DownloadListener. The Handler built in the constructor delivers every
 * callback to the constructing thread, which therefore needs a Looper. A non-2xx status closes and
 * deletes the file, then throws so the one catch block posts onError.
 */
package com.obtetro.coloringbynumber.download;

import android.os.Handler;

import com.obtetro.coloringbynumber.listener.DownloadListener;
import com.obtetro.coloringbynumber.tools.CloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownload extends Thread {

    private Handler mHandler;
    private String fileUrl,path,fileName;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private FileOutputStream fileOutputStream;
    /**
     * Each posted lambda reads this field when it runs, so a cancel that nulls it first silences
     * callbacks still queued.
     */
    private DownloadListener mDownloadListener;

    public FileDownload(DownloadListener mDownloadListener, String path,
        String fileName, String fileUrl){

        this.mHandler = new Handler();
        this.mDownloadListener = mDownloadListener;
        this.path = path;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
    }

    @Override
    public void run() {
        mHandler.post(() -> {
            DownloadListener listener = mDownloadListener;
            if(listener != null){
                listener.onStart();
            }
        });

        fileOutputStream = null;
        inputStream = null;
        try{
            fileOutputStream = new FileOutputStream(path+"/"+ fileName);
            connection = getHttpUrlConnection(fileUrl);
            connection.connect();
            int code = connection.getResponseCode();
            // Both 200 and 206 count as success. Any other status removes the file and ends with
            // onError.
            if (code == 200 || code == 206) {
                inputStream = connection.getInputStream();
                int len = 0;
                byte[] b = new byte[8192];
                // read returns -1 only at end of stream; each pass writes just the len bytes read.
                while ((len = inputStream.read(b)) != -1) {
                    fileOutputStream.write(b, 0, len);
                }
                fileOutputStream.flush();

                mHandler.post(() -> {
                    DownloadListener listener = mDownloadListener;
                    if(listener != null){
                        listener.onFinish();
                    }
                });
            } else {
                CloseUtils.closeQuietly(fileOutputStream);
                new File(path+"/"+ fileName).delete();
                throw new IOException("HTTP " + code);
            }
        }catch (Exception e){
            mHandler.post(() -> {
                DownloadListener listener = mDownloadListener;
                if(listener != null){
                    listener.onError();
                }
            });
        }finally {
            // Runs on success, bad status and exception alike, releasing the connection and both
            // streams.
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            CloseUtils.closeQuietly(inputStream);
            CloseUtils.closeQuietly(fileOutputStream);
        }
    }

    private HttpURLConnection getHttpUrlConnection(String path) throws IOException {
        URL url = new URL(path);
        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.setUseCaches(false);
        // 3000 ms for each timeout; a slow connect or a read that stalls longer throws and ends in
        // onError.
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        return connection;
    }

    /**
     * Can be called from another thread: the listener is cleared before the streams close, so the
     * failure that closing causes inside run reaches no listener.
     */
    public void cancel(){
        // 清理资源
        mDownloadListener = null;
        // 安全地关闭流
        CloseUtils.closeQuietly(fileOutputStream);
        CloseUtils.closeQuietly(inputStream);
    }
}
