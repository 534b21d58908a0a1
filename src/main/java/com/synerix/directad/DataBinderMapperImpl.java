/*
 * Maps two layout resource ids to their generated binding classes, checking that the root view's
 * tag names the expected layout before constructing the binding. Lookups go through a
 * SparseIntArray of internal numbers, and layouts not in it yield null.
 */
package com.synerix.directad;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import rc.DirectInitAdBinding;
import rc.DirectOpenAdBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LAYOUTDIRECTINITAD = 1;

  private static final int LAYOUT_LAYOUTDIRECTOPENAD = 2;

  /**
   * SparseIntArray.get returns 0 for an absent key, so the internal numbers start at 1 and a 0
   * result marks a layout this mapper does not handle.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(tiktok.video.downloader.nowatermark.tiktokdownload.R.layout.layout_direct_init_ad, LAYOUT_LAYOUTDIRECTINITAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(tiktok.video.downloader.nowatermark.tiktokdownload.R.layout.layout_direct_open_ad, LAYOUT_LAYOUTDIRECTOPENAD);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must equal the layout's generated tag string; a missing tag throws
      // RuntimeException and any other tag throws IllegalArgumentException rather than returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case LAYOUT_LAYOUTDIRECTINITAD: {
          if("layout/layout_direct_init_ad_0".equals(tag)) {
            return new DirectInitAdBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_direct_init_ad is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTDIRECTOPENAD: {
          if("layout/layout_direct_open_ad_0".equals(tag)) {
            return new DirectOpenAdBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_direct_open_ad is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null; otherwise a known layout has its first view's tag checked for
    // presence, and every path still ends in null.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
