/*
 * Writes a bitmap as a full-quality PNG into the app's private file storage through a buffered
 * stream, and logs failures instead of throwing them. Whether or not the write succeeds, the
 * streams are closed and the bitmap is recycled, so callers must not draw or reuse it afterwards.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

public class BitmapSaver {
    public static void saveBitmapAsPng(Context context, String path, Bitmap bmp) {
        FileOutputStream fileOps = null;
        BufferedOutputStream bufferOps = null;
        try {
            // Mode 0 equals Context.MODE_PRIVATE, so an existing file at path is replaced; path
            // must be a plain file name because openFileOutput rejects path separators.
            fileOps = context.openFileOutput(path, 0);
            bufferOps = new BufferedOutputStream(fileOps);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bufferOps);
            bufferOps.flush();
        } catch (Exception e) {
            LogUtils2.log("CJY==saveFailed", e.getMessage());
        } finally {
            AppUtils.closeQuietly(fileOps);
            AppUtils.closeQuietly(bufferOps);
            recycleBitmap(bmp);
        }
    }

    private static void recycleBitmap(Bitmap b) {
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }
}
