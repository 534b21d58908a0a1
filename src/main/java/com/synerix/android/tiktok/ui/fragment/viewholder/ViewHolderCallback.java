/*
 * Declares four callbacks that each receive a MediaItem: edit, wallpaper and ringtone clicks, and
 * playing media.
 */
package com.synerix.android.tiktok.ui.fragment.viewholder;

import androidx.annotation.Keep;

import media.MediaItem;

@Keep
public interface ViewHolderCallback {

    void clickEdit(MediaItem data);

    void clickWallpaper(MediaItem data);

    void clickRingtone(MediaItem data);

    void playMedias(MediaItem data);

}
