/*
 * Binds AuthBean records to rows of a given layout. Each row shows the person name, the role name
 * and the first entry of the bean's code list. A tap on a row's set button goes to the listener
 * supplied at construction. The adapter base class calls convert for each row it binds, passing
 * the matching item.
 */
package com.solvevio.invoiceapplication.ui.activity.auth;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.net.bean.response.AuthBean;
import com.solvevio.invoiceapplication.net.bean.response.AuthCodeBean;

import java.util.List;

public class AuthAdapter  extends BaseQuickAdapter<AuthBean, BaseViewHolder> {

    /**
     * Receives the row's item whenever that row's btn_set is tapped. It is stored exactly as
     * passed to the constructor.
     */
    private AuthAdapter.OnSetClickListener onItemClickListener;

    public interface OnSetClickListener{
        void onClick(AuthBean ticketSubject);
    }

    public AuthAdapter(int layoutResId, List<AuthBean> data, AuthAdapter.OnSetClickListener onItemClickListener) {
        super(layoutResId, data);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AuthBean item) {
        helper.setText(R.id.tv_name, item.getPersonName());
        helper.setText(R.id.tv_role_name, item.getRoleName());
        List<AuthCodeBean> codeBeanList = item.getList();
        // Only the first AuthCodeBean is shown. A null or empty list writes an empty string, so a
        // recycled row does not keep a previous item's text.
        if (codeBeanList != null && codeBeanList.size() > 0){
            helper.setText(R.id.tv_auth_name, codeBeanList.get(0).getName());
        }else {
            helper.setText(R.id.tv_auth_name, "");
        }

        // A new listener is set on every bind and captures this row's item, so a recycled view
        // reports the item it currently shows.
        helper.getView(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(item);
            }
        });

    }


}
