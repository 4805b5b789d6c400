/*
 * Asks the system media scanner to index a list of files, one MIME type per path, so they show up
 * in media apps. connect() starts the connection; once it is up every path is queued, and each
 * completion callback is counted until all files are done, then the connection is closed.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.ArrayList;

public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection scanner;
    private ArrayList<String> filePaths;
    private ArrayList<String> mimeTypes;
    private int scannedCount;
    private int totalCount;


    /**
     * mimeTypes is indexed in step with filePaths, so it needs at least as many entries;
     * totalCount is fixed here, so later changes to the list are not counted.
     */
    public MediaScanHelper(Context context, ArrayList<String> filePaths, ArrayList<String> mimeTypes) {
        this.filePaths = filePaths;
        this.mimeTypes = mimeTypes;
        this.scanner = new MediaScannerConnection(context, this);
        this.scannedCount = 0;
        this.totalCount = filePaths.size();
    }

    public void connect() {
        if (scanner != null && !scanner.isConnected()) {
            scanner.connect();
        }
    }

    @Override
    public void onMediaScannerConnected() {
        for (int i = 0; i < filePaths.size(); i++) {
            if (mimeTypes != null)
            scanner.scanFile(filePaths.get(i), mimeTypes.get(i));
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scannedCount = scannedCount + 1;
        // Disconnects only once the callback count equals the file count, e.g. three paths
        // disconnect on the third callback.
        if (scannedCount == totalCount) {
            if (scanner != null && scanner.isConnected()) {
                scanner.disconnect();
            }
        }
    }

}
