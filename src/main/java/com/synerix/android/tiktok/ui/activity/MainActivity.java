package com.synerix.android.tiktok.ui.activity;

import android.os.Bundle;

import base.BaseActivity;
import tiktok.video.downloader.nowatermark.tiktokdownload.R;

/**
 * The home screen.
 */
public final class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
