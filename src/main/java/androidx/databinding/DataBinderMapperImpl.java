/*
 * Maps layout ids to binding classes for data binding. The constructor registers the app's mapper
 * and then a second mapper from another package, and the merged base class asks each in turn. The
 * app mapper builds a binding from a single inflated root view for eight layouts and answers null
 * for any other layout.
 */
package androidx.databinding;

import android.view.View;

import databinding.ActivityGuideBinding;
import databinding.ActivityStoragePermissionTiktokBinding;
import databinding.ActivityVipGuidBinding;
import databinding.BrowserBinding;
import databinding.VideoEditBinding;
import databinding.VideoPreviewBinding;
import e9.DownloadActivityBinding;
import ta.ActivityPostGalleryDetailBinding;
import tiktok.video.downloader.nowatermark.tiktokdownload.R;

/**
 * The app's data-binding mapper (written by the data-binding compiler in a Gradle build): the
 * app's own layouts, then the mappers of its modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // The app mapper is added first, so it is asked first for a layout id.
        addMapper(new AppMapper());
        addMapper(new com.synerix.directad.DataBinderMapperImpl());
    }

    private static final class AppMapper extends DataBinderMapper {
        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            // layoutId is an R.layout resource id; an unlisted id falls to the default.
            switch (layoutId) {
                case R.layout.activity_guide:
                    return new ActivityGuideBinding(component, view);
                case R.layout.activity_vip_guid:
                    return new ActivityVipGuidBinding(component, view);
                case R.layout.activity_storage_permission_tiktok:
                    return new ActivityStoragePermissionTiktokBinding(component, view);
                // Binding class names do not follow every layout name; for example,
                // activity_browser gives BrowserBinding.
                case R.layout.activity_browser:
                    return new BrowserBinding(component, view);
                case R.layout.activity_video_edit:
                    return new VideoEditBinding(component, view);
                case R.layout.activity_video_preview:
                    return new VideoPreviewBinding(component, view);
                case R.layout.activity_post_gallery_detail:
                    return new ActivityPostGalleryDetailBinding(component, view);
                case R.layout.download_activity:
                    return new DownloadActivityBinding(component, view);
                default:
                    // Null means this mapper does not know the layout, leaving it to the next
                    // registered mapper.
                    return null;
            }
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            // A layout inflated as several root views gets no binding from this mapper.
            return null;
        }
    }
}
