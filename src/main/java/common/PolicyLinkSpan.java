/*
 * A clickable text span that opens SimpleWebActivity on the terms of use or the privacy policy.
 * The page is chosen by the index given at construction, and its URL comes from SiteConfigHolder's
 * shared instance.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.synerix.android.downloader.scaffold.uicore.web.SimpleWebActivity;

import privacyconfig.SiteConfigHolder;

/**
 * A policy link that opens in the app: index 0 is the terms of use, 1 the privacy policy.
 */
public final class PolicyLinkSpan extends ClickableSpan {
    private final Activity activity;
    private final int index;

    public PolicyLinkSpan(Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View widget) {
        SiteConfigHolder site = SiteConfigHolder.Companion.getInstance();
        // Any index other than 0 picks the privacy policy. With no site config instance, the web
        // page still opens, with an empty URL extra.
        String url = site == null ? "" : index == 0 ? site.getTermsUrl() : site.getPolicyUrl();
        // The URL is read at tap time, so a config set after the span was created is still used.
        activity.startActivity(new Intent(activity, SimpleWebActivity.class).putExtra("URL", url));
    }
}
