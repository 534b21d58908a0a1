/*
 * Shows a full-screen direct ad described by an AdConfig and an ad id passed as intent extras, and
 * closes at once with result 0 when no config arrives. The media area is resized to the ad's
 * aspect ratio. When a cached file exists it plays that video looped and muted; otherwise it
 * queues the video for download and shows an image, loaded with Glide or taken from LocalAdAssets
 * by app id. Icon, title and description fall back to LocalAdAssets the same way. Tapping any ad
 * element opens the ad through DirectAds.manager and finishes, the close button only finishes, and
 * DirectAds.manager.showing stays true until onDestroy.
 */
package com.synerix.android.direct.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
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

import bindings.LayoutDirectInitAdBinding;

import cache.CacheDao;
import cache.CacheInfo;

import kotlin.text.StringsKt;

import download.CacheDownloader;

import task.CacheTask;

import files.FileUtils;

import directad.DirectAds;

import p7.DebugLog;

import utils.ContextUtils;

public final class IntAdActivity extends AppCompatActivity {
    /**
     * Result set when no config arrived; 0 is the same value as Activity.RESULT_CANCELED.
     */
    public static final int DEFAULT_RESULT_CODE;

    public LayoutDirectInitAdBinding binding;
    public AdConfig adConfig;
    public String adId;

    static {
        DEFAULT_RESULT_CODE = 0;
    }

    /**
     * Grows or shrinks the view by the given deltas from its current laid-out size, so it must run
     * after layout, when getWidth and getHeight are no longer 0. Negative deltas shrink it.
     */
    public static void resizeView(final View view, int w, int h) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = view.getWidth() + w;
        params.height = view.getHeight() + h;
        view.setLayoutParams(params);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        boolean shown = false;
        // On realme or oppo devices (brand or manufacturer, case-insensitive) running Android 9 or
        // 10, restored state is dropped before super.onCreate, so the activity starts as if new.
        // On other devices it is passed through.
        if (savedInstanceState != null) { // 确认为恢复状态
            String manufacturer = Build.MANUFACTURER;
            if (StringsKt.equals(manufacturer, "realme", true)
                    || StringsKt.equals(Build.BRAND, "realme", true)
                    || StringsKt.equals(manufacturer, "oppo", true)
                    || StringsKt.equals(Build.BRAND, "oppo", true)) {
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt == Build.VERSION_CODES.Q || sdkInt == Build.VERSION_CODES.P) {
                    savedInstanceState = null;
                }
            }
        }
        super.onCreate(savedInstanceState);
        // Set before any content is shown. onDestroy clears it, including when this method
        // finishes early because the config is missing.
        DirectAds.manager.showing = true;

        LayoutDirectInitAdBinding binding = DataBindingUtil.setContentView(this, tiktok.video.downloader.nowatermark.tiktokdownload.R.layout.layout_direct_init_ad);
        this.binding = binding;

        adConfig = getIntent().getParcelableExtra("intent_config_key");
        adId = getIntent().getStringExtra("intent_ad_id_key");
        final AdConfig config = adConfig;
        if (config != null) {
            float aspectRatio = config.getAspectRatio();
            // A zero or negative ratio falls back to 16:9.
            if (aspectRatio <= 0.0f) {
                aspectRatio = 16.0f / 9.0f;
            }
            final float ratio = aspectRatio;
            // Posted so it runs after the first layout. Example: a container 1080 wide and 400
            // high with ratio 16/9 gives a target of 607 (1080 / 1.777, truncated), so the delta
            // is 207 and the height becomes 607.
            Runnable task = () -> resizeView(binding.mediaContainer, 0, (int) (binding.mediaContainer.getWidth() / ratio) - binding.mediaContainer.getHeight());
            binding.mediaContainer.post(task);
            String videoUrl = config.getVideoUrl();
            if (videoUrl != null && videoUrl.length() > 0) {
                CacheInfo cacheInfo;
                try {
                    // Any failure while opening the database or looking up the URL counts as no
                    // cache entry, which sends the flow to the download branch.
                    CacheDao dao = CacheInfoDatabase.Companion.getInstance(this).cacheDao();
                    cacheInfo = dao.findByUrl(config.getVideoUrl());
                } catch (Exception e) {
                    cacheInfo = null;
                }
                // Both the record and its file must exist; a record whose file is gone is treated
                // the same as no record.
                if (cacheInfo != null && FileUtils.exists(this, cacheInfo.path)) {
                    binding.ivMedia.setVisibility(View.INVISIBLE);
                    binding.videoView.setVisibility(View.VISIBLE);
                    binding.videoView.setBackgroundColor(Color.WHITE);
                    binding.videoView.setVideoURI(Uri.parse(cacheInfo.path));
                    // a video that fails to play leaves the ad as it is
                    binding.videoView.setOnErrorListener((mp, what, extra) -> true);
                    // Once prepared, the video loops with its sound muted and starts.
                    binding.videoView.setOnPreparedListener(mp -> {
                        mp.setLooping(true);
                        mp.setVolume(0f, 0f);
                        binding.videoView.start();
                    });
                } else {
                    // A record for the URL is inserted and a download task is queued, and this
                    // showing falls back to the image.
                    CacheInfo newCache = new CacheInfo(config.getVideoUrl(), "media_video", "", -1);
                    CacheInfoDatabase.Companion.getInstance(this).cacheDao().insert(newCache);
                    CacheTask cacheTask = new CacheTask(
                            newCache,
                            config.getVideoUrl()
                    );
                    CacheDownloader downloader = CacheDownloader.Companion.getInstance(this);
                    downloader.enqueue(cacheTask);
                    binding.ivMedia.setVisibility(View.VISIBLE); // 显示图片不显示视频
                    binding.videoView.setVisibility(View.INVISIBLE);
                    String imgUrl = config.getImgUrl();
                    if (imgUrl != null && imgUrl.length() > 0) {
                        View v = binding.ivMedia;
                        Context context = v.getContext();
                        RequestManager requestManager;
                        // Glide is started from the view only while its context is not destroyed;
                        // otherwise no image is requested.
                        if (!ContextUtils.isDestroyed(context)) {
                            requestManager = Glide.with(v);
                        } else {
                            requestManager = null;
                        }
                        if (requestManager != null) {
                            RequestBuilder<Drawable> load = requestManager.load(config.getImgUrl());
                            if (load != null) {
                                // false tells the listener this is the media image, so no icon key
                                // is added on failure.
                                RequestBuilder<Drawable> listen = load.listener(new ImageLoadListener(config, false));
                                if (listen != null) {
                                    listen.into(binding.ivMedia);
                                }
                            }
                        }
                    } else {
                        AppCompatImageView view = binding.ivMedia;
                        // With no image URL, the media comes from LocalAdAssets, keyed by the app
                        // id.
                        LocalAdAssets.Loader.setMedia(config.getAppId(), view);
                    }
                }
            }
            // 显示图片
            else {
                // Image-only ads take the same image path as the cache-miss case above, but
                // without the download.
                binding.ivMedia.setVisibility(View.VISIBLE); // 显示图片不显示视频
                binding.videoView.setVisibility(View.INVISIBLE);
                String imgUrl = config.getImgUrl();
                if (imgUrl != null && imgUrl.length() > 0) {
                    binding.ivMedia.setVisibility(View.VISIBLE); // 显示图片不显示视频
                    binding.videoView.setVisibility(View.INVISIBLE);
                    View v = binding.ivMedia;
                    Context context = v.getContext();
                    RequestManager requestManager;
                    if (!ContextUtils.isDestroyed(context)) {
                        requestManager = Glide.with(v);
                    } else {
                        requestManager = null;
                    }
                    if (requestManager != null) {
                        RequestBuilder<Drawable> load = requestManager.load(config.getImgUrl());
                        if (load != null) {
                            RequestBuilder<Drawable> listen = load.listener(new ImageLoadListener(config, false));
                            if (listen != null) {
                                listen.into(binding.ivMedia);
                            }
                        }
                    }
                } else {
                    AppCompatImageView view = binding.ivMedia;
                    LocalAdAssets.Loader.setMedia(config.getAppId(), view);
                }
            }
            // A missing rating hides the text but keeps its space; an empty rating is shown as
            // empty.
            String rate = config.getRate();
            if (rate != null) {
                binding.tvRate.setText(rate);
            } else {
                binding.tvRate.setVisibility(View.INVISIBLE);
            }
            // Reads the adId field when tapped. openAd runs before finish.
            binding.btnAction.setOnClickListener(v -> finishWithAd(this, adId, config));
            String iconUrl = config.getIconUrl();
            ShapeableImageView icon = binding.ivIcon;
            if (iconUrl != null && iconUrl.length() > 0) {
                RequestManager requestManager;
                // The icon request is tied to the activity rather than to the view, and is skipped
                // if the activity is already destroyed.
                if (!ContextUtils.isDestroyed(this)) {
                    requestManager = Glide.with(this);
                } else {
                    requestManager = null;
                }
                if (requestManager != null) {
                    RequestBuilder<Drawable> load = requestManager.load(config.getIconUrl());
                    if (load != null) {
                        // true marks this as the icon load, so a failure bundle gets the icon key.
                        RequestBuilder<Drawable> listen = load.listener(new ImageLoadListener(config, true));
                        if (listen != null) {
                            listen.into(icon);
                        }
                    }
                }
            } else {
                LocalAdAssets.Loader.setIcon(config.getAppId(), icon);
            }
            icon.setOnClickListener(v -> finishWithAd(this, adId, config));
            binding.contentArea.setOnClickListener(v -> finishWithAd(this, adId, config));
            String title = config.getTitle();
            AppCompatTextView itemTitle = binding.tvTitle;
            // An empty title, like a null one, falls back to the local title for the app id.
            if (title != null && title.length() > 0) {
                itemTitle.setText(config.getTitle());
            } else {
                LocalAdAssets.Loader.setTitle(itemTitle, config.getAppId());
            }
            itemTitle.setOnClickListener(v -> finishWithAd(this, adId, config));
            String desc = config.getDesc();
            AppCompatTextView itemDesc = binding.tvDesc;
            if (desc != null && desc.length() > 0) {
                itemDesc.setText(config.getDesc());
            } else {
                LocalAdAssets.Loader.setDesc(itemDesc, config.getAppId());
            }
            itemDesc.setOnClickListener(v -> finishWithAd(this, adId, config));
            // Closing finishes without opening the ad and without setting a result.
            binding.ivClose.setOnClickListener(v -> finish());
            // The close button is shown at once. The log line fires only when DebugLog.ENABLE is
            // set.
            if (DebugLog.ENABLE) Log.d("DirectAD::", "AdRemoteConfigAgent:getLong key  = remote_init_ad_close_delay_time , result: 0");
            binding.ivClose.setVisibility(View.VISIBLE);
            DirectAdManager adManager = DirectAds.manager;
            // A null ad id is reported as an empty string, as in finishWithAd.
            String id = "";
            if (this.adId != null) {
                id = this.adId;
            }
            // Reported only after every view is filled and every listener is set.
            adManager.onAdShown(
                    this,
                    id,
                    config
            );
            shown = true;
        }

        // Reached only when the intent carried no config; the screen closes with result 0 and no
        // ad is reported.
        if (!shown) {
            this.setResult(DEFAULT_RESULT_CODE);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Activity's two-argument onCreate calls the one-argument one, which builds the screen;
        // the flag is then set again.
        super.onCreate(savedInstanceState, persistentState);
        DirectAds.manager.showing = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared on every destroy, whether the ad was tapped, closed or never shown.
        DirectAds.manager.showing = false;
    }

    public final void finishWithAd(IntAdActivity activity, String adId, AdConfig config) {
        // The ad is opened before this screen finishes, and a null id becomes an empty string.
        DirectAds.manager.openAd(activity, adId == null ? "" : adId, config);
        this.finish();
    }


    /**
     * Returns false from both callbacks, so Glide continues with its normal handling: it sets the
     * image on success and runs the target's error handling on failure.
     */
    public static final class ImageLoadListener implements RequestListener<Drawable> {
        public final AdConfig adConfig;
        public final boolean isIcon;

        public ImageLoadListener(AdConfig adConfig, boolean isIcon) {
            this.adConfig = adConfig;
            this.isIcon = isIcon;
        }

        @Override
        public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
            AdConfig config = this.adConfig;
            // Collects the failure details in a bundle. Any exception while doing so, such as from
            // a null config, is printed and swallowed, so Glide's failure handling still goes
            // ahead.
            try {
                Bundle bundle = new Bundle();
                String message = exception != null ? exception.getMessage() : null;
                // Messages longer than 49 characters are cut to their first 49; a 60-character
                // message keeps characters 0 to 48.
                if (message != null && message.length() > 49) {
                    message = message.substring(0, 49);
                }
                bundle.putString("error", message);
                bundle.putString("source", config.getSource());
                bundle.putString("appId", config.getAppId());
                if (isIcon) {
                    bundle.putBoolean("icon", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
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
