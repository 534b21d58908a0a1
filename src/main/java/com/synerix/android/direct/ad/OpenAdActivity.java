/*
 * Shows a full-screen ad from an AdConfig in the launch intent, and finishes at once when the
 * intent carries none. onCreate picks video or image media: a video plays muted and looped only
 * when a cache record exists and its file is found; otherwise a cache record is stored, a download
 * is queued and the image is shown. Icon, title, description and rate come from the config, with
 * app-id fallbacks through LocalAdAssets.Loader, while the host strip shows this app's own icon
 * and name, chosen by package name. The click area, icon, install button, title and description
 * each open the ad through DirectAds.manager and finish; close only finishes.
 */
package com.synerix.android.direct.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;

import com.synerix.android.direct.bean.AdConfig;
import com.synerix.android.direct.cache.db.CacheInfoDatabase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;

import admanager.DirectAdManager;

import bindings.LayoutDirectOpenAdBinding;

import cache.CacheDao;
import cache.CacheInfo;

import directad.DirectAds;

import download.CacheDownloader;

import files.FileUtils;




import task.CacheTask;


import utils.ContextUtils;

import kotlin.text.StringsKt;

/**
 * Full-screen open ad built from the AdConfig passed in the intent. While an instance is between
 * onCreate and onDestroy, DirectAds.manager.showing is true.
 */
public final class OpenAdActivity extends Activity {

    /**
     * Result code set before finishing when the intent has no config.
     */
    public static final int DEFAULT_RESULT = 0;
    /**
     * Ad id from the intent; it may be null, and both onAdShown and launchAdAndFinish receive an
     * empty string in that case.
     */
    public String adId;
    /**
     * Config parsed from the intent; when it is null, no view is filled in and the activity
     * finishes.
     */
    public AdConfig adConfig;
    /**
     * Set once in onCreate; the posted resize and the video listeners read it later, so it must be
     * assigned before they run.
     */
    public LayoutDirectOpenAdBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Only a restored launch takes this path; a first launch has no bundle to drop.
        if (savedInstanceState != null) {
            String manufacturer = Build.MANUFACTURER;
            if (StringsKt.equals(manufacturer, "realme", true) || StringsKt.equals(Build.BRAND, "realme", true) || StringsKt.equals(manufacturer, "oppo", true) || StringsKt.equals(Build.BRAND, "oppo", true)) {
                // On Realme and Oppo devices running API 28 or 29 the saved state is dropped.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q || Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    // super.onCreate then receives null, so the activity starts fresh rather than
                    // restoring from the bundle.
                    savedInstanceState = null;
                }
            }
        }

        // Called after the possible reset so the framework sees the adjusted bundle.
        super.onCreate(savedInstanceState);
        DirectAds.manager.showing = true;
        binding = DataBindingUtil.setContentView(this, tiktok.video.downloader.nowatermark.tiktokdownload.R.layout.layout_direct_open_ad);
        // Both extras are read by fixed keys; a missing config extra yields null and sends control
        // to the finishing branch below.
        adConfig = getIntent().getParcelableExtra("intent_config_key");
        adId = getIntent().getStringExtra("intent_ad_id_key");

        if (adConfig != null) {
            AdConfig config = adConfig;
            float aspectRatio = config.getAspectRatio();

            // A zero or negative ratio cannot size the height, so a fixed default ratio is used.
            if (aspectRatio <= 0)
                aspectRatio = 1.7777778f;

            final float ratio = aspectRatio;
            // Posted so it runs after layout, when getWidth and getHeight hold real sizes. dy is
            // the height for width divided by ratio, minus the current height, so the container
            // ends exactly that tall: a width of 1080 with the default ratio gives 607 after int
            // truncation, and from a current height of 500, dy is 107.
            binding.mediaContainer.post(() -> adjustSize(binding.mediaContainer, 0, (int) (binding.mediaContainer.getWidth() / ratio) - binding.mediaContainer.getHeight()));

            // A non-empty video URL selects the video branch even when an image URL is also
            // present.
            if (config.getVideoUrl() != null && config.getVideoUrl().length() > 0) {
                // MEDIA_VIDEO
                CacheInfo cacheInfo = null;
                try {
                    CacheDao dao = CacheInfoDatabase.Companion.getInstance(this).cacheDao();
                    cacheInfo = dao.findByUrl(config.getVideoUrl());
                } catch (Exception e) {
                    // A failed lookup counts as no cache.
                }
                // A record is used only while its file still exists; a record whose file is gone
                // falls through to the branch that stores a new record.
                if (cacheInfo != null && FileUtils.exists(this, cacheInfo.path)) {
                    // Cache exists
                    binding.ivMedia.setVisibility(View.INVISIBLE);
                    binding.videoView.setVisibility(View.VISIBLE);
                    binding.videoView.setBackgroundColor(Color.WHITE);
                    // The cached path is parsed as a URI for the VideoView.
                    binding.videoView.setVideoURI(Uri.parse(cacheInfo.path));
                    // a video that fails to play leaves the ad as it is
                    binding.videoView.setOnErrorListener((mp, what, extra) -> true);
                    binding.videoView.setOnPreparedListener(mp -> {
                        // Looping and zero volume on both channels make a silent background loop;
                        // playback starts only once the player is prepared.
                        mp.setLooping(true);
                        mp.setVolume(0f, 0f);
                        binding.videoView.start();
                    });
                } else {
                    // No cache
                    CacheInfo info = new CacheInfo(config.getVideoUrl(), "media_video", "", -1);
                    CacheInfoDatabase.Companion.getInstance(this).cacheDao().insert(info);
                    CacheDownloader.Companion.getInstance(this).enqueue(new CacheTask(info, config.getVideoUrl()));
                    // Show the image while the video is being cached
                    binding.ivMedia.setVisibility(View.VISIBLE);
                    binding.videoView.setVisibility(View.INVISIBLE);

                    if (config.getImgUrl() != null && config.getImgUrl().length() > 0) {
                        View view = binding.ivMedia;
                        Context context = view.getContext();
                        // Glide is skipped when the view's context is already destroyed, since
                        // Glide refuses loads for a destroyed activity.
                        RequestManager requestManager = !ContextUtils.isDestroyed(context) ? Glide.with(view) : null;
                        if (requestManager != null) {
                            RequestBuilder<Drawable> request = requestManager.load(config.getImgUrl());
                            if (request != null) {
                                // false marks this as the media image, not the icon, for the
                                // failure callback.
                                RequestBuilder<Drawable> listenedRequest = request.listener(new ImageLoadListener(config, false));
                                if (listenedRequest != null) {
                                    listenedRequest.into(binding.ivMedia);
                                }
                            }
                        }
                    } else {
                        // No image url: fall back to the app id.
                        LocalAdAssets.Loader.setMedia(config.getAppId(), binding.ivMedia);
                    }
                }
            } else {
                // MEDIA_IMAGE
                binding.ivMedia.setVisibility(View.VISIBLE);
                binding.videoView.setVisibility(View.INVISIBLE);

                if (config.getImgUrl() != null && config.getImgUrl().length() > 0) {
                    binding.ivMedia.setVisibility(View.VISIBLE);
                    binding.videoView.setVisibility(View.INVISIBLE);
                    View view = binding.ivMedia;
                    Context context = view.getContext();
                    RequestManager requestManager = !ContextUtils.isDestroyed(context) ? Glide.with(view) : null;
                    if (requestManager != null) {
                        RequestBuilder<Drawable> request = requestManager.load(config.getImgUrl());
                        if (request != null) {
                            RequestBuilder<Drawable> listenedRequest = request.listener(new ImageLoadListener(config, false));
                            if (listenedRequest != null) {
                                listenedRequest.into(binding.ivMedia);
                            }
                        }
                    }
                } else {
                    // No image url: fall back to the app id.
                    LocalAdAssets.Loader.setMedia(config.getAppId(), binding.ivMedia);
                }
            }
            // Unlike title and description, an empty rate string is still set and shown; only null
            // hides the view.
            String rate = config.getRate();
            if (rate != null) {
                binding.tvRate.setText(rate);
            } else {
                // if there is no rate to show, the rate view is hidden.
                binding.tvRate.setVisibility(View.INVISIBLE);
            }

            // Shared action: open the ad through the manager, then finish this screen.
            View.OnClickListener clickerBlock = v -> launchAdAndFinish(this, adId, config);
            binding.clickArea.setOnClickListener(clickerBlock);

            ShapeableImageView icon = binding.ivIcon;
            {
                String url = config.getIconUrl();
                if (url != null && url.length() > 0) {
                    // Here the activity, not the view, is Glide's lifecycle owner; the destroyed
                    // check guards the same way.
                    RequestManager requestManager = !ContextUtils.isDestroyed(this) ? Glide.with(this) : null;
                    if (requestManager != null) {
                        RequestBuilder<Drawable> request = requestManager.load(config.getIconUrl());
                        if (request != null) {
                            // true marks icon failures in the listener.
                            RequestBuilder<Drawable> listenedRequest = request.listener(new ImageLoadListener(config, true));
                            if (listenedRequest != null) {
                                listenedRequest.into(icon);
                            }
                        }
                    }
                } else {
                    // No icon url: fall back to the app id.
                    LocalAdAssets.Loader.setIcon(config.getAppId(), icon);
                }
                icon.setOnClickListener(v -> launchAdAndFinish(this, adId, config));
            }

            ShapeableImageView leftIcon = binding.ivHostIcon;
            // The host icon is keyed by this app's own ad id, which is empty for an unlisted
            // package.
            String leftIconAdId = getAdIdForPackage();
            LocalAdAssets.Loader.setIcon(leftIconAdId, leftIcon);
            // The host icon and name open this app's store page, not the advertised app.
            leftIcon.setOnClickListener(v -> openHostPage());

            View.OnClickListener shareButtonBlock = v -> launchAdAndFinish(this, adId, config);
            binding.btnInstall.setOnClickListener(shareButtonBlock);

            AppCompatTextView title = binding.tvTitle;
            if (config.getTitle() != null && config.getTitle().length() > 0) {
                title.setText(config.getTitle());
            } else {
                // No title: fall back to the app id.
                LocalAdAssets.Loader.setTitle(title, config.getAppId());
            }
            title.setOnClickListener(v -> launchAdAndFinish(this, adId, config));
            TextView subText = binding.tvHostName;
            LocalAdAssets.Loader.setTitle(subText, getAdIdForPackage());
            subText.setOnClickListener(v -> openHostPage());
            AppCompatTextView desc = binding.tvDesc;
            if (config.getDesc() != null && config.getDesc().length() > 0) {
                desc.setText(config.getDesc());
            } else {
                // No desc: fall back to the app id.
                LocalAdAssets.Loader.setDesc(desc, config.getAppId());
            }
            desc.setOnClickListener(v -> launchAdAndFinish(this, adId, config));

            // Close finishes without opening the ad or setting a result.
            View.OnClickListener closeClick = v -> finish();
            binding.ivClose.setOnClickListener(closeClick);

            // Reports the impression only after every view and listener is in place.
            DirectAds.manager.onAdShown(this, adId != null ? adId : "", config);
        } else {
            // No config: finish with result 0. showing was already set true above, and the
            // onDestroy that follows finish sets it back to false.
            setResult(DEFAULT_RESULT);
            finish();
        }
    }

    /**
     * Maps this app's package name to a fixed host ad id through a switch; any other package, or a
     * null name, yields an empty string, which is passed to the loader unchanged.
     */
    public final String getAdIdForPackage() {
        String hostAdId = "";

        String packageName = getPackageName();
        if (packageName != null) {
            switch (packageName) {
                case "facebook.video.downloader.savefrom.fb":
                    hostAdId = "fbd-003";
                    break;
                case "tiktok.video.downloader.nowatermark.tiktokdownload":
                    hostAdId = "ttd-004";
                    break;
                case "instasaver.instagram.video.downloader.photo":
                    hostAdId = "ins-001";
                    break;
                case "instagram.video.downloader.story.saver":
                    hostAdId = "ins-002";
                    break;
            }
        }

        return hostAdId;
    }

    /**
     * Android calls this overload only for activities that persist across reboots. A plain launch
     * goes through onCreate(Bundle), which sets the flag as well.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        DirectAds.manager.showing = true;
    }

    /**
     * Resizes the view by dx and dy from its current laid-out size and reapplies the params, which
     * requests a new layout. It needs layout params to be set and must run after layout, or width
     * and height read 0 and the view becomes just dx by dy.
     */
    public static void adjustSize(View view, int dx, int dy) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = view.getWidth() + dx;
        layoutParams.height = view.getHeight() + dy;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared after super so the flag reads false for the next ad, including after the
        // no-config finish.
        DirectAds.manager.showing = false;
    }

    /** Opens this app's own page in the store, from the host strip. */
    private void openHostPage() {
        // Builds the store address from this package name and lets the system pick a handler for
        // ACTION_VIEW.
        startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    /**
     * A null ad id is passed on as "". The ad is opened from the given activity, and then this
     * activity is finished.
     */
    public final void launchAdAndFinish(OpenAdActivity activity, String adId, AdConfig adConfig) {
        DirectAdManager manager = DirectAds.manager;
        if (adId == null) {
            adId = "";
        }
        // The ad opens with the activity passed in, while finish acts on this instance; every
        // caller here passes this, so both are the same.
        manager.openAd(activity, adId, adConfig);
        finish();
    }


    /**
     * Glide listener shared by media and icon loads. Both callbacks return false, so Glide still
     * updates the target itself, showing the loaded drawable or any error drawable.
     */
    public static final class ImageLoadListener implements RequestListener<Drawable> {

        public final AdConfig adConfig;
        /**
         * true for the ad icon load, false for the media image.
         */
        public final boolean isIcon;

        public ImageLoadListener(AdConfig adConfig, boolean isIcon) {
            this.adConfig = adConfig;
            this.isIcon = isIcon;
        }

        @Override
        public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            AdConfig adConfig = this.adConfig;
            // The try keeps any failure while gathering details, such as a null config, from
            // reaching Glide; it is printed instead.
            try {
                // Failure details, with the message cut to 49 characters.
                Bundle bundle = new Bundle();
                String message = e != null ? e.getMessage() : null;
                // Example: a 120-character message keeps characters 0 to 48; 49 or fewer stay
                // whole, and a null exception leaves a null error entry.
                if (message != null && message.length() > 49) {
                    message = message.substring(0, 49);
                }
                bundle.putString("error", message);
                bundle.putString("source", adConfig.getSource());
                bundle.putString("appId", adConfig.getAppId());
                // The icon key is added only for icon loads, so media failures carry no such key.
                if (this.isIcon) bundle.putBoolean("icon", true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return false;
        }

        @Override
        public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Nothing to do once the image is loaded.
            return false;
        }
    }
}
