// Stand-in for ZXingLite 1.x ViewfinderView: a plain view; it draws no scan frame or label.
package com.king.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelText(String text) {
    }
}
