/*
 * Lexicon update callback that ignores both the lexicon id and any error.
 */
package com.solvomex

import com.iflytek.cloud.LexiconListener
import com.iflytek.cloud.SpeechError

class UpdateHotResultListener internal constructor() : LexiconListener {
    override fun onLexiconUpdated(lexiconId: String?, error: SpeechError?) {}
}
