/*
 * Opens the web page named by an incoming deep link once the controller has finished initializing,
 * then closes itself. It rebuilds a base from the link's scheme and host and appends the decrypted
 * path. It then takes the "url" query parameter from the result and hands that url to the
 * controller's showWeb. If initialization fails, the error is logged and reported and the activity
 * finishes without showing anything.
 */
package com.galdenix.android.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.welnetra.base.TDLog;
import com.galdenix.android.ActionCallback;
import com.galdenix.android.internal.GaldeNixController;
import com.galdenix.android.statistic.ErrorReporter;
import com.galdenix.android.utils.PathDecryptor;

public class TDDeepLinkActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A null application key makes the controller fall back to the key from BaseConfig during its
    // prepare step. Either callback is delivered through a runnable posted to the main looper, or
    // called directly if init is already complete.
    GaldeNixController.instance()
        .init(getApplicationContext(), null, new ActionCallback() {

          @Override
          public void onFailed(Exception error) {
            Log.i("TDDeepLinkActivity", error.toString());
            ErrorReporter.report(error);
            finish();
          }

          @Override
          public void onSucceed() {
            Uri intentUri = getIntent().getData();
            if (null != intentUri) {
              String path = intentUri.getPath();
              String url = String.format("%s://%s/", intentUri.getScheme(),
                  intentUri.getHost());
              if (!TextUtils.isEmpty(path)) {
                try {
                  // The path carries the encrypted query that holds the target url
                  url+=PathDecryptor.decrypt(path.replaceFirst("/", ""),"YOUR_DEEPLINK_KEY");
                  Uri intenturi = Uri.parse(url);
                  if (intenturi != null) {
                    // If the link has no "url" parameter, url becomes null, and showWeb is then
                    // called with null.
                    url=intenturi.getQueryParameter("url");
                  }else {
                    TDLog.e("[%s] , can't get intent url!! ", intentUri.toString());
                  }
                } catch (Exception e) {
                  // Any failure in decrypting or parsing closes the activity without opening a
                  // page. The return skips the shared finish call below.
                  TDLog.e(e.getMessage());
                  finish();
                  return;
                }
              } else {
                TDLog.e("[%s] ,deeplink url's path is empty!!", intentUri.toString());
              }
              GaldeNixController.instance().showWeb(TDDeepLinkActivity.this, url);
            } else {
              TDLog.e("deeplink url is NULL!!");
            }
            // Every path through this callback ends the activity, so it never stays on screen.
            finish();
          }
        });
  }

}
