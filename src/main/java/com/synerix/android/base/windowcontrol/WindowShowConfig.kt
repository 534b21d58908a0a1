/*
 * Describes how a window is allowed to show, through limits on days, daily and lifetime counts,
 * intervals, target countries and start thresholds, with every field optional so a config only
 * needs to set the limits it uses. The companion holds a shared, mutable table of preset configs
 * keyed by WindowId key strings.
 */
package com.synerix.android.base.windowcontrol

import window.WindowId
import androidx.annotation.Keep

@Keep
data class WindowShowConfig(
    val enable: Boolean = true,
    val showUserIds: String? = null,
    // 窗口展示总天数
    val showDays: Int = 0,
    // 窗口展示时的每日最大次数
    val dailyTimes: Int = 0,
    // 窗口生命周期内展示的最大次数
    val lifecycleTimes: Int = 0,
    val customIntervalDaysConfig: CustomIntervalDaysConfig? = null,
    val customIntervalTimes: String? = null,
    val customIntervalTimesConfig: CustomIntervalTimesConfig? = null,
    // 窗口被用户手动关闭后的几天内不展示
    val userCloseIntervalDaysConfig:UserCloseIntervalDaysConfig? = null,
    // 窗口展示间隔次数
    val intervalTimes: Int = 0,
    // 窗口展示间隔时间（分钟）
    val intervalDuration: Int = 0,
    // 窗口展示间隔天数
    val intervalDays: Int = 0,
    // 窗口展示的生效最大天数（最早一次展示时间到当前的天数间隔）
    val maxRangDays: Int = 0,
    // 窗口展示的目标国家
    val showCountries: String? = null,
    // 重启后清空间隔计数
    val clearIntervalInfoOnRestart: Boolean = true,
    val startThreshold: StartThreshold? = null,
    // app启动后满足最短启动时间后才允许开始计时
    val startTimeMinThreshold: Int = 0,
    val dailyValidDurationMin: Int = 0,
) {

    /**
     * Each preset sets only a few fields; the rest keep constructor defaults, e.g.
     * POST_NOTIFICATIONS sets only intervalDays = 3, so dailyTimes stays 0 and
     * clearIntervalInfoOnRestart stays true, while SUBSCRIPTION_LAUNCH sets it to false.
     */
    companion object {
        @JvmField
        val Default = mutableMapOf(
            WindowId.SUBSCRIPTION_LAUNCH.key to WindowShowConfig(
                enable = true,
                showDays = 7,
                dailyTimes = 2,
                maxRangDays = 60,
                clearIntervalInfoOnRestart = false
            ),
            WindowId.SUBSCRIPTION_AFTER_DOWNLOAD.key to WindowShowConfig(
                enable = true,
                showDays = 7,
                dailyTimes = 1,
                intervalDuration = 5,
                maxRangDays = 60,
                clearIntervalInfoOnRestart = true,
                startThreshold = StartThreshold(1, true)
            ),
            WindowId.POST_NOTIFICATIONS.key to WindowShowConfig(
                enable = true,
                intervalDays = 3
            ),
            WindowId.DOWNLOAD_NOTIFICATIONS.key to WindowShowConfig(
                enable = true,
                dailyTimes = 1
            ),
            WindowId.SCORE_DIALOG_FIVE_STAR.key to WindowShowConfig(
                enable = true,
                dailyTimes = 1,
                intervalDays = 3,
            ),
            WindowId.SCORE_DIALOG_NORMAL.key to WindowShowConfig(
                enable = true,
                dailyTimes = 1,
                intervalDays = 14
            )
        )
    }

}
