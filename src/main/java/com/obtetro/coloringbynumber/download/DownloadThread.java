/*
 * Runnable that downloads one image's SVG from its contentUrl into the app's files directory as
 * name.svg and marks isSvgDone in the database. It then decodes that file into a Bitmap, saves it
 * as JPEG under the bare name, marks isPngDone and reports the bitmap to the listener. Exceptions
 * are only logged, so the listener hears about successes only. It does network I/O and must run
 * off the main thread.
 */
package com.obtetro.coloringbynumber.download;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtetro.coloringbynumber.c.DownloadListener;
import com.obtetro.coloringbynumber.database.DBDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.i.LogUtils;
import com.obtetro.coloringbynumber.i.SvgDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread implements Runnable {
    private ImgInfo data;
    private DBDaoUtils db;
    private Context mContext;
    private DownloadListener mDownloadListener;
    private String target;

    public DownloadThread(Context context, ImgInfo data, DBDaoUtils db, DownloadListener downloadListener) {
        this.data = data;
        this.db = db;
        mContext = context;
        mDownloadListener = downloadListener;
        // Overwrites the caller's ImgInfo path with the files directory. saveFile depends on this
        // because openFileInput reads from that same directory.
        this.data.path = context.getFilesDir().getAbsolutePath();
        // Captured at construction and passed back to the listener on success.
        target = data.getName();
    }

    @Override
    public void run() {
        RandomAccessFile raf = null;
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            raf = new RandomAccessFile(data.path + "/" + data.name + ".svg", "rw");
            // With from 0 and to 0 this sends "Range: bytes=0-", asking for the whole file. The
            // server may answer 200 or 206.
            conn = getHttpUrlConnection(true, data.contentUrl, 0,0);
            conn.connect();
            int code = conn.getResponseCode();
            // Any other status writes nothing and updates no flags. Mode "rw" above has already
            // created the file if it was missing.
            if (code == 200 || code == 206) {
                in = conn.getInputStream();
                // Truncates first so a longer earlier download leaves no trailing bytes.
                raf.setLength(0);
                byte[] buffer = new byte[8 * 1024];
                int len = -1;
                while ((len = in.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                }
                // Persisted before conversion, so a failed decode leaves isSvgDone at 1 and
                // isPngDone unchanged.
                data.isSvgDone = 1;
                db.updateImgeInfo(data);
                // RandomAccessFile writes are unbuffered, so the bytes are already in the file
                // that saveFile reopens, even though raf is still open here.
                saveFile(data.path, data.name, data);
                raf.close();
                in.close();
            }
        } catch (Exception e) {
            LogUtils.log("TAG==", e.getMessage());
        }finally {
            if (raf != null){
                try {
                    raf.close();

                } catch (Exception e) {
                    LogUtils.log("TAG==", e.getMessage());
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtils.log("TAG==", e.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * isGet only controls whether a Range header is added; the request method is always GET.
     * Example: from 100 and to 199 give "bytes=100-199". Timeouts are 10 s to connect and 50
     * minutes (3,000,000 ms) per read.
     */
    private HttpURLConnection getHttpUrlConnection(boolean isGet, String url, long from, long to) throws IOException {
        URL mUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(50 * 60 * 1000);
        if (isGet) {
            if (to > 0){
                conn.addRequestProperty("Range", "bytes=" + from + "-" + to);
            } else {
                conn.addRequestProperty("Range", "bytes=" + from + "-");
            }
        }
        return conn;
    }

    private void saveFile(String filepath, String filename, ImgInfo info){
        // The destination has no extension even though it receives JPEG data.
        File file = new File(filepath + "/" + filename);
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            is = mContext.openFileInput(data.name + ".svg");
            bitmap = SvgDecoder.decode(is);
            // If decoding yields no bitmap, no JPEG is written, isPngDone is not set and the
            // listener is not called.
            if (bitmap != null){
                fos = new FileOutputStream(file);
                // JPEG at quality 100, the highest setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                info.isPngDone = 1;
                db.updateImgeInfo(info);
                if(mDownloadListener != null){
                    mDownloadListener.success(bitmap, target);
                }
            }
        } catch (Exception e) {
            LogUtils.log("TAG==", e.getMessage());
        }finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
