/*
 * Wraps the network SDK's NativeAd as a framework CustomNativeAd, copying its text and image
 * fields into the base class and driving its video. Two flags, shared between the video lifecycle
 * callbacks and the pause and resume methods, decide what those methods do. playing is true
 * between a start and an end or error. needResume is true after the SDK reports a pause, until
 * playback starts again or resumeVideo runs. Methods that touch nativeAd do nothing, or defer to
 * the base class, when it is null.
 */
package com.anythink.network.xiaomi;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.VideoController;
import com.zeus.gmc.sdk.mobileads.columbus.common.GetappsAppInfo;

import java.util.List;

public class XMATNativeAd extends CustomNativeAd {


    NativeAd nativeAd;
    LoadCallbackListener loadCallbackListener;

    Context context;
    MediaView mediaView;

    /**
     * Set by onVideoPause and cleared by start, end, error or a successful resumeVideo;
     * resumeVideo plays only while it is true.
     */
    boolean needResume = false;
    /**
     * True from onVideoStart until onVideoEnd or onVideoError; pauseVideo acts only while it is
     * true.
     */
    boolean playing = false;

    public XMATNativeAd(Context context, LoadCallbackListener loadCallbackListener) {
        this.context = context;
        this.loadCallbackListener = loadCallbackListener;
    }
    @Override
    public void clear(final View view) {
        if(nativeAd != null) {
            nativeAd.unregisterView();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Video callbacks are removed before the ad is destroyed, so they no longer update this
        // object's flags or send notifications.
        if(nativeAd != null) {
            VideoController videoController = nativeAd.getVideoController();
            if(videoController != null) {
                videoController.setVideoLifecycleCallbacks(null);
            }
            nativeAd.destroy();
        }
    }




    @Override
    public View getAdMediaView(Object... object) {
        // The media view is created once and bound to whatever nativeAd is current at that moment;
        // later calls return the same view.
        if(mediaView == null) {
            mediaView = new MediaView(context);
            mediaView.setNativeAd(nativeAd);
        }

        return mediaView;
    }


    @Override
    public double getVideoDuration() {
        VideoController videoController = nativeAd != null ? nativeAd.getVideoController() : null;
        if(nativeAd != null && videoController != null) {
            return videoController.getVideoDuration();
        }

        // With no ad or no video controller, the base class's duration is returned.
        return super.getVideoDuration();
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public void pauseVideo() {
        VideoController videoController = nativeAd != null ? nativeAd.getVideoController() : null;
        // A pause is sent only when the controller allows control and a video is known to be
        // playing.
        if(nativeAd != null && isVideoControllable(videoController) && playing) {
            videoController.pause();
        }
    }

    @Override
    public void prepare(final View view, ATNativePrepareInfo nativePrepareInfo) {
        if(nativeAd == null) {
            return;
        }
        // The click views from the prepare info are registered together with the root view, so the
        // SDK handles clicks on them.
        List<View> possibleViews = nativePrepareInfo.getClickViewList();

        nativeAd.registerViewForInteraction(view, possibleViews);
    }

    @Override
    public void resumeVideo() {
        VideoController videoController = nativeAd != null ? nativeAd.getVideoController() : null;
        if(nativeAd != null && isVideoControllable(videoController)) {
            // Play is issued only after an SDK-reported pause, and the flag is cleared so a second
            // resume does nothing.
            if(needResume) {
                videoController.play();
                needResume = false;
            }
        }
    }

    @Override
    public void setVideoMute(boolean mute) {
        VideoController videoController = nativeAd != null ? nativeAd.getVideoController() : null;
        if(nativeAd != null && isVideoControllable(videoController)) {
            // mute is called only when the requested state differs from the current one.
            if(videoController.isMute() != mute) {
                videoController.mute(mute);
            }
        }
    }

    public void startLoadAd(final Context context, final String placementId, final String payload, final String bidToken) {

    }

    private void bindAdData() {
        if(nativeAd != null) {
            setIconImageUrl(nativeAd.getAdIconUrl());
            setTitle(nativeAd.getAdTitle());
            setDescriptionText(nativeAd.getAdBody());
            setCallToActionText(nativeAd.getAdCallToAction());
            setAdChoiceIconUrl(nativeAd.getAdChoiceImageUrl());
            double rating = nativeAd.getAdStarRating();
            // A rating of zero or below is not passed on, so the base class's rating stays as it
            // was.
            if(rating > 0) {
                setStarRating(rating);
            }
            setMainImageUrl(nativeAd.getAdCoverImageUrl());
            GetappsAppInfo info = nativeAd.getGetappsAppInfo();
            if(info != null) {
                // The SDK's app info is wrapped in XMATAppInfo before it is handed to the base
                // class.
                XMATAppInfo appInfo = new XMATAppInfo(info);
                setAdAppInfo(appInfo);
            }
        }
    }

    private static boolean isVideoControllable(VideoController videoController) {
        if(videoController == null) {
            return false;
        }
        // A controller that exists but reports it cannot control playback is treated the same as
        // having no controller.
        return videoController.isCanControlsVideoPlay();
    }

    private void registerVideoListener() {
        VideoController videoController = nativeAd != null ? nativeAd.getVideoController() : null;
        if(nativeAd != null && nativeAd.isVideoAd() && videoController != null) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoStart() {
                    playing = true;
                    needResume = false;
                    notifyAdVideoStart();
                }

                @Override
                public void onVideoEnd() {
                    needResume = false;
                    playing = false;
                    notifyAdVideoEnd();
                }

                @Override
                public void onVideoError(int i) {
                    // An error is reported to the framework as a video end, and both flags are
                    // reset.
                    needResume = false;
                    playing = false;
                    notifyAdVideoEnd();
                }


                @Override
                public void onVideoClicked() {
                    notifyAdClicked();
                }

                @Override
                public void onVideoPause() {
                    needResume = true;
                }
            });
        }
    }

    public interface LoadCallbackListener {
        void onSuccess(CustomNativeAd ad);
        void onFail(String code, String msg);
    }
}
