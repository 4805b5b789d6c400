/*
 * Wraps an existing file in a content URI from the app's FileProvider and hands it to the system
 * share chooser with read permission granted, so the receiving app can open the file through that
 * URI.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares a saved picture or video of the editor through the system chooser.
 */
public class ShareAction {

    /**
     * @param type "image" or "video"
     */
    public void share(Context context, String title, String subject, String path, String type) {
        File file = new File(path);
        // A missing file ends the share silently, and the caller gets no signal.
        if (!file.exists()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("video".equals(type) ? "video/*" : "image/*")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK lets a non-Activity Context, such as the Application, start the chooser.
        Intent chooser = Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
