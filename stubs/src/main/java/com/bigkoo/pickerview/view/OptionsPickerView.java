// Stand-in for Android-PickerView: a dialog with up to three linked NumberPickers (the second and
// third follow the choice before them); OK reports the chosen indexes to OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's generic OptionsPickerView<T>, this class has no type parameter, so
 * setPicker accepts lists of any element type.
 */
public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int textColor, textSizeSp;
    private List<?> options1 = Collections.emptyList();
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;
    private int select1, select2, select3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int textColor, int textSizeSp) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.textColor = textColor;
        this.textSizeSp = textSizeSp;
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select1 = option1;
        select2 = option2;
        select3 = option3;
    }

    public void show() {
        LinearLayout row = new LinearLayout(context);
        NumberPicker p1 = column(row), p2 = options2 == null ? null : column(row), p3 = options3 == null ? null : column(row);
        fill(p1, options1, select1);
        if (p2 != null) fill(p2, sub(options2, p1.getValue()), select2);
        if (p3 != null) fill(p3, sub(sub(options3, p1.getValue()), p2.getValue()), select3);
        p1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (p2 != null) fill(p2, sub(options2, newVal), 0);
            if (p3 != null) fill(p3, sub(sub(options3, newVal), 0), 0);
        });
        if (p2 != null && p3 != null) {
            p2.setOnValueChangedListener((picker, oldVal, newVal) -> fill(p3, sub(sub(options3, p1.getValue()), newVal), 0));
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(row)
                .setPositiveButton("确定", (dialog, which) -> listener.onOptionsSelect(
                        p1.getValue(), p2 == null ? 0 : p2.getValue(), p3 == null ? 0 : p3.getValue(), row))
                .setNegativeButton("取消", null)
                .show();
    }

    private NumberPicker column(LinearLayout row) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Text colour and size are applied only from API 29 on; older devices keep NumberPicker's
        // defaults. The library's own picker applies both on every level.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(textColor);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics()));
        }
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static List<?> sub(List<?> list, int index) {
        Object item = list == null || index >= list.size() ? null : list.get(index);
        return item instanceof List ? (List<?>) item : Collections.emptyList();
    }

    private static void fill(NumberPicker picker, List<?> items, int selected) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(Math.min(Math.max(selected, 0), names.length - 1));
    }
}
