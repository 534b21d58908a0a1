/*
 * Handles the fetched user agent: a non-null value stops the timing metric, logs its duration and
 * stores the string on the client, while null only logs an error.
 */
package com.vungle.ads.internal.network

import K1.a_2
import com.vungle.ads.AnalyticsClient
import com.vungle.ads.TimeIntervalMetric
import com.vungle.ads.internal.util.Logger

internal class UserAgentListener(
    private val uaMetric: TimeIntervalMetric,
    private val client: VungleApiClient
) :
    a_2<String> {
    override fun accept(value: String?) {
        if (value != null) {
            uaMetric.markEnd()
            AnalyticsClient.logMetric(uaMetric.metricType, uaMetric.calculateIntervalDuration())
            client.uaString = value
        } else {
            // On null, the client's uaString is left as it was.
            Logger.e(
                "VungleApiClient",
                "Cannot Get UserAgent. Setting Default Device UserAgent"
            )
            AnalyticsClient.logError(
                7,
                "Fail to get user agent."
            )
        }
    }
}
