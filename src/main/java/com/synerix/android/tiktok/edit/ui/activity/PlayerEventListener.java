/*
 * Gives each ad callback an empty body, so installing it makes ad events do nothing.
 * VideoPlayerActivity installs it in onCreate.
 */
package com.synerix.android.tiktok.edit.ui.activity;

import playerad.AdEventListener;

public final class PlayerEventListener implements AdEventListener {
    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdFailed() {
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdShown() {
    }
}
