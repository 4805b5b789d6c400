/*
 * Streams each entry of a zip asset into files under outDir, reusing one 8 KB buffer, and logs
 * rather than throws when opening or reading fails.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip from the app's assets into a folder. Entries that would land outside that folder
 * are skipped; a missing or broken zip leaves what was unpacked so far.
 */
public class AssetUnzipper {

    public static void unzipAsset(Context context, String assetName, String outDir) {
        File root = new File(outDir);
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetName))) {
            // The trailing separator stops a sibling folder such as "out2" from passing the prefix
            // check for "out".
            String rootPath = root.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                // Names like "../x" resolve outside root and are skipped.
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry can arrive before, or without, an entry for its folder.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    // read stops at the end of the current entry, not the whole zip.
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            // One IOException ends the loop; files already written stay.
            LogUtils2.error("AssetUnzipper", "unzip " + assetName + " failed: " + e.getMessage());
        }
    }
}
