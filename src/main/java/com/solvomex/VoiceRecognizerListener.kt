/*
 * Forwards speech-recognition callbacks to StartOrderDishActivity. Non-final results go to
 * printResult, the end of speech schedules stopVoiceListening, and errors are only logged.
 */
package com.solvomex

import android.os.Bundle
import com.solvomex.sys.utils.LogUtils
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import java.util.concurrent.TimeUnit
import rx.Observable

class VoiceRecognizerListener(private val activity: StartOrderDishActivity) :
    RecognizerListener {
    override fun onVolumeChanged(volume: Int, data: ByteArray?) {}
    override fun onBeginOfSpeech() {
    }

    /**
     * RxJava's delay runs on its computation scheduler by default, so stopVoiceListening(true) is
     * called on that thread two seconds later.
     */
    override fun onEndOfSpeech() {
        LogUtils.d("voicetalk", "onEndOfSpeech")
        // 说话结束两秒后停止监听
        Observable.just(1).delay(2, TimeUnit.SECONDS).subscribe { activity.stopVoiceListening(true) }
    }

    /**
     * The chunk flagged isLast is never passed to the activity.
     */
    override fun onResult(recognizerResult: RecognizerResult, isLast: Boolean) {
        if (!isLast) {
            activity.printResult(recognizerResult)
        }
    }

    override fun onError(mSpeechError: SpeechError?) {
        LogUtils.e(
            "voicetalk",
            "onErrorvoice" + mSpeechError?.getPlainDescription(true)
        )
    }

    override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
    }

}
