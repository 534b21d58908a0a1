/*
 * Looks up the download screen's six views by id once, at construction, and keeps them in final
 * fields. Passing zero to ViewDataBinding means no observable local fields are tracked.
 */
package e9;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;

/**
 * Binding of download_activity.
 */
public class DownloadActivityBinding extends ViewDataBinding {
    public final View ivBack;
    public final ImageView ivVip;
    public final View pinterestView;
    public final ViewPager2 viewPager;
    public final TabLayout tabLayout;
    public final ViewGroup bannerContainer;

    public DownloadActivityBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // findViewById returns null for an id the inflated layout lacks, so any of these fields
        // can be null.
        this.ivBack = root.findViewById(R.id.ivBack);
        this.ivVip = root.findViewById(R.id.ivVip);
        this.pinterestView = root.findViewById(R.id.pinterestView);
        this.viewPager = root.findViewById(R.id.viewPager);
        this.tabLayout = root.findViewById(R.id.tabLayout);
        this.bannerContainer = root.findViewById(R.id.bannerContainer);
    }
}
