/*
 * Resolves storage paths for pictures, DCIM and video files, saves bitmaps into them as JPEG,
 * shares content through a send chooser, and captures a view into an exported image. Each path
 * getter creates its folder before returning a full file path, and picks app-specific external
 * storage or the shared storage root by SDK level; on Android 10 and below all four getters use
 * one legacy folder on external storage. saveViewScreenshot ties these together: it logs a usage
 * event, requests storage permission if it is missing, renders the view into a bitmap and hands it
 * to saveBitmapToPictures.
 */
package com.obtetro.coloringbynumber.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obtetro.coloringbynumber.R;

import java.io.File;
import java.io.FileOutputStream;

public class ImageFileUtils {

    //For example: context.getFilesDir().getAbsolutePath()+ File.separator
    public static String getFilesDirPath(Context context, String fileName) {
        // The full path itself is created as a directory, so fileName names a folder under
        // internal files rather than a file; an existing path is left as it is.
        String path = context.getFilesDir().getAbsolutePath() + File.separator + fileName;
        File f = new File(path);
        if (!f.exists()) {
            if (!f.isDirectory()) {
                f.mkdirs();
            }
        }
        return path;
    }

    // 获取 Pictures/Paint.Ly/ 目录
    public static String getPicturesPath(Context context, String fileName) {
        // On Android 11 and later the file goes under the app's own external Pictures folder,
        // which needs no storage permission and is deleted when the app is uninstalled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File picturesDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Paint.Ly");
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }
            return picturesDir.getAbsolutePath() + File.separator + fileName;
        } else {
            // Android 10 及以下，使用传统路径
            File picturesDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Paint By Number" + File.separator);
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }
            return picturesDir.getAbsolutePath() + File.separator + fileName;
        }
    }

    // 获取 DCIM/Paint.Ly/ 目录
    public static String getDcimPath(Context context, String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Unlike getPicturesPath, the Android 11+ branch here builds the path under the DCIM
            // folder of the shared storage root rather than in app-specific storage.
            File dcimDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM, "Paint.Ly");
            if (!dcimDir.exists()) {
                dcimDir.mkdirs();
            }
            return dcimDir.getAbsolutePath() + File.separator + fileName;
        } else {
            // Android 10 及以下，使用传统路径
            File dcimDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Paint By Number" + File.separator);
            if (!dcimDir.exists()) {
                dcimDir.mkdirs();
            }
            return dcimDir.getAbsolutePath() + File.separator + fileName;
        }
    }

    // 获取 Movies/Paint.Ly/ 目录（视频文件）
    public static String getMoviesPath(Context context, String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ uses the app's external Movies folder; the legacy branch uses the same
            // shared folder as the picture and DCIM getters.
            File moviesDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Paint.Ly");
            if (!moviesDir.exists()) {
                moviesDir.mkdirs();
            }
            return moviesDir.getAbsolutePath() + File.separator + fileName;
        } else {
            // Android 10 及以下，使用传统路径
            File moviesDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Paint By Number" + File.separator);
            if (!moviesDir.exists()) {
                moviesDir.mkdirs();  // 确保目录存在
            }
            return moviesDir.getAbsolutePath() + File.separator + fileName;
        }
    }

    // 获取 Movies/Paint.Ly/ 目录（视频文件）
    public static String getMoviesPathLegacy(Context context, String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Differs from getMoviesPath only on Android 11+, where it targets the Movies folder
            // at the shared storage root instead of app-specific storage.
            File moviesDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_MOVIES, "Paint.Ly");
            if (!moviesDir.exists()) {
                moviesDir.mkdirs();
            }
            return moviesDir.getAbsolutePath() + File.separator + fileName;
        } else {
            // Android 10 及以下，使用传统路径
            File moviesDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Paint By Number" + File.separator);
            if (!moviesDir.exists()) {
                moviesDir.mkdirs();  // 确保目录存在
            }
            return moviesDir.getAbsolutePath() + File.separator + fileName;
        }
    }

    // 保存 Bitmap 到 Pictures/Paint.Ly/
    public static boolean saveBitmapToPictures(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        boolean succeed = false;
        FileOutputStream fos = null;
        // ".jpg" is appended here, so fileName is passed without an extension, e.g. "art1" becomes
        // "<pictures folder>/art1.jpg".
        File file = new File(getPicturesPath(context, fileName + ".jpg"));
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; after a successful save the caller's bitmap
            // has been recycled and can no longer be drawn.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            bitmap.recycle();
            fos.flush();
            // succeed turns true only after flush, so any failure in file creation, compression or
            // flush returns false, and the exception is swallowed.
            succeed = true;
        } catch (Exception e) {
        } finally {
            AppUtils.closeQuietly(fos);
        }
        return succeed;
    }


    // 保存 Bitmap 到 DCIM/Paint.Ly/
    public static boolean saveBitmapToDcim(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream fos = null;
        boolean succeed = false;
        // Same flow as saveBitmapToPictures but writes to the DCIM path and logs the failure
        // message.
        File file = new File(getDcimPath(context, fileName+".jpg"));
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            bitmap.recycle();
            fos.flush();
            succeed = true;
        } catch (Exception e) {
            Log.e("CJY==", "save pic error = " + e.getMessage());
        } finally {
            AppUtils.closeQuietly(fos);
        }
        return succeed;
    }


    public static void shareContent(Context context, String subject, String content, String mailTo, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        // Non-empty content marks the intent as HTML text; otherwise a generic binary type is used
        // for an attachment-only share.
        if (content != null && !content.equals("")) {
            intent.setType("text/html");
        } else {
            intent.setType("application/octet-stream");
        }

        if (mailTo != null && !mailTo.equals("")) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo});
        }

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Content is parsed as HTML so tags arrive as styled text; an empty but non-null string
        // still adds an empty text extra.
        if (content != null) {
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
        }
        // The stream extra is added only for a URI with a non-empty string form.
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        // The chooser lets the user pick the receiving app each time, with a title from string
        // resources.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_email_client)));
    }


    public static boolean saveViewScreenshot(Context context, View view, String fileName) {
        // fileName must be non-null; an empty name returns before any event is logged.
        if (fileName.isEmpty()) {
            return false;
        }

        // The usage event goes out through three channels before the permission check, so it is
        // counted even when saving stops to ask for permission.
        AppUtils.logEvent(context, "usage_save_and_share");
        AppUtils.recordEvent(context, "usage_save_and_share");
        EventUtils.trackEvent(context, "usage_save_and_share");

        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without write permission, the request is made with request code 1 and false is returned;
        // context must be an Activity for the cast, and the save must be retried after the grant
        // because no result is handled here.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, permissions, 1);
            return false;
        }

        int width = view.getWidth();
        int height = view.getHeight();
        // RGB_565 has no alpha channel, so white is painted as the background first; the canvas is
        // then shifted by the scroll offsets so the visible part of the view lands at the bitmap
        // origin. A view with zero width or height makes createBitmap throw.
        Bitmap viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(viewBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        boolean success = saveBitmapToPictures(context, viewBitmap, fileName);
        if (success) {
            // Only success shows a toast; failure is reported through the false return alone.
            Toast.makeText(context, context.getString(R.string.tip_export_finish), Toast.LENGTH_SHORT).show();
        }
        viewBitmap.recycle();
        return success;
    }


}
