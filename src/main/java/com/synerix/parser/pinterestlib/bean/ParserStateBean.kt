package com.synerix.parser.pinterestlib.bean

import androidx.annotation.Keep

// 封装解析状态
@Keep
data class ParserStateBean<T>(
        val parsingState: ParserState,
        val parserData: T? = null
)
