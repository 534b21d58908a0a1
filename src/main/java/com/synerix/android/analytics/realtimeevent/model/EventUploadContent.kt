/*
 * Wraps a list of event bundles under the top-level events field.
 */
package com.synerix.android.analytics.realtimeevent.model

import androidx.annotation.Keep

@Keep
data class EventUploadContent(
    val events: List<EventBundle>
)
