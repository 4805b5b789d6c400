/*
 * Shows a creative from the GaldeNix SDK as an image view. XML attributes set the placement,
 * optional rounded corners and an entry type. A CreativeViewDelegate loads the creative, and its
 * listener draws the creative's image URL into this view. Attach and detach reach the delegate as
 * show and close, and clicks also go through it. A caller starts loading with loadAd: the loaded
 * flag allows one request at a time, and an error clears it so the request can be made again.
 */
package com.obtetro.coloringbynumber.galdenix;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.color.by.number.paint.ly.pixel.art.R;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.creative.CreativeRequest;
import com.galdenix.android.creative.CreativeViewDelegate;
import com.galdenix.android.creative.CreativeViewListener;
import com.galdenix.android.creative.model.CreativeMaterial;

public class GaldeNixCustomView extends AppCompatImageView {
  /**
   * Set on detach and cleared on attach; a creative that arrives while this is set is not drawn.
   */
  private boolean detached;
  private boolean roundCorners;
  private int entryType;

  private CreativeViewDelegate delegate;
  private String placementId;

  /**
   * Stays null unless round_corners is true, which sends the load below down the plain fitCenter
   * branch.
   */
  private RoundedCorners cornerTransform;

  private boolean loaded;

  public GaldeNixCustomView(Context context) {
    this(context, null);
  }

  public GaldeNixCustomView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GaldeNixCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GaldeNixCustomView);
    // The corner radius is 12 dp converted to pixels, so it scales with screen density.
    roundCorners = ta.getBoolean(R.styleable.GaldeNixCustomView_round_corners, false);
    if (roundCorners) {
      cornerTransform = new RoundedCorners(AppUtils.dpToPx(context, 12.0F));
    }
    placementId = ta.getString(R.styleable.GaldeNixCustomView_adUnitId);
    // Is -1 when the attribute is absent, which falls to the default case on click and records no
    // event.
    entryType = ta.getInteger(R.styleable.GaldeNixCustomView_entry_type, -1);
    ta.recycle();
    TextUtils.isEmpty(placementId);

    delegate = new CreativeViewDelegate(this);
    delegate.setCreateListener(new CreativeViewListener() {
      @Override
      public void onCreativeLoaded(View view) {
        try {
          // Keeps an image load from starting into a view that has left the window.
          if (detached) {
            return;
          }
          CreativeMaterial creativeMaterial = delegate.getCreativeMaterial();
          if (creativeMaterial == null) {
            return;
          }

          if (cornerTransform != null) {
            // Integer.MIN_VALUE matches Glide's SIZE_ORIGINAL, so the image is requested at its
            // own size rather than the view's measured size. Any exception while starting the load
            // is dropped, and the view keeps what it showed before.
            ImageLoader.with(getContext()).load(creativeMaterial.getImageUrl()).override(Integer.MIN_VALUE)
                .apply(RequestOptions.bitmapTransform(cornerTransform))
                .format(DecodeFormat.PREFER_ARGB_8888).into(GaldeNixCustomView.this);
          } else {
            ImageLoader.with(getContext()).load(creativeMaterial.getImageUrl()).override(Integer.MIN_VALUE).fitCenter()
                .format(DecodeFormat.PREFER_ARGB_8888).into(GaldeNixCustomView.this);
          }
        } catch (Exception ignored) {
        }
      }

      @Override
      public void onCreativeShowed(View view) {

      }

      @Override
      public void onCreativeClicked(View view) {
        // Only entry types 1, 2 and 4 record the shop event, and each one passes a different
        // enter_from value.
        if (getContext() != null) {
          // entry_type: 1 = picture icon, 2 = banner, 4 = toolbar
          switch (entryType) {
            case 1:
              EventUtils.trackEvent(getContext(), "enter_shop", new Object[]{"enter_from", "pic_icon"});
              break;

            case 2:
              EventUtils.trackEvent(getContext(), "enter_shop", new Object[]{"enter_from", "user_banner"});
              break;

            case 4:
              EventUtils.trackEvent(getContext(), "enter_shop", new Object[]{"enter_from", "user_toolbar"});
              break;

            default:
              break;
          }


        }
      }

      @Override
      public void onCreativeClosed(View view) {

      }

      @Override
      public void onCreativeError(GaldeNixException e) {
        // Clearing the flag lets the next loadAd call send a new request; after a success it stays
        // set and later calls return early.
        loaded = false;
      }
    });
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    detached = false;
    // Runs after super, so the view is already attached when the delegate is told the creative is
    // shown.
    delegate.performShow();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    detached = true;
    delegate.performClosed();
  }

  @Override
  public boolean performClick() {
    // The delegate's result replaces the default view click handling, and the delegate's click
    // callback above records the event.
    return delegate.performClick();
  }

  public void loadAd() {
    // The flag is set before the request is sent, so a second call does nothing while a request is
    // in flight or after a success.
    if (loaded) {
      return;
    }
    loaded = true;
    CreativeRequest request = CreativeRequest.builder()
        .placementId(placementId)
        .build();
    delegate.loadCreative(request);
  }
}
