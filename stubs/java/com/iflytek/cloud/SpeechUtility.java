// Stand-in for iFlytek's SpeechUtility: there is no cloud service here, so it only records that it was created.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    static SpeechUtility utility;

    /** A new start of the app has no listening session (matters when tests start it again in one JVM). */
    public static SpeechUtility createUtility(Context context, String params) {
        SpeechRecognizer.listening = null;
        utility = new SpeechUtility();
        return utility;
    }
}
