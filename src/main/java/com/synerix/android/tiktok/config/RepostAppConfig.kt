package com.synerix.android.tiktok.config

import androidx.annotation.Keep
import com.synerix.android.tiktok.R
import com.blankj.utilcode.util.AppUtils
import tools.ToolItem
import tools.ToolType

@Keep
data class RepostAppConfig(
    val icon: String?,
    val name: String?,
    val pkgName: String?,
    var showIndex: Int = 4
) {

    /**
     * All three fields must be non-empty and the app of pkgName must be installed before this
     * config is used.
     */
    fun isValid(): Boolean {
        return !icon.isNullOrEmpty()
                && !name.isNullOrEmpty()
                && !pkgName.isNullOrEmpty()
                && AppUtils.isAppInstalled(pkgName)
    }

    /**
     * The local drawable is always set, and the remote icon URL is passed alongside it.
     */
    fun toToolItem(): ToolItem {
        return ToolItem(
            toolType = ToolType.REPOST_TO_APP,
            icon = R.drawable.ic_repost,
            0,
            iconUrl = icon,
            name = name
        )
    }
}
