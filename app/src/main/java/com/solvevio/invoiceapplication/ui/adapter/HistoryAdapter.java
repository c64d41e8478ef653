/*
 * Shows each CheckListChildBean as an image tile with a selection overlay.
 */
package com.solvevio.invoiceapplication.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.CheckListChildBean;
import com.solvevio.invoiceapplication.util.ImageLoaderManager;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<CheckListChildBean, BaseViewHolder> {
    public HistoryAdapter(int layoutResId , List<CheckListChildBean> data) {
        super(layoutResId , data);
    }

    @Override
    protected void convert(BaseViewHolder helper , CheckListChildBean item) {
        // The overlay only follows isChoose when the row is bound, so a changed flag shows only
        // after that row is bound again.
        helper.setVisible(R.id.fl_choose , item.isChoose());
        // mContext is the context held by BaseQuickAdapter.
        ImageLoaderManager.loadImage(mContext ,item.getFileUrl(),helper.getView(R.id.iv));
    }
}
