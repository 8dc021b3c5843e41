// Stand-in for iFlytek's SpeechRecognizer: no microphone or cloud here, the run "speaks" with setUtterance(text).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class SpeechRecognizer {
    private static final int NO_SPEECH = 10118;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String utterance;
    static SpeechRecognizer listening;

    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private final Runnable noSpeech = () -> {
        listening = null;
        listener.onError(new SpeechError(NO_SPEECH, "no speech heard"));
    };

    /** The next utterance heard: a session listening now hears it at once, else the next session does. */
    public static void setUtterance(String text) {
        utterance = text;
        if (text != null && listening != null) {
            listening.hear();
        }
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        int code = SpeechUtility.utility == null ? 1 : 0;
        MAIN.post(() -> initListener.onInit(code));
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int updateLexicon(String name, String content, LexiconListener lexiconListener) {
        MAIN.post(() -> lexiconListener.onLexiconUpdated(name, null));
        return 0;
    }

    /** Hears the supplied utterance, or reports no speech once the "vad_bos" silence (ms) has passed. */
    public int startListening(RecognizerListener recognizerListener) {
        cancel();
        listener = recognizerListener;
        listening = this;
        if (utterance != null) {
            hear();
        } else {
            String bos = params.get("vad_bos");
            post(noSpeech, bos == null ? 5000 : Long.parseLong(bos));
        }
        return 0;
    }

    private void hear() {
        String text = utterance;
        utterance = null;
        listening = null;
        MAIN.removeCallbacks(noSpeech, this);
        RecognizerListener l = listener;
        post(() -> {
            l.onBeginOfSpeech();
            l.onVolumeChanged(15, new byte[0]);
            l.onEndOfSpeech();
            l.onResult(new RecognizerResult(toJson(text)), true);
        }, 0);
    }

    /** {"ws":[{"cw":[{"w":word}]},...]}, one entry per word (a word keeps its trailing blanks). */
    private static String toJson(String text) {
        StringBuilder ws = new StringBuilder();
        for (String word : text.split("(?<=\\s)(?=\\S)")) {
            ws.append(ws.length() == 0 ? "" : ",").append("{\"cw\":[{\"w\":").append(JSONObject.quote(word)).append("}]}");
        }
        return "{\"ws\":[" + ws + "]}";
    }

    private void post(Runnable r, long delayMillis) {
        MAIN.postAtTime(r, this, SystemClock.uptimeMillis() + delayMillis);
    }

    /** Ends the session: nothing more is heard, a result already heard still arrives. */
    public void stopListening() {
        MAIN.removeCallbacks(noSpeech, this);
        if (listening == this) {
            listening = null;
        }
    }

    public void cancel() {
        MAIN.removeCallbacksAndMessages(this);
        if (listening == this) {
            listening = null;
        }
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
