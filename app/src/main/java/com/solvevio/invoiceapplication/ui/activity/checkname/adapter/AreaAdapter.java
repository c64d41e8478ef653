/*
 * Binds each AreaBean row: its name goes into the text view and its isSelected flag picks the
 * selected or unselected mark.
 */
package com.solvevio.invoiceapplication.ui.activity.checkname.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.AreaBean;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<AreaBean, BaseViewHolder> {
    public AreaAdapter(int layoutResId, List<AreaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaBean item) {
        helper.setText(R.id.text_area_name, item.getName());
        // Both branches set the image, so a recycled row never keeps the mark of the area it
        // showed before.
        if (item.isSelected()) {
            helper.setImageResource(R.id.img_area_select, R.mipmap.icon_area_selected);
        } else {
            helper.setImageResource(R.id.img_area_select, R.mipmap.icon_area_unselected);
        }
    }
}
