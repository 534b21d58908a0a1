package com.synerix.android.questionnaire.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** How a question is answered: one choice or several. */
@Keep
enum class QuestionType {
    /**
     * These strings must match the served JSON. The enum names themselves can change.
     */
    @SerializedName("single")
    SINGLE,

    @SerializedName("multiple")
    MULTIPLE
}
