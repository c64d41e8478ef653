/*
 * Shows one-column pickers over a list of strings or dictionary beans, plus month and date
 * pickers, and reports each pick through OnPickItemSelected. A list pick turns each item into
 * display text and a code by instanceof checks on four bean types, falling back to String.valueOf,
 * and the listener gets the text, the position and the code in that order. Date picks use the
 * platform DatePickerDialog, and month picks use a two-level year/month wheel built around the
 * current month. Callers reach it through a shared instance that is created lazily.
 */
package com.solvevio.invoiceapplication.util;

import android.app.DatePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.solvevio.invoiceapplication.bean.CompanyType;
import com.solvevio.invoiceapplication.bean.ProductBean;
import com.solvevio.invoiceapplication.bean.ServiceMonthBean;
import com.solvevio.invoiceapplication.net.bean.response.ShareholderPropByCompanyTypeBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 选择器: 列表选项 (字符串或字典类 bean) 和日期/月份
 */
public class OptionsPickerViewUtils {

    /**
     * Created on the first call and then kept; the class has no other fields, so sharing it
     * carries no pick data between calls.
     */
    private static OptionsPickerViewUtils instance;

    public static OptionsPickerViewUtils getOptionsPickerViewUtils() {
        if (instance == null) {
            instance = new OptionsPickerViewUtils();
        }
        return instance;
    }

    /**
     * A pick reports the shown text, then its position, then its code (the bean's code or id; the
     * text itself for a plain string). A date pick reports only the text.
     */
    public interface OnPickItemSelected {
        void onPickItemSelected(String value);

        void opPickItemSelectedOpsition(int position);

        void opCityPickItemSelectedOpsition(String code);
    }

    public void showCustomOptionPicker(Context context, List<?> data, OnPickItemSelected listener) {
        showCustomOptionPicker(context, data, listener, false);
    }

    // isDialog: the picker here is always shown as a dialog
    public void showCustomOptionPicker(Context context, List<?> data, OnPickItemSelected listener, boolean isDialog) {
        // Names are built once up front, so the callback reads the same text the wheel showed,
        // indexed by options1.
        List<String> names = new ArrayList<>();
        for (Object item : data) {
            names.add(nameOf(item));
        }
        // options1 is the chosen index into both names and data; options2 and options3 go unused
        // because only one wheel level is set.
        OptionsPickerView pickerView = new OptionsPickerBuilder(context, (options1, options2, options3, v) -> {
            listener.onPickItemSelected(names.get(options1));
            listener.opPickItemSelectedOpsition(options1);
            listener.opCityPickItemSelectedOpsition(codeOf(data.get(options1)));
        }).setTitleText("请选择").build();
        pickerView.setPicker(names, null, null);
        pickerView.show();
    }

    /**
     * Covers the same four bean types as codeOf, so a pick's text and code come from the same
     * bean; any other type shows its String.valueOf text.
     */
    private static String nameOf(Object item) {
        if (item instanceof CompanyType) return ((CompanyType) item).getDictName();
        if (item instanceof ServiceMonthBean) return ((ServiceMonthBean) item).getName();
        if (item instanceof ProductBean) return ((ProductBean) item).getName();
        if (item instanceof ShareholderPropByCompanyTypeBean) return ((ShareholderPropByCompanyTypeBean) item).getName();
        return String.valueOf(item);
    }

    /**
     * ServiceMonthBean and ProductBean report their id, while CompanyType and
     * ShareholderPropByCompanyTypeBean report their code.
     */
    private static String codeOf(Object item) {
        if (item instanceof CompanyType) return ((CompanyType) item).getCode();
        if (item instanceof ServiceMonthBean) return ((ServiceMonthBean) item).getId();
        if (item instanceof ProductBean) return ((ProductBean) item).getId();
        if (item instanceof ShareholderPropByCompanyTypeBean) return ((ShareholderPropByCompanyTypeBean) item).getCode();
        return String.valueOf(item);
    }

    // 选择月份 yyyy-MM, 不晚于本月
    public void showTimePickerView(Context context, OnPickItemSelected listener) {
        showTimePickerView(context, listener, false, 3);
    }

    /**
     * type 1: a date yyyy-MM-dd; 2: a date no later than today; 3: a month yyyy-MM no later than
     * this month; 4: a month, also in the coming years.
     */
    public void showTimePickerView(Context context, OnPickItemSelected listener, boolean isDialog, int type) {
        // now gives the dialog its starting date and, for type 2, its upper bound.
        Calendar now = Calendar.getInstance();
        // Types 3 and 4 both use the month wheel; only type 3 caps it at this month.
        if (type == 3 || type == 4) {
            showMonthPicker(context, listener, now, type == 3);
            return;
        }
        // DatePickerDialog months are zero-based, so March arrives as 2 and day 5 is written as
        // "-03-05".
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) ->
                listener.onPickItemSelected(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day)),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Only type 2 sets a maximum; type 1, and any value other than 2, 3 and 4, allows any
        // date.
        if (type == 2) {
            dialog.getDatePicker().setMaxDate(now.getTimeInMillis());
        }
        dialog.show();
    }

    private void showMonthPicker(Context context, OnPickItemSelected listener, Calendar now, boolean upToNow) {
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        List<String> years = new ArrayList<>();
        List<List<String>> months = new ArrayList<>();
        // Years run from 20 before this year up to this year when capped, or up to 10 after it
        // otherwise, which gives 21 or 31 entries.
        for (int year = thisYear - 20; year <= (upToNow ? thisYear : thisYear + 10); year++) {
            years.add(String.valueOf(year));
            List<String> yearMonths = new ArrayList<>();
            // When capped, the current year stops at this month (in the fifth month it lists 01 to
            // 05); every other year lists all twelve months.
            for (int month = 1; month <= (upToNow && year == thisYear ? thisMonth : 12); month++) {
                yearMonths.add(String.format(Locale.CHINA, "%02d", month));
            }
            months.add(yearMonths);
        }
        // options1 picks the year and options2 a month from that year's own inner list, giving
        // e.g. yyyy-07.
        OptionsPickerView pickerView = new OptionsPickerBuilder(context, (options1, options2, options3, v) ->
                listener.onPickItemSelected(years.get(options1) + "-" + months.get(options1).get(options2)))
                .setTitleText("选择月份").build();
        pickerView.setPicker(years, months, null);
        // Index 20 is always the current year because the list starts 20 years back, and thisMonth
        // - 1 selects this month on the zero-based second wheel.
        pickerView.setSelectOptions(20, thisMonth - 1, 0);
        pickerView.show();
    }
}
