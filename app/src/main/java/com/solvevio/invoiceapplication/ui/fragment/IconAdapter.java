/*
 * Binds each IconBean to a grid tile: its title goes into tv_name and its icon resource into
 * iv_icon.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.IconBean;

import java.util.List;

/**
 * Grid tiles: an icon above its title.
 */
public class IconAdapter extends BaseQuickAdapter<IconBean, BaseViewHolder> {
    public IconAdapter(int layoutResId, List<IconBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IconBean item) {
        // The calls chain because each BaseViewHolder setter returns the holder.
        helper.setText(R.id.tv_name, item.getTitle())
                .setImageResource(R.id.iv_icon, item.getIcon());
    }
}
