package com.solvevio.invoiceapplication.ui.activity.progress.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.OpenProgressDetailBean;

import java.util.List;

/**
 * Renders each OpenProgressDetailBean as a row showing its name, its info text and a status icon
 * chosen from its code.
 */
public class OpenProgressAdapter extends BaseQuickAdapter<OpenProgressDetailBean, BaseViewHolder> {
    /**
     * OpenProgressActivity passes its own data list here, then appends to it and calls
     * notifyDataSetChanged.
     */
    public OpenProgressAdapter(int layoutResId, List<OpenProgressDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenProgressDetailBean item) {
        helper.setText(R.id.title,item.getName());
        helper.setText(R.id.content,item.getInfo());
        // Every branch, the last one included, sets the icon. Recycled rows would otherwise keep
        // the icon of whatever item they showed before.
        if ("ORDERITEM_STATUS_4_PASS".equals(item.getCode())){
            helper.setImageResource(R.id.iv_progress,R.mipmap.progress_4);
        } else if ("ORDERITEM_STATUS_2_REJECT".equals(item.getCode())){
            helper.setImageResource(R.id.iv_progress,R.mipmap.progress_2);
        } else if ("ORDERITEM_STATUS_1_PAUSE".equals(item.getCode())){
            helper.setImageResource(R.id.iv_progress,R.mipmap.progress_1);
        } else if ("ORDERITEM_STATUS_3_STOP".equals(item.getCode())){
            helper.setImageResource(R.id.iv_progress,R.mipmap.progress_3);
        } else if ("ORDERITEM_STATUS_0_START".equals(item.getCode())){
            helper.setImageResource(R.id.iv_progress,R.mipmap.progress_0);
        } else {
            // Unknown codes, and a null code, get the fallback icon.
            helper.setImageResource(R.id.iv_progress,R.mipmap.progress_5);
        }
    }
}
