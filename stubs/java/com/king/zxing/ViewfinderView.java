// Stand-in for ZXingLite 1.x ViewfinderView: a plain view drawing the scan frame and its label.
package com.king.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String labelText;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setLabelText(String text) {
        labelText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int side = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, left + side, top + side, paint);
        if (labelText != null) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(labelText, getWidth() / 2f, top + side + 2 * paint.getTextSize(), paint);
        }
    }
}
