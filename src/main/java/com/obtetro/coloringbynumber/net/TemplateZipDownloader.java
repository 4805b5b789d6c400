/*
 * Downloads a template zip to filesDir/templateName.zip on a worker thread and unpacks it into
 * filesDir/templateName. It then deletes the zip and asks AppUtils.isTemplateValid whether the
 * result is usable, removing the unpacked folder when it is not. Unlike the other downloaders,
 * callbacks are invoked directly on this worker thread, so listeners must switch threads
 * themselves before touching views. run checks the callback before unpacking and before each
 * failure report, so a download cancelled before its copy finishes is neither unpacked nor
 * reported.
 */
package com.obtetro.coloringbynumber.net;

import android.content.Context;

import listener.DownloadCallback;

import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtils2;
import com.obtetro.coloringbynumber.tools.TraceLog;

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

/**
 * 下载模板压缩包
 */
public class TemplateZipDownloader extends Thread {
    private DownloadCallback callback;
    private String zipUrl;
    private String templateName;
    /**
     * Captured from the Context at construction so run needs no Context; every path is built on
     * this absolute directory.
     */
    private String filesDir;
    private HttpURLConnection connection;
    private FileOutputStream output;
    private InputStream input;

    public TemplateZipDownloader(Context context, String templateName, String zipUrl, DownloadCallback callback) {
        this.callback = callback;
        this.filesDir = context.getFilesDir().getAbsolutePath();
        this.templateName = templateName;
        this.zipUrl = zipUrl;
    }


    /**
     * Unpacks the archive under destinationFolder, renaming entries that sit inside a folder so
     * they land in templateName/, with .jpg and .svg files named templateName.jpg and
     * templateName.svg whatever folders the zip used. Errors are logged and swallowed, so the
     * caller learns of a bad archive only through the validity check that follows.
     */
    private void unzip(String sourceFile, String destinationFolder) {
        File file = null;
        ZipInputStream zis = null;

        try {
            file = new File(destinationFolder + "/" + templateName);

            if (!file.exists()) {
                file.mkdirs();
            }

            zis = new ZipInputStream(new FileInputStream(sourceFile));
            BufferedInputStream bis = new BufferedInputStream(zis);
            ZipEntry ze;

            while ((ze = zis.getNextEntry()) != null) {

                String zipName = ze.getName();

                // Skips resource-fork entries that macOS archivers add under a __MACOSX folder.
                if (zipName.startsWith("__MAC")) {
                    continue;
                }

                TraceLog.logDebug("ZIP", "zipName = " + zipName);

                String entryName = zipName;

                // 先检测下，避免xxx/xxx/xxx.jpg，xxx/xxx/在zip包含多级目录的问题
                if (entryName.contains("/")) {
                    // Entries without a slash keep their name and land directly in
                    // destinationFolder. Example with templateName t1: 'art/v2/pic.jpg' becomes
                    // 't1/t1.jpg', any directory entry becomes 't1/', 'art/data.json' becomes
                    // 't1/data.json', and 'a/b/data.json' keeps its path. When several .jpg
                    // entries exist, the last one written wins.
                    if (entryName.endsWith("/")) {
                        if (!entryName.equals(templateName + "/")) {
                            entryName = templateName + "/";
                            TraceLog.logDebug("ZIP", "entryName = " + entryName);
                        }
                    } else {
                        if (entryName.endsWith(".jpg")) {
                            if (!entryName.equals(templateName + "/" + templateName + ".jpg")) {
                                entryName = templateName + "/" + templateName + ".jpg";
                                TraceLog.logDebug("ZIP", "entryName = " + entryName);
                            }
                        } else if (entryName.endsWith(".svg")) {
                            if (!entryName.equals(templateName + "/" + templateName + ".svg")) {
                                entryName = templateName + "/" + templateName + ".svg";
                                TraceLog.logDebug("ZIP", "entryName = " + entryName);
                            }
                        } else {
                            String[] split = entryName.split("/");
                            if (split.length == 2) {
                                String dirName = split[0];
                                if (!dirName.equals(templateName)) {
                                    entryName = templateName + "/" + split[1];
                                    TraceLog.logDebug("ZIP", "entryName = " + entryName);
                                }
                            }
                        }
                    }
                }
                // 跳过会解压到目标目录之外的条目
                File outFile = new File(destinationFolder + "/" + entryName);
                // Resolving both paths canonically drops any entry whose name, for example one
                // containing '../', would resolve outside destinationFolder.
                if (!outFile.getCanonicalPath().startsWith(new File(destinationFolder).getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    file = new File(destinationFolder + "/" + entryName);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } else {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destinationFolder + "/" + entryName));
                    try {
                        int bytesRead;
                        byte[] buffer;
                        buffer = new byte[1024];
                        // bis wraps zis, and zis returns -1 at the end of the current entry, so
                        // this loop copies exactly one entry's bytes.
                        while ((bytesRead = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, bytesRead);
                        }
                    } finally {
                        bos.close();
                    }
                }
            }
            bis.close();

        } catch (Exception e) {
            LogUtils2.error("XYZ==zipFolder", e.getMessage());
        } finally {
            if (zis != null) {
                AppUtils.closeQuietly(zis);
            }
        }
    }

    /**
     * Deletes depth-first, removing children before their directory, since File.delete fails on a
     * non-empty directory; listFiles returns null for plain files, which ends the recursion.
     */
    private void deleteRecursively(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        f.delete();
    }

    private HttpURLConnection openConnection(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.setUseCaches(false);
        // Five-second timeouts, longer than the three seconds used by the single-file downloaders.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        return connection;
    }

    /**
     * Closing the streams from another thread makes a blocking read or write in run throw, and the
     * cleared callback suppresses the resulting failure report.
     */
    public void cancel() {
        callback = null;

        if (input != null) {
            AppUtils.closeQuietly(input);
        }

        if (output != null) {
            AppUtils.closeQuietly(output);
        }
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onStart();
        }

        output = null;
        input = null;

        try {
            output = new FileOutputStream(filesDir + "/" + templateName + ".zip");

            connection = openConnection(zipUrl);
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

                if (callback != null) {
                    // The zip is deleted whether or not unpacking succeeded, and the validity
                    // check alone decides success. A failed check removes the whole template
                    // folder, so a later attempt starts clean.
                    unzip(filesDir + "/" + templateName + ".zip", filesDir);
                    File file = new File(filesDir + "/" + templateName + ".zip");
                    if (file.exists()) {
                        file.delete();
                    }
                    boolean isTemplateOK = AppUtils.isTemplateValid(templateName, templateName.startsWith("t"));
                    if (isTemplateOK) {
                        callback.onSuccess();
                    } else {
                        file = new File(filesDir + "/" + templateName);
                        if (file.exists()) {
                            deleteRecursively(file);
                        }
                        callback.onFailure();
                    }
                }

            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            LogUtils2.error("XYZ==svgdone", e.getMessage());

            if (callback != null) {
                callback.onFailure();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            AppUtils.closeQuietly(input);
            AppUtils.closeQuietly(output);
        }
    }
}
