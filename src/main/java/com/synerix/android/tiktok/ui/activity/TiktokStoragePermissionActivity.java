/*
 * Shows a storage permission screen and finishes with a result for its caller. onCreate binds the
 * layout to StoragePermissionViewModel and rewrites the policy text's links into in-app
 * PolicyLinkSpans. It also seeds the view model's permissionGranted LiveData from the current
 * grant state and wires the grant button to request StoragePermissions.PERMISSIONS with request
 * code 1. onRequestPermissionsResult checks the permissions again and sets RESULT_OK when all are
 * granted. If any are denied without a rationale, it shows a dialog; otherwise it just finishes.
 * The back press and the close button both set defaultResult.
 */
package com.synerix.android.tiktok.ui.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import appinfo.AppInfoHolder;

import com.google.firebase.analytics.FirebaseAnalytics;

import base.BaseActivity;
import common.PolicyLinkSpan;
import common.SettingsClickListener;

import databinding.ActivityStoragePermissionTiktokBinding;

import info.AppInfo;

import kotlin.jvm.internal.Intrinsics;

import log.EventLog;

import permission.StoragePermissions;

import storage.PermissionCompat;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;

import viewmodel.StoragePermissionViewModel;

/**
 * Explains and requests storage permission; returns RESULT_OK once granted, or the default result
 * when the user backs out.
 */
public final class TiktokStoragePermissionActivity extends BaseActivity {
    /**
     * A value of 0 equals Activity.RESULT_CANCELED.
     */
    public static final int defaultResult = 0;
    public ActivityStoragePermissionTiktokBinding binding;

    @Override
    public final void onBackPressed() {
        setResult(defaultResult);
        super.onBackPressed();
    }

    @Override
    @SuppressLint({"ShowToast"})
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityStoragePermissionTiktokBinding viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_storage_permission_tiktok);
        Intrinsics.checkNotNullExpressionValue(viewBinding, "setContentView(...)");
        this.binding = viewBinding;
        // With a lifecycle owner set, LiveData bound in the layout, such as permissionGranted,
        // updates the views as it changes.
        this.binding.setLifecycleOwner(this);
        ActivityStoragePermissionTiktokBinding bindingVl = this.binding;
        if (bindingVl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        bindingVl.setViewModel(new ViewModelProvider(this).get(StoragePermissionViewModel.class));
        ActivityStoragePermissionTiktokBinding bindingVl2 = this.binding;
        if (bindingVl2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Without LinkMovementMethod, the clickable spans set below would not react to taps.
        bindingVl2.policyText.setMovementMethod(LinkMovementMethod.getInstance());
        // The policy string takes the terms and privacy texts as format arguments; HTML parsing in
        // legacy mode turns its anchors into URLSpans.
        CharSequence text = HtmlCompat.fromHtml(getString(R.string.storage_policy_tiktok, getString(R.string.terms_of_use_tiktok), getString(R.string.privacy_policy_tiktok)), HtmlCompat.FROM_HTML_MODE_LEGACY);
        Intrinsics.checkNotNullExpressionValue(text, "fromHtml(...)");
        SpannableStringBuilder policyBuilder = new SpannableStringBuilder(text);
        URLSpan[] urlSpans = policyBuilder.getSpans(0, text.length(), URLSpan.class);
        Intrinsics.checkNotNull(urlSpans);
        // The spans are numbered in getSpans order, so the first link gets index 0 and the second
        // gets 1; each PolicyLinkSpan receives that index.
        int linkIndex = 0;
        int len = urlSpans.length;
        int spanIndex = 0;
        // Replace each link with a span that handles the click in the app.
        while (spanIndex < len) {
            URLSpan span = urlSpans[spanIndex];
            Intrinsics.checkNotNull(span);
            PolicyLinkSpan linkSpan = new PolicyLinkSpan(this, linkIndex);
            // The replacement copies the original start, end and flags so that it covers the same
            // text, and removing the URLSpan leaves only the new span to handle the tap.
            policyBuilder.setSpan(linkSpan, policyBuilder.getSpanStart(span), policyBuilder.getSpanEnd(span), policyBuilder.getSpanFlags(span));
            policyBuilder.removeSpan(span);
            spanIndex++;
            linkIndex++;
        }
        ActivityStoragePermissionTiktokBinding bindingVl3 = this.binding;
        if (bindingVl3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        bindingVl3.policyText.setText(policyBuilder);
        ActivityStoragePermissionTiktokBinding bindingVl4 = this.binding;
        if (bindingVl4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        bindingVl4.closeButton.setOnClickListener(v -> {
            // Closing returns the same result as a back press.
            setResult(defaultResult);
            finish();
        });
        ActivityStoragePermissionTiktokBinding bindingVl5 = this.binding;
        if (bindingVl5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        StoragePermissionViewModel viewModel = bindingVl5.viewModel;
        // If either the view model or its LiveData is null, no initial value is set.
        if (viewModel != null) {
            MutableLiveData<Boolean> liveData = viewModel.permissionGranted;
            if (liveData != null) {
                boolean granted = false;
                // When the permission is granted by default, no runtime check is made.
                if (!PermissionCompat.isGrantedByDefault()) {
                    String[] permissions = StoragePermissions.PERMISSIONS;
                    int index = 0;
                    int deniedIndex = 0;
                    // deniedIndex becomes -1 only when every permission is already granted.
                    while (true) {
                        // Only the first two entries of PERMISSIONS are checked. If the first is
                        // denied, the loop breaks with deniedIndex 0. If the first is granted and
                        // the second denied, it breaks with 1. If both are granted, index reaches
                        // 2 and deniedIndex becomes -1.
                        if (index >= 2) {
                            deniedIndex = -1;
                            break;
                        } else if (ContextCompat.checkSelfPermission(this, permissions[index]) != PackageManager.PERMISSION_GRANTED) {
                            break;
                        } else {
                            index++;
                            deniedIndex = index;
                        }
                    }
                    // Granted only if both checks passed; the first denied permission leaves
                    // deniedIndex at its index.
                    if (deniedIndex == -1) {
                        granted = true;
                    }

                    liveData.setValue(granted);
                } else {
                    granted = true;

                    liveData.setValue(granted);
                }
            }
        }
        ActivityStoragePermissionTiktokBinding bindingVl6 = this.binding;
        if (bindingVl6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Request code 1 is the one onRequestPermissionsResult handles.
        bindingVl6.grantButton.setOnClickListener(v -> ActivityCompat.requestPermissions(this, StoragePermissions.PERMISSIONS, 1));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The outcome is read again through checkSelfPermission rather than from grantResults.
        if (requestCode == 1) {
            boolean grantedByDefault = PermissionCompat.isGrantedByDefault();
            String[] storagePermissions = StoragePermissions.PERMISSIONS;
            if (!grantedByDefault) {
                int index = 0;
                String denied;
                while (true) {
                    // denied stays null only when both checked permissions are granted.
                    if (index >= 2) {
                        denied = null;
                        break;
                    }
                    denied = storagePermissions[index];
                    if (ContextCompat.checkSelfPermission(this, denied) != PackageManager.PERMISSION_GRANTED) {
                        break;
                    }
                    index++;
                }
                if (denied != null) {
                    // Permissions denied without a rationale can only be granted from the settings.
                    // A granted permission has no rationale either, so only denied ones count.
                    int count = 0;
                    for (int j = 0; j < 2; j++) {
                        if (ContextCompat.checkSelfPermission(this, storagePermissions[j]) != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermissions[j])) {
                            count++;
                        }
                    }
                    // A count above zero means at least one permission can no longer be requested
                    // through the system prompt; with a count of zero, the activity finishes
                    // without setting a result, which leaves the result cancelled.
                    if (count > 0) {
                        AppInfo appInfo = AppInfoHolder.current;
                        String appName = appInfo == null ? null : appInfo.getAppName();
                        if (appName == null) {
                            // "App" is used when no app info or app name is available.
                            appName = "App";
                        }
                        String message = getString(R.string.need_storage_permission_desc, appName);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(message);
                        // Cancel only dismisses the dialog, so the activity stays open on this
                        // screen.
                        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).setPositiveButton(R.string.ok, new SettingsClickListener(this)).create().show();
                        return;
                    }
                    finish();
                    return;
                }
            }
            // This is reached when the permissions are granted by default or when both checked
            // permissions are granted.
            FirebaseAnalytics.getInstance(this).logEvent("photopermission_allow", null);
            EventLog.log("EventAgent logEvent[photopermission_allow], bundle=null");
            // RESULT_OK lets the caller tell a grant from a back press.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The event is logged on every resume, including a return from another screen or from the
        // settings.
        FirebaseAnalytics.getInstance(this).logEvent("go_open_screen_page", null);
        EventLog.log("EventAgent logEvent[go_open_screen_page], bundle=null");
    }
}
