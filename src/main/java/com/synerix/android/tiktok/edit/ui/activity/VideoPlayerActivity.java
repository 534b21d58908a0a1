/*
 * Plays a media path in a PlayerActivity subclass and surrounds it with ads, a discount offer and
 * stored usage counters. Launcher.start logs an analytics event chosen by media type, then starts
 * the activity with path, play_source and media_type extras. onCreate installs the ad listener,
 * builds the optional icon ad helper and the DiscountSkuHelper, and bumps the played_time counter.
 * finish goes through AdShowManager.showAd, whose callback may open VipGuidActivity before the
 * real finish. Listeners registered through DestroyListenerOwner are notified once in onDestroy
 * and then dropped.
 */
package com.synerix.android.tiktok.edit.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.synerix.android.player.PlayerActivity;
import com.synerix.android.tiktok.App;
import com.synerix.android.tiktok.ui.vip.VipGuidActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import adicon.AdIconCallback;

import ads.AdShowManager;

import discount.BooleanUtils;
import discount.DiscountSkuHelper;

import valbefen.ValbeFenHelper;

import io.LazyLog;

import java.util.LinkedList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import listener.DestroyListener;
import listener.DestroyListenerOwner;

import log.EventLog;

import playerad.AdEventHolder;

import prefs.SpUtils;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;

import util.ActivityUtils;

public final class VideoPlayerActivity extends PlayerActivity implements View.OnClickListener, DestroyListenerOwner {
    public static final int STABLE;
    /**
     * Set in onCreate; if FinishCallback gets a true result while this is still unset, it throws
     * an uninitialized-property exception.
     */
    public DiscountSkuHelper discountSkuHelper;
    public FrameLayout valbeFenContainer;
    public ValbeFenHelper adHelper;
    public LinearLayout adContainer;
    /**
     * Listeners waiting for this activity's onDestroy, filled by addDestroyListener and drained in
     * onDestroy.
     */
    public final LinkedList<DestroyListener> destroyListeners;

    static {
        STABLE = 0;
    }

    public VideoPlayerActivity() {
        this.destroyListeners = new LinkedList<>();
    }

    public static final class Launcher {
        public static void start(Context context, String path, String playSource, String mediaType) {
            // Only context and path are null-checked; playSource and mediaType may be null.
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(path, "url");
            // areEqual is null-safe, so any other mediaType, null included, is logged as an audio
            // play.
            if (Intrinsics.areEqual(mediaType, "video")) {
                FirebaseAnalytics.getInstance(context).logEvent("action_video_play", null);
                EventLog.log("EventAgent logEvent[action_video_play], bundle=null");
            } else if (Intrinsics.areEqual(mediaType, "video_no_water")) {
                FirebaseAnalytics.getInstance(context).logEvent("action_no_water_video_play", null);
                EventLog.log("EventAgent logEvent[action_no_water_video_play], bundle=null");
            } else {
                FirebaseAnalytics.getInstance(context).logEvent("action_audio_play", null);
                EventLog.log("EventAgent logEvent[action_audio_play], bundle=null");
            }
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("play_source", playSource);
            intent.putExtra("media_type", mediaType);
            context.startActivity(intent);
        }
    }

    @Override
    public final void addDestroyListener(DestroyListener destroyListener) {
        Intrinsics.checkNotNullParameter(destroyListener, "destroyListener");
        // An already destroyed activity notifies the listener right away
        if (ActivityUtils.isActivityDestroyed(this)) {
            destroyListener.onDestroy();
        } else {
            // Duplicates are allowed, so a listener added twice is notified twice.
            destroyListeners.add(destroyListener);
        }
    }

    @Override
    public final void removeDestroyListener(DestroyListener destroyListener) {
        Intrinsics.checkNotNullParameter(destroyListener, "destroyListener");
        // Removes only the first matching entry; a listener that is not in the list is ignored.
        destroyListeners.remove(destroyListener);
    }

    @Override
    public final void finish() {
        // Receives a Boolean from AdShowManager and always ends in the real finish, so the
        // activity closes only when AdShowManager invokes this callback.
        final class FinishCallback extends Lambda implements Function1 {
            public FinishCallback() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                // Only a true result opens the VIP guide, using the helper's launcher, before
                // closing.
                if (BooleanUtils.isTrue((Boolean) o)) {
                    DiscountSkuHelper helper = VideoPlayerActivity.this.discountSkuHelper;
                    if (helper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("discountSkuHelper");
                        throw null;
                    }
                    VipGuidActivity.VipGuidStarter.start(VideoPlayerActivity.this, "video_played", helper.vipGuidLauncher);
                }
                // Calls the superclass finish directly; calling this class's finish again would
                // show the ad again.
                VideoPlayerActivity.super.finish();
                return Unit.INSTANCE;
            }
        }
        AdShowManager.showAd(this, null, new FinishCallback());
        // Runs right after showAd returns, not in the callback. For example, a stored "4" becomes
        // "5", and an unparsable value becomes "1".
        if (AdShowManager.isAdBlocked()) {
            App app = App.Companion.get();
            long blockedTimes = 0L;
            try {
                blockedTimes = Long.parseLong(SpUtils.getBlockAdTimes(app));
            } catch (Exception e) {
                // a missing or malformed counter starts again from 0
            }
            SpUtils.putString(app, "block_ad_times", String.valueOf(blockedTimes + 1));
        }
    }

    @Override
    public final void onClick(View view) {
        // initViews makes this the click listener of ivBack, and only that view leads to finish.
        if (view != null && view.getId() == R.id.ivBack) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getIntent().getStringExtra("play_source");
        // Replaces the static holder's listener each time this activity is created.
        AdEventHolder.listener = new PlayerEventListener();
        adContainer = findViewById(R.id.llAd);
        final class AdContainerMessage extends Lambda implements Function0 {
            public AdContainerMessage() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return "onCreate: llAd: " + VideoPlayerActivity.this.adContainer;
            }
        }
        LazyLog.INSTANCE.log(new AdContainerMessage());
        valbeFenContainer = findViewById(R.id.valbeFen);
        // The icon ad is optional: a layout without valbeFen leaves adHelper null, and onDestroy
        // checks for that.
        if (valbeFenContainer != null) {
            adHelper = new ValbeFenHelper(this, "ad_icon_gallery_image", valbeFenContainer, new AdIconCallback(this), R.anim.slide_in_up, R.anim.slide_out_down);
        }
        discountSkuHelper = new DiscountSkuHelper(this);
        App app = App.Companion.get();
        long playedTimes = 0L;
        try {
            playedTimes = Long.parseLong(SpUtils.getPlayedTime(app));
        } catch (Exception e) {
            // a missing or malformed counter starts again from 0
        }
        // Each onCreate adds one, including when the activity is recreated.
        SpUtils.putString(app, "played_time", String.valueOf(playedTimes + 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        for (DestroyListener destroyListener : this.destroyListeners) {
            destroyListener.onDestroy();
        }
        ValbeFenHelper helper = this.adHelper;
        if (helper != null) {
            helper.destroy();
        }
        // Cleared only after notifying, so each listener is called once and nothing is kept after
        // destruction.
        this.destroyListeners.clear();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                // Hides the navigation bar; with IMMERSIVE_STICKY a swipe shows it only briefly.
                // It is re-applied on every resume.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public final void onSaveInstanceState(Bundle outState) {
        // Neither writes to outState nor calls super, so no view or fragment state is saved for
        // recreation.
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public final int getLayoutResId() {
        // This layout must contain ivBack, because initViews sets a listener on it without a null
        // check.
        return R.layout.player_top_bar;
    }

    @Override
    public final void initViews() {
        super.initViews();
        findViewById(R.id.ivBack).setOnClickListener(this);
    }
}
