// Stand-in for iFlytek's RecognizerResult: holds the JSON text of one recognition result.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
