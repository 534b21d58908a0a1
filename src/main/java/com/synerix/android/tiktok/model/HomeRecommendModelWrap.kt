/*
 * Wraps a possibly null HomeRecommendModel in Compose mutable states so that composables reading
 * the key, cover, digg count, completion or placeholder flag recompose when they change. Each
 * public property reads or writes its private state. Cover and digg count start from the wrapped
 * model and fall back to empty strings when it is null.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.util.UUID
import java.util.regex.Pattern

@Keep
class HomeRecommendModelWrap(
    val originModel: HomeRecommendModel?,
    isPlaceholder: Boolean = false,
    keyId: String? = null
){
    /**
     * No setter is exposed, so the key stays as computed at construction.
     */
    val keyId: String?
        get() = keyIdState.value

    var videoCover: String
        set(value) {
            videoCoverState.value = value
        }
        get() = videoCoverState.value

    var diggCount: String
        set(value) {
            diggCountState.value = value
        }
        get() = diggCountState.value

    var isComplete: Boolean
        set(value) {
            isCompleteState.value = value
        }
        get() = isCompleteState.value

    val isPlaceholder: Boolean
        get() = isPlaceholderState.value

    private val isPlaceholderState = mutableStateOf(isPlaceholder)

    /**
     * Always starts false, whatever the wrapped model holds.
     */
    private val isCompleteState = mutableStateOf(false)

    // Without a given key, use the video URL; an empty URL is replaced by a random id
    private val keyIdState: MutableState<String?> = mutableStateOf(
        if (keyId.isNullOrEmpty()) {
            // Null when originModel is null; then no random id is made and the key stays null.
            var id: String? = originModel?.video?.videoDownloadUrl
            if (id?.isEmpty() == true) {
                // A random UUID minus its four dashes leaves 32 hex characters.
                val pattern = Pattern.compile("-")
                id =
                    pattern.matcher(UUID.randomUUID().toString()).replaceAll("")
            }
            id
        } else {
            keyId
        }
    )

    private val videoCoverState = mutableStateOf(originModel?.video?.videoCover ?: "")
    private val diggCountState = mutableStateOf(originModel?.state?.diggCount ?: "")
}
