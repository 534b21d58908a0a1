/*
 * Answer payload for submission, referencing the question only by id.
 */
package com.synerix.android.questionnaire.model

import androidx.annotation.Keep

@Keep
data class AnswerSubmitModel(
    val questionId: String,
    val choices: List<String>,
    val inputText: String = ""
)
