/*
 * Maps a Smaato native ad renderer onto AdMob's unified native ad. At construction it copies the
 * text, rating, image and icon assets into the mapper. When AdMob later calls trackViews, it hands
 * the views back to the renderer for impression and click tracking, then runs the callback it was
 * given.
 */
package com.smaato.sdk.adapters.admob.nativead;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.nativead.NativeAdAssets;
import com.smaato.sdk.nativead.NativeAdRenderer;

import java.util.ArrayList;
import java.util.Map;

public class AdMobUnifiedAdMapper extends UnifiedNativeAdMapper {

    private final NativeAdRenderer renderer;
    private final Runnable onTrackViews;

    public AdMobUnifiedAdMapper(NativeAdRenderer renderer, Runnable onTrackViews) {
        this.renderer = renderer;
        this.onTrackViews = onTrackViews;

        final NativeAdAssets assets = renderer.getAssets();
        Objects.onNotNull(assets.title(), this::setHeadline);
        Objects.onNotNull(assets.text(), this::setBody);
        Objects.onNotNull(assets.rating(), this::setStarRating);
        Objects.onNotNull(assets.cta(), this::setCallToAction);
        Objects.onNotNull(assets.sponsored(), this::setAdvertiser);

        // Only images with a drawable are mapped. For example, three Smaato images where one has
        // no drawable give two AdMob images.
        if (!assets.images().isEmpty()) {
            final ArrayList<com.google.android.gms.ads.formats.NativeAd.Image> adMobImages = new ArrayList<>();
            for (final NativeAdAssets.Image image : assets.images()) {
                if (image.drawable() != null) {
                    adMobImages.add(new AdMobNativeImage(image.drawable(), image.uri()));
                }
            }
            setImages(adMobImages);
        }
        if (assets.icon() != null && assets.icon().drawable() != null) {
            setIcon(new AdMobNativeImage(assets.icon().drawable(), assets.icon().uri()));
        }
        // The Smaato renderer tracks clicks and impressions itself, and the adapter forwards them
        // to AdMob.
        setOverrideClickHandling(true);
        setOverrideImpressionRecording(true);
    }

    @Override
    public void trackViews(@NonNull View containerView, @NonNull Map<String, View> clickableAssetViews, @NonNull Map<String, View> nonClickableAssetViews) {
        // Only the clickable asset views are registered for clicks; nonClickableAssetViews is not
        // used.
        renderer.registerForImpression(containerView);
        renderer.registerForClicks(clickableAssetViews.values());

        // Runs after registration so that the owner can release an impression it held back until
        // the views were tracked.
        onTrackViews.run();
    }
}
