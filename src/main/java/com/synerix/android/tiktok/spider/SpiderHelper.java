/*
 * Builds, once at class load, the list of web pages used to extract video links, and receives
 * those pages' results through JSHolder. Each SpiderSite pairs a page URL with a JavaScript
 * snippet read from the remote config value "tiktok_spider_config"; if none can be read, two
 * built-in sites are used instead. Each built-in script, once run in a page, fills in the page's
 * form, submits it and watches the result element. It then calls onResult or onError on an object
 * named JSH, and those calls match the methods of JSHolder.
 */
package com.synerix.android.tiktok.spider;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.synerix.android.tiktok.App;
import com.google.firebase.analytics.FirebaseAnalytics;

import config.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import log.EventLog;

import model.VideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SpiderHelper {
    public static final int defaultCode;
    /** The sites to fetch from: the remote config's, else the built-in ones. */
    public static final ArrayList<SpiderSite> sites;

    static {
        defaultCode = 0;
        // sites holds this same list, so the entries parsed below and any built-ins added
        // afterwards are all visible through it.
        ArrayList list = new ArrayList<>();
        sites = list;
        String config = AppConfig.getString("tiktok_spider_config", "");
        // Any exception ends parsing but keeps the entries already added, so a partly valid config
        // still suppresses the built-in sites.
        try {
            JSONArray array = new JSONArray(config);
            if (array.length() > 0) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // An element that is not an object gives null here, and the next line then
                    // throws, ending the loop.
                    JSONObject object = array.optJSONObject(i);
                    // Only one key is read from each object; an object with no keys throws
                    // NoSuchElementException, which the catch below absorbs.
                    String url = object.keys().next();
                    Intrinsics.checkNotNull(url);
                    // optString returns non-string values in their string form.
                    String script = object.optString(url);
                    Intrinsics.checkNotNullExpressionValue(script, "optString(...)");
                    list.add(new SpiderSite(url, script));
                }
            }
        } catch (Exception e) {}
        // Built-in sites, used when the remote config provides none.
        if (list.isEmpty()) {
            // Both scripts look up the input, the submit button and the result element by id,
            // reporting code 101 for any that is missing. They then set the input, click submit
            // and listen for DOMNodeInserted. The first script takes the link labelled "NO
            // watermark" as the video and the one labelled "MP3" as the audio. The second keeps
            // the last link containing ".mp4" and passes the image as headUrl, where the first
            // passes it as coverUrl. Each removes its listener after reporting.
            list.addAll(Arrays.asList(new SpiderSite[]{new SpiderSite("https://lovetik.com/",
                    "javascript:(function(){var g,e=\"\",b=\"\",a=\"\",f=\"\",d=\"_replace_\";function c(m){var h=m.target;if(g){h.removeEventListener(\"DOMNodeInserted\",m.callee,false);return}var q=h.getElementsByClassName(\"dow-pro\");if(q.length>0){var k=q[0].getElementsByTagName(\"img\");if(k.length>0){f=k[0].src}var n=q[0].getElementsByTagName(\"span\");if(n.length>0){b=n[0].innerText}}var r=h.getElementsByTagName(\"li\");if(r.length>0){for(var j=0;j<r.length;j++){var p=r[j].getElementsByTagName(\"span\")[0].innerText;if(p.indexOf(\"NO watermark\")>=0){g=r[j].getElementsByTagName(\"a\")[0].href}else{if(p.indexOf(\"MP3\")>=0){e=r[j].getElementsByTagName(\"a\")[0].href}}}if(g){JSH.onResult(d,b,a,f,g,e);h.removeEventListener(\"DOMNodeInserted\",m.callee,false);return}}else{var o=h.getElementsByTagName(\"span\");if(o.length>0){var l=o[0].innerText;JSH.onError(d,102,\"lovetik parse error \"+l);h.removeEventListener(\"DOMNodeInserted\",m.callee,false);return}}}window.onload=function(){var j=document.getElementById(\"k__input\");if(!j){JSH.onError(d,101,\"inputText can't found!\")}var h=document.getElementById(\"btn-start\");if(!h){JSH.onError(d,101,\"submitBtn can't found!\")}var i=document.getElementById(\"result_container\");if(!i){JSH.onError(d,101,\"resultDiv can't found!\")}j.value=d;h.click();i.addEventListener(\"DOMNodeInserted\",c,false)}}());"),
                    new SpiderSite("https://snaptik.app/",
                    "javascript:(function(){var g,e=\"\",b=\"\",a=\"\",f=\"\",d=\"_replace_\";function c(l){var k=l.target;if(g){k.removeEventListener(\"DOMNodeInserted\",l.callee,false);return}var o=k.getElementsByTagName(\"img\");if(o.length>0){a=o[0].src}var o=k.getElementsByTagName(\"img\");if(o.length>0){a=o[0].src}var n=k.getElementsByTagName(\"h3\");if(n.length>0){b=n[0].innerText}var h=k.getElementsByTagName(\"a\");if(h.length>0){for(var j=0;j<h.length;j++){var m=h[j].href;if(m!=undefined&&m.indexOf(\".mp4\")>=0){g=m}}if(g){JSH.onResult(d,b,a,f,g,e);k.removeEventListener(\"DOMNodeInserted\",l.callee,false);return}}}window.onload=function(){var j=document.getElementById(\"url\");if(!j){JSH.onError(d,101,\"inputText can't found!\")}var h=document.getElementById(\"submiturl\");if(!h){JSH.onError(d,101,\"submitBtn can't found!\")}var i=document.getElementById(\"snaptik-video\");if(!i){JSH.onError(d,101,\"resultDiv can't found!\")}j.value=d;h.click();i.addEventListener(\"DOMNodeInserted\",c,false)}}());")}));
        }
    }

    @Keep
    public final class JSHolder {
        private final String TAG;

        public JSHolder() {
            this.TAG = "SpiderHelper#JSHolder::";
        }

        @JavascriptInterface
        public final void onError(String sourceUrl, int errorCode, String errMsg) {
            Intrinsics.checkNotNullParameter(sourceUrl, "sourceUrl");
            Intrinsics.checkNotNullParameter(errMsg, "errMsg");
            if (errorCode == 101) {
                int code = SpiderHelper.defaultCode;
                throw null;
            } else if (errorCode == 102 && sourceUrl.length() > 0) {
                throw null;
            } else {
                App.Companion.get();
                new Bundle();
                throw null;
            }
        }

        @JavascriptInterface
        public final void onResult(String sourceUrl, String name, String headUrl, String coverUrl, String videoUrl, String mp3Url) {
            Intrinsics.checkNotNullParameter(sourceUrl, "sourceUrl");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(headUrl, "headUrl");
            Intrinsics.checkNotNullParameter(coverUrl, "coverUrl");
            Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
            Intrinsics.checkNotNullParameter(mp3Url, "mp3Url");
            // Only a non-empty video URL counts as success; an empty one falls through to the
            // parse-error report with the site URL.
            if (videoUrl.length() > 0) {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.videoUrl = videoUrl;
                videoInfo.mp3Url = mp3Url;
                // An empty name is replaced by the current time in milliseconds, so the result
                // always carries a non-empty name.
                videoInfo.name = name.length() == 0 ? String.valueOf(System.currentTimeMillis()) : name;
                videoInfo.coverUrl = coverUrl;
                videoInfo.headUrl = headUrl;
                throw null;
            }
            // The same bundle goes to Firebase Analytics and to the local EventLog line.
            App app = App.Companion.get();
            Bundle bundle = new Bundle();
            bundle.putString("site", sourceUrl);
            bundle.putString("real_cause", "no water mark url is empty");
            FirebaseAnalytics.getInstance(app).logEvent("tech_spider_parse_error", bundle);
            EventLog.log("EventAgent logEvent[tech_spider_parse_error], bundle=" + bundle);
            throw null;
        }

        public final String getTAG() {
            return this.TAG;
        }
    }
}
