/*
 * One choice of a question; isOther choices need typed text.
 */
package com.synerix.android.questionnaire.model

import androidx.annotation.Keep

@Keep
data class QuestionChoiceModel(
    val id: String,
    val desc: String,
    val isOther: Boolean
)
