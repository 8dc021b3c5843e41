// Stand-in for Android-PickerView's TimePickerView: a dialog with Android's DatePicker and/or TimePicker.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import java.util.Calendar;

public class TimePickerView {
    private final AlertDialog dialog;

    /** Fields not picked keep the value of the preselected date (now when none is set). */
    public TimePickerView(Context context, boolean[] type, Calendar date, OnTimeSelectListener listener) {
        Calendar selected = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = type[0] || type[1] || type[2] ? new DatePicker(context) : null;
        if (datePicker != null) {
            datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
            content.addView(datePicker);
        }
        // type[5], the seconds flag, is never read, so no seconds can be picked and they keep the
        // preselected date's value; Android-PickerView shows a seconds wheel when it is set.
        TimePicker timePicker = type[3] || type[4] ? new TimePicker(context) : null;
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(selected.get(Calendar.MINUTE));
            content.addView(timePicker);
        }
        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (datePicker != null) {
                        selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    }
                    if (timePicker != null) {
                        selected.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                        selected.set(Calendar.MINUTE, timePicker.getMinute());
                    }
                    listener.onTimeSelect(selected.getTime(), content);
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
