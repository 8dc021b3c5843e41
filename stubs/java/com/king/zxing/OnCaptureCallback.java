// Stand-in for ZXingLite 1.x OnCaptureCallback: told the text of a decoded code (true = handled).
package com.king.zxing;

public interface OnCaptureCallback {
    boolean onResultCallback(String result);
}
