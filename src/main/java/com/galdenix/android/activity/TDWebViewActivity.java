/*
 * Shows one url, passed as the "key_url" extra, in a web fragment that fills the content view.
 * launch starts the activity in a new task. onCreate checks the url, initializes the core with any
 * saved state, and adds or reuses the web fragment. onStart loads the url once, and onNewIntent
 * loads the url from a later intent into the same fragment. Back presses go to the fragments, and
 * the fragment's back callback finishes the activity.
 */
package com.galdenix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welnetra.base.TDLog;
import com.galdenix.android.statistic.ErrorReporter;
import com.galdenix.android.utils.CoreInitializer;
import com.galdenix.android.utils.fragment.FragmentUtils;

public class TDWebViewActivity extends FragmentActivity {

  private String url;
  private WebFragmentBase webFragment;
  /**
   * Set after the first load in onStart, so returning from the background does not reload the
   * page.
   */
  private boolean urlLoaded;

  public static void launch(Context context, String url) {
    if (TextUtils.isEmpty(url)) {
      TDLog.e("url is empty!!");
      return;
    }
    Intent intent = new Intent(context, TDWebViewActivity.class);
    // Needed because the caller may pass a non-Activity context such as the application context,
    // and Android requires a new task when starting an activity from one.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("key_url", url);
    context.startActivity(intent);
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called, so closing is left to the fragments' handling, such as
    // the onBack callback set in onCreate.
    FragmentUtils.onBackPressed(getSupportFragmentManager());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {
      Window window = getWindow();
      // A failure here is only reported; creation carries on without hardware acceleration.
      window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
    url = getIntent().getStringExtra("key_url");
    if (TextUtils.isEmpty(url)) {
      TDLog.e("Url cannot be null!");
      finish();
      return;
    }

    // The bundle passed here is the one filled by CoreInitializer.saveState in
    // onSaveInstanceState, so the two calls pair up across recreation.
    CoreInitializer.init(getApplicationContext(), savedInstanceState);

    if (!CoreInitializer.isInitialized()) {

      TDLog.e("Core init failed");

      finish();
      return;
    }

    FragmentManager fm = getSupportFragmentManager();

    // retrieve
    WebFragment fragment = (WebFragment) FragmentUtils.find(fm,
        WebFragment.class);

    if (fragment == null) {
      fragment = WebFragment.newInstance(new FragmentUtils.FragmentCallback() {

        @Override
        public boolean onBack() {
          finish();
          return true;
        }
      });
    }

    // Kept so that onStart and onNewIntent can load urls into the same fragment.
    webFragment = fragment;

    FragmentUtils.add(fm, fragment, android.R.id.content);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent == null) {
      return;
    }

    url = intent.getStringExtra("key_url");
    // An empty url or a missing fragment ends the activity instead of loading anything.
    if (TextUtils.isEmpty(url) || webFragment == null) {
      TDLog.e("url is empty!!");
      finish();
      return;
    }
    webFragment.loadUrl(url);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    CoreInitializer.saveState(outState);
  }

  @Override
  protected void onStart() {
    super.onStart();

    // onStart only runs when onCreate did not call finish, so webFragment has been assigned by the
    // time it is used here.
    if (!urlLoaded) {
      webFragment.loadUrl(url);
      urlLoaded = true;
    }
  }
}
