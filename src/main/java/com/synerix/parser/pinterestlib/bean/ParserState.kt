package com.synerix.parser.pinterestlib.bean

/** The state of a parse: the same states as the server parser's. */
typealias ParserState = com.synerix.android.tiktok.model.ServerParserState
