package com.synerix.android.player;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.VideoView;

import base.BaseActivity;
import tiktok.video.downloader.nowatermark.tiktokdownload.R;

/**
 * Plays the media file of the "path" extra, looping, under the screen's own top bar.
 */
public abstract class PlayerActivity extends BaseActivity {
    protected VideoView videoView;

    /** The layout of the bar shown over the media. */
    public abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // attachToRoot true adds the bar into topBarContainer.
        LayoutInflater.from(this).inflate(getLayoutResId(), (ViewGroup) findViewById(R.id.topBarContainer), true);
        // Runs after the bar is inflated, so overrides can find the bar's views.
        initViews();
    }

    /** Sets up the player; the screen adds its own views' wiring. */
    public void initViews() {
        videoView = findViewById(R.id.videoView);
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            videoView.setVideoURI(Uri.parse(path));
            // Looping is set once prepared, because the player only exists then.
            videoView.setOnPreparedListener(player -> player.setLooping(true));
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoView is set in initViews, so overrides of initViews must call super.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }
}
