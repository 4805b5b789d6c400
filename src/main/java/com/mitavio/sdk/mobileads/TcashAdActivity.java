/*
 * Shows an image popup ad. The "ivUrl" image is loaded through Glide with disk caching off. A tap
 * anywhere on root_pop reports a click to TcashSingleTon and opens TcashActivity on "adUrl" with
 * flag "1", leaving this popup underneath. The close icon fades in over three seconds and only
 * accepts taps once the fade ends. Closing, or pressing any key, reports onAdDestroy and finishes
 * the popup.
 */
package com.mitavio.sdk.mobileads;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.mitavio.sdk.mobileads.tcash.R;

public class TcashAdActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        String ivUrl = getIntent().getStringExtra("ivUrl");
        String adUrl = getIntent().getStringExtra("adUrl");
        RelativeLayout rootPop = (RelativeLayout) findViewById(R.id.root_pop);
        ImageView ivContent = (ImageView) findViewById(R.id.iv_content);
        ((RequestBuilder) Glide.with(this).load(ivUrl).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).into(ivContent);
        rootPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TcashSingleTon.getInstance().onAdClick();
                Intent intent = new Intent(TcashAdActivity.this, TcashActivity.class);
                intent.putExtra("url", adUrl);
                // Flag "1" keeps TcashActivity from sending onAdDestroy, so only this popup
                // reports the close.
                intent.putExtra("flag", "1");
                startActivity(intent);
            }
        });
        final ImageView closeIv = findViewById(R.id.iv_close);
        // Made VISIBLE but fully transparent and disabled, so it keeps its place in the layout but
        // ignores taps until the fade completes.
        closeIv.setAlpha(0f);
        closeIv.setVisibility(View.VISIBLE);
        closeIv.setEnabled(false);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TcashSingleTon.getInstance().onAdDestroy();
                finish();
            }
        });
        // Fades the icon in over 3000 ms.
        closeIv.animate()
                .alpha(1f)
                .setDuration(3000)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Only the end callback enables the icon. A cancelled animation leaves it
                        // disabled.
                        closeIv.setEnabled(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for any key, not just back.
        TcashSingleTon.getInstance().onAdDestroy();
        finish();
        return super.onKeyDown(keyCode, event);
    }
}
