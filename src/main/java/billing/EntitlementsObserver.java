/*
 * Watches entitlement updates and, when a subscription is in grace period or account hold, shows a
 * dialog whose fix button opens the Play subscriptions page for that product and this package. The
 * time of the last showing is kept in the manager's preferences, so the dialog waits 24 hours
 * before showing again, even across launches.
 */
package billing;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.synerix.android.purchase.billing.issue.PaymentIssueManager;
import com.synerix.android.purchase.data.EntitlementsBean;

import purchase.PurchaseAgent;
import tiktok.video.downloader.nowatermark.tiktokdownload.R;

/**
 * When a subscription's payment is failing (grace period or account hold), asks the user to fix
 * the payment in Google Play, at most once a day.
 */
public final class EntitlementsObserver implements Observer<EntitlementsBean> {
    static final String LAST_SHOWN_KEY = "payment_issue_last_shown";
    /**
     * 24 * 3,600,000 = 86,400,000 ms, one day; the L makes the product a long.
     */
    static final long INTERVAL_MS = 24 * 3600_000L;

    private final PaymentIssueManager manager;

    public EntitlementsObserver(PaymentIssueManager manager) {
        this.manager = manager;
    }

    @Override
    public void onChanged(EntitlementsBean bean) {
        AppCompatActivity activity = manager.activity;
        // No dialog is shown without an attached, running activity to host it.
        if (bean == null || activity == null || activity.isFinishing()) {
            return;
        }
        // A grace period picks the grace title; otherwise it is account hold and takes the hold
        // title.
        boolean grace = bean.isInGracePeriod();
        if (!grace && !bean.isAccountHold()) {
            return;
        }
        long now = PurchaseAgent.currentTimeMillis();
        // A missing key reads as 0, so no earlier stamp holds back a first issue. If shown at
        // 10:00, a change at 20:00 gives 10 h < 24 h and is skipped.
        if (now - manager.preferences.getLong(LAST_SHOWN_KEY, 0) < INTERVAL_MS) {
            return;
        }
        // The stamp is written before the dialog shows, so a cancelled dialog still counts as
        // shown.
        manager.preferences.edit().putLong(LAST_SHOWN_KEY, now).apply();
        Uri subscriptions = Uri.parse("https://play.google.com/store/account/subscriptions?sku="
                + bean.getProduct_identifier() + "&package=" + activity.getPackageName());
        new AlertDialog.Builder(activity)
                .setTitle(grace ? R.string.payment_issue_grace_title : R.string.payment_issue_hold_title)
                .setMessage(R.string.payment_issue_desc)
                .setPositiveButton(R.string.payment_issue_fix, (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, subscriptions)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
