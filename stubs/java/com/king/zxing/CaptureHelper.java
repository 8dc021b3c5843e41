// Stand-in for ZXingLite 1.x CaptureHelper: no camera here, so onResume decodes the picture set by setPicture(path).
package com.king.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class CaptureHelper {
    private static String picture;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable scan = this::scan;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private OnCaptureCallback callback;

    /** The picture "in front of the camera" (a file path) until set again; null takes it away. */
    public static void setPicture(String path) {
        picture = path;
    }

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View torch) {
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.callback = callback;
        return this;
    }

    public void onCreate() {
    }

    /**
     * Decodes the set picture once on each resume, where ZXingLite's helper opens the camera and
     * keeps decoding preview frames.
     */
    public void onResume() {
        main.post(scan);
    }

    public void onPause() {
        main.removeCallbacks(scan);
    }

    public void onDestroy() {
        main.removeCallbacks(scan);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean support) {
        return this;
    }

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> formats) {
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        return this;
    }

    public CaptureHelper continuousScan(boolean continuous) {
        return this;
    }

    /** A picture without a readable code gives no callback, as a camera seeing none would. */
    private void scan() {
        Bitmap bitmap = picture == null ? null : BitmapFactory.decodeFile(picture);
        if (bitmap == null || callback == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            // The returned flag is ignored here, while ZXingLite's helper, when it is false, sets
            // the text as the activity result and finishes the activity.
            callback.onResultCallback(new MultiFormatReader().decode(image, hints).getText());
        } catch (NotFoundException e) {
            // nothing readable in view
        }
    }
}
