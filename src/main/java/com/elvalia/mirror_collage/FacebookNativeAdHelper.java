/*
 * Loads a native ad for one placement into a caller-supplied LinearLayout and reports the outcome
 * through an optional callback. The constructor inflates the ad-unit layout into the container and
 * starts loading right away. The ad SDK then calls back into this object as its listener. On
 * success the ad's text, icon and media are bound into the inflated views. On failure only the
 * callback is notified.
 */
package com.elvalia.mirror_collage;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.Locale;

public class FacebookNativeAdHelper implements AdListener {

    protected static final String TAG = FacebookNativeAdHelper.class.getSimpleName();

    Context context;
    ViewGroup nativeAdContainer;
    FacebookNativeAdListener fanListener;
    private NativeAd nativeAd;
    /**
     * Holds the same LinearLayout as nativeAdContainer: init stores the container itself, and the
     * layout is inflated into it.
     */
    private LinearLayout nativeAdView;
    /**
     * Created on the first successful load only, so a later load does not add a second AdChoices
     * view to the ad unit.
     */
    private AdChoicesView adChoicesView;
    String placementId;

    public void setFanListener(FacebookNativeAdListener listener) {
        this.fanListener = listener;
    }

    public FacebookNativeAdHelper(LinearLayout linearLayout, Context context, String placementId) {
        this.context = context;
        this.nativeAdContainer = linearLayout;
        // placementId must be stored before init runs, because init builds the NativeAd from this
        // field.
        this.placementId = placementId;
        init(linearLayout, context);
    }

    /**
     * Loading starts here. Results arrive later through onAdLoaded or onError, so setFanListener
     * must be called before then or the outcome goes unreported.
     */
    public void init(LinearLayout adContainer, Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fan_native_ad_unit, adContainer);
        this.nativeAdView = adContainer;
        this.nativeAd = new NativeAd(context, placementId);
        this.nativeAd.setAdListener(this);
        this.nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (fanListener != null) {
            fanListener.onFANError();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores callbacks for any ad other than the one this helper currently holds.
        if (this.nativeAd != null && this.nativeAd == ad) {
            // Clears any earlier registration, because inflateAd registers the view again at its
            // end.
            this.nativeAd.unregisterView();
            this.nativeAdContainer.setVisibility(View.VISIBLE);

            if (this.adChoicesView == null) {
                this.adChoicesView = new AdChoicesView(this.context, this.nativeAd, true);
                this.adChoicesView.setBackgroundColor(Color.WHITE);
                FrameLayout adUnit = this.nativeAdView.findViewById(R.id.adUnit);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)this.context.getResources().getDimension(R.dimen.ad_choices_width), LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.TOP|Gravity.RIGHT;
                // Index 1 puts the AdChoices view directly after the ad unit's first child.
                // Top-right gravity pins it to that corner.
                adUnit.addView(this.adChoicesView, 1, layoutParams);
            }

            inflateAd(this.nativeAd, this.nativeAdView, this.context);

            if (fanListener != null) {
                fanListener.onAdloaded();
            }

            this.nativeAd.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only ACTION_DOWN is logged, so each touch is logged once rather than for
                    // every move or release.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        int viewId = view.getId();
                        if (viewId == R.id.nativeAdCallToAction) {
                            Log.d(FacebookNativeAdHelper.TAG, "Call to action button clicked");
                        } else if (viewId == R.id.nativeAdMedia) {
                            Log.d(FacebookNativeAdHelper.TAG, "Main image clicked");
                        } else {
                            Log.d(FacebookNativeAdHelper.TAG, "Other ad component clicked");
                        }
                    }
                    // Returning false leaves the touch unconsumed, so the SDK's own click handling
                    // still runs.
                    return false;
                }
            });
        }
    }

    public static void inflateAd(NativeAd nativeAd, View adView, Context context) {
        ImageView nativeAdIcon = adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = adView.findViewById(R.id.nativeAdMedia);
        Button nativeAdCallToAction = adView.findViewById(R.id.nativeAdCallToAction);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        String adTitle = nativeAd.getAdTitle();
        String adSubTitle = nativeAd.getAdSubtitle();
        String adBody = nativeAd.getAdBody();
        // A body of 64 characters or more is replaced by the social context if that has no
        // URL-like text. Otherwise it is replaced by the subtitle if neither holds URL-like text
        // and the title does not already contain the subtitle. If neither check passes, the long
        // body is kept.
        if (adBody.length() >= 64) {
            if (!isStringHasUrl(nativeAd.getAdSocialContext())) {
                adBody = nativeAd.getAdSocialContext();
            } else if (adTitle != null && adSubTitle != null) {
                if (!adTitle.toLowerCase(Locale.ENGLISH).contains(adSubTitle.toLowerCase()) && !isStringHasUrl(adSubTitle)) {
                    adBody = adSubTitle;
                }
            }
        }
        nativeAdBody.setText(adBody);
        NativeAd.Image icon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(icon, nativeAdIcon);
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int coverImgWidth = adCoverImage.getWidth();
        int coverImgHeight = adCoverImage.getHeight();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // The media view fills the screen width, and its height keeps the cover's aspect ratio,
        // capped at a third of the screen. For example, on a 1080x1920 screen a 1200x628 cover
        // gives 1080/1200*628 = 565, which is below 640, so the height is 565. If the cover width
        // is 0 while its height is not, the ratio becomes infinite and the cap of screenHeight/3
        // applies.
        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(
                screenWidth,
                Math.min((int) (((double) screenWidth / (double) coverImgWidth) * (double) coverImgHeight),
                        screenHeight / 3
                )
        ));
        nativeAdMedia.setNativeAd(nativeAd);
        nativeAd.registerViewForInteraction(adView);
    }

    /**
     * Treats text as URL-like if it contains ".co", which also covers ".com", or ".net" or ".org".
     * Otherwise the first dot decides: "Hello." gives false because its first dot is the last
     * character, while "1.5 stars" gives true. Null text would throw on the lowercase call.
     */
    static boolean isStringHasUrl(String text) {
        text = text.toLowerCase(Locale.ENGLISH);
        if (!text.contains(".co") && !text.contains(".net") && !text.contains(".org")) {
            int index = text.indexOf(".");
            if (index < 0 || index == text.length() - 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * onAdloaded fires after the views are filled and the ad is registered. onFANError fires on
     * any load error.
     */
    public interface FacebookNativeAdListener {
        void onAdloaded();

        void onFANError();
    }
}
