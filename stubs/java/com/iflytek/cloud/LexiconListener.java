// Stand-in for iFlytek's LexiconListener: told when a hot-word upload is done (error null on success).
package com.iflytek.cloud;

public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}
