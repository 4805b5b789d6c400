/*
 * Downloads a zip archive to the app's files directory as svgName.zip, extracts it into that same
 * directory, then deletes the archive. Unlike the Handler-based download threads, it calls
 * onStart, onFinish and onError directly on this worker thread, so the listener must switch
 * threads itself before touching views. Extraction runs only while a listener is still set; after
 * cancel clears it, the copy finishes but the zip is neither unpacked nor removed. Any exception,
 * including one rethrown from extraction, is logged and turned into onError.
 */
package com.obtetro.coloringbynumber.download;

import android.content.Context;

import com.obtetro.coloringbynumber.listener.DownloadListener;
import com.obtetro.coloringbynumber.tools.CloseUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SingleDownloadTextureFileThread extends Thread {

    /**
     * absolutePath is fixed from Context.getFilesDir() at construction, so both the zip and its
     * extracted entries land in internal storage.
     */
    private String absolutePath,svgName,svgUrl;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private FileOutputStream fileOutputStream;
    private DownloadListener mDownloadListener;

    public SingleDownloadTextureFileThread(Context context, String svgName, String svgUrl,
        DownloadListener mDownloadListener){
        this.mDownloadListener = mDownloadListener;
        this.absolutePath = context.getFilesDir().getAbsolutePath();
        this.svgName = svgName;
        this.svgUrl = svgUrl;
    }

    @Override
    public void run() {
        if(mDownloadListener != null){
            mDownloadListener.onStart();
        }
        fileOutputStream = null;
        inputStream = null;
        try{
            fileOutputStream = new FileOutputStream(absolutePath+"/"+ svgName+".zip");
            connection = getHttpUrlConnection(svgUrl);
            connection.connect();
            int code = connection.getResponseCode();
            if (code == 200 || code == 206) {
                inputStream = connection.getInputStream();
                int len = 0;
                byte[] b = new byte[8192];
                while ((len = inputStream.read(b)) != -1) {
                    fileOutputStream.write(b, 0, len);
                }
                fileOutputStream.flush();
                if(mDownloadListener != null){
                    // UnZipFolder rethrows a failed extraction, so onError follows it instead of
                    // onFinish.
                    UnZipFolder(absolutePath+"/"+svgName+".zip",absolutePath);
                    File f = new File(absolutePath+"/"+svgName+".zip");
                    if (f.exists() == true) {
                        f.delete();
                    }
                    mDownloadListener.onFinish();
                }
            }else{
                if(mDownloadListener != null){
                    mDownloadListener.onError();
                }
            }
        }catch (Exception e){
            LogUtils.log("CJY==svgdone", e.getMessage());
            if(mDownloadListener != null){
                mDownloadListener.onError();
            }
        }finally {
            if(connection != null){
                connection.disconnect();
            }
            CloseUtils.closeQuietly(inputStream);
            CloseUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Streams each entry of the archive at zipFileString into outPathString, skipping names that
     * start with __MAC. Any failure is logged and rethrown unchecked, so entries already written
     * before it stay on disk.
     */
    private void UnZipFolder(String zipFileString, String outPathString) {
        ZipInputStream inZip = null;
        BufferedOutputStream out = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(zipFileString));
            // inZip returns -1 at the end of each entry, so each copy loop through inBuff stops at
            // that entry's boundary and getNextEntry then moves on.
            BufferedInputStream inBuff = new BufferedInputStream(inZip);
            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (szName.startsWith("__MAC")) {
                    continue;
                }
                // skip entries that would end up outside the output folder
                File target = new File(outPathString + "/" + szName);
                // Example: with outPathString /data/files, entry ../x resolves to /data/x and is
                // skipped; the appended separator also keeps a sibling such as /data/files2 from
                // passing the prefix test.
                if (!target.getCanonicalPath().startsWith(new File(outPathString).getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    File folder = new File(outPathString + "/" + szName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    // Parent folders are not created here, so a file entry needs its directory
                    // from an earlier directory entry, or the open throws and ends the whole
                    // extraction.
                    out = new BufferedOutputStream(
                        new FileOutputStream(outPathString + "/" + szName));
                    int len = -1;
                    byte[] b = new byte[1024];
                    while ((len = inBuff.read(b)) != -1) {
                        out.write(b, 0, len);
                    }
                    // A stream still open when an exception occurs is closed in the finally block
                    // below.
                    out.close();
                }
            }
            inBuff.close();
        } catch (Exception e) {
            LogUtils.log("CJY==zipFolder", e.getMessage());
            throw new RuntimeException(e);
        } finally {
            CloseUtils.closeQuietly(out);
            CloseUtils.closeQuietly(inZip);
        }
    }

    private HttpURLConnection getHttpUrlConnection(String path) throws IOException {
        URL url = new URL(path);
        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.setUseCaches(false);
        // 5000 ms connect and read timeouts; exceeding either throws into run's catch.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        return connection;
    }

    /**
     * Clearing the listener stops later callbacks and skips extraction; closing the streams from
     * another thread makes an in-progress read or write throw, which run then catches without
     * reporting.
     */
    public void cancel(){
        mDownloadListener = null;
        if(inputStream != null){
            CloseUtils.closeQuietly(inputStream);
        }
        if(fileOutputStream != null){
            CloseUtils.closeQuietly(fileOutputStream);
        }
    }
}
