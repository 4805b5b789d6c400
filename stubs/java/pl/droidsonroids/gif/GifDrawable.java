// Stand-in for pl.droidsonroids.gif:android-gif-drawable. The real package is served, but it decodes through its
// own native library, which the Robolectric host cannot load; this one shows the GIF's first frame through
// BitmapFactory.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(null, decode(assets.open(assetName)));
    }

    public GifDrawable(File file) throws IOException {
        super(null, decode(new java.io.FileInputStream(file)));
    }

    /** Shows the first frame only, so there is no animation to start or stop. */
    public void start() {
    }

    public void stop() {
    }

    public boolean isRecycled() {
        return getBitmap() == null || getBitmap().isRecycled();
    }

    private static Bitmap decode(InputStream in) throws IOException {
        try (InputStream stream = in) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) {
                throw new IOException("not a GIF image");
            }
            return bitmap;
        }
    }
}
