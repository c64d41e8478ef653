/*
 * Lets the user pick services for one company, optionally tick archive tags, edit contact fields
 * and submit an order. initData reads the company bean and module code from the intent and wires
 * up the product list. It then starts three independent requests: the product list fills
 * mProductList, the ARCHIVES dictionary fills data and the tag layout, and the company info
 * pre-fills the form. Because replies can arrive in any order, each one touches only its own
 * state. Submitting, or opening the detail view, first rebuilds a comma-terminated id string from
 * the selection flags on mProductList.
 */
package com.solvevio.invoiceapplication.ui.activity.marketwatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.CompanyType;
import com.solvevio.invoiceapplication.bean.DaibanInfoBean;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.bean.ProductBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DaibanActivity extends BaseActivity {
    
    
    /**
     * Tag layout built from the ARCHIVES dictionary; the positions it reports as selected index
     * into data.
     */
    @BindView(R.id.fl_dangan)
    TagFlowLayout fl_dangan;
    @BindView(R.id.ll_dangan)
    LinearLayout ll_dangan;
    @BindView(R.id.btn_apply)
    Button btn_apply;
    @BindView(R.id.tv_company_name)
    TextView tv_company_name;
    @BindView(R.id.et_person)
    EditText et_person;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_memo)
    EditText et_memo;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_cash)
    TextView tv_cash;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_fl)
    LinearLayout ll_fl;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    /**
     * Read from the intent in initData. Every request sends its companyId, so a launch without
     * this extra fails on the first getCompanyId call.
     */
    private InvoiceCompanyBean invoiceCompanyBean;
    private String moduleCode;
    private BaseRecyclerAdapter<ProductBean> mAdapter;
    /**
     * Set by requestCompanyType and null until that reply arrives. The row click handler and both
     * id-building loops read and write the selection flags on these beans.
     */
    private List<ProductBean> mProductList;
    /**
     * Comma-joined archive tag names, rebuilt by getProductContent right before saveOrder sends
     * it.
     */
    private String productContent;
    /**
     * Archive dictionary entries in the same order as the tags; stays null unless getArchies
     * receives a non-empty list.
     */
    private List<CompanyType> data;
    
    /**
     * Packs the module code and company bean under the keys that initData reads back.
     */
    public static void startActivity(Context context, String moduleCode, InvoiceCompanyBean invoiceCompanyBean) {
        Intent intent = new Intent(context, DaibanActivity.class);
        intent.putExtra("moduleCode", moduleCode);
        intent.putExtra("bean", invoiceCompanyBean);
        context.startActivity(intent);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_daiban;
    }
    
    @Override
    protected String getTextTitle() {
        return "代办证照";
    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        invoiceCompanyBean = (InvoiceCompanyBean) getIntent().getSerializableExtra("bean");
        moduleCode = getIntent().getStringExtra("moduleCode");
        // Each row shows the product name and a selected or unselected icon chosen from the bean's
        // own isSelected flag, so the state survives rebinding and scrolling.
        mAdapter = new BaseRecyclerAdapter<ProductBean>(this, R.layout.layout_area_item) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, ProductBean item) {
                holder.setText(R.id.text_area_name, item.getName());
                if (item.isSelected()) {
                    holder.setImageResource(R.id.img_area_select, R.mipmap.icon_area_selected);
                } else {
                    holder.setImageResource(R.id.img_area_select, R.mipmap.icon_area_unselected);
                }
            }
        };
        // The click position indexes mProductList directly, which assumes the adapter shows that
        // same list in the same order. The handler flips the bean's flag before redrawing.
        mAdapter.setOnClickListener((itemView, position) -> {
            mProductList.get(position).setSelected(!mProductList.get(position).isSelected());
            // the company archive product shows the archive tag choices while selected
            if (mProductList.get(position).getCode().equals("PRODUCE_CODE_DQGSDA")){
                ll_fl.setVisibility(mProductList.get(position).isSelected()?View.VISIBLE:View.GONE);
                ll_dangan.setVisibility(mProductList.get(position).isSelected()?View.VISIBLE:View.GONE);
            }
            // A full refresh redraws the icon of the row just toggled.
            mAdapter.notifyDataSetChanged();
        });
        
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(mAdapter);
        // These calls do not depend on one another, so their order here does not fix the order of
        // the replies.
        requestCompanyType();
        getArchies();
        getCompanyInfo();
    }
    
    /**
     * Builds the id string from the selected products and sends the order. For example, products
     * with ids 3 and 7 selected give "3,7,", with a trailing comma.
     */
    private void SaveDaiban() {
        //saveOrder
        String productIds = "";
        // A product list that has not loaded yet counts as no selection.
        for (ProductBean productBean : mProductList == null ? new ArrayList<ProductBean>() : mProductList) {
            if (productBean.isSelected()) {
                productIds = productIds + productBean.getId() + ",";
            }
        }
        // An empty string means nothing was selected, so the method stops before any request is
        // made.
        if (StringUtil.isEmpty(productIds)) {
            ToastUtil.showToast(context, "请选择需要办理的业务！");
            return;
        }
        // Must run before the request is built so that productContent matches the tags ticked now.
        getProductContent();
        // The contact, phone and memo come from the edit fields, so any user edits after the
        // pre-fill are what is sent.
        HttpClient.getClient().saveOrder(SharedPref.getToken(), productIds, invoiceCompanyBean.getCompanyId(), et_person.getText().toString(), et_phone.getText().toString(), moduleCode, productContent, et_memo.getText().toString())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        Log.i("", "");
                        // On success the screen closes. On failure it shows the server message and
                        // keeps the form so the user can retry.
                        if (baseBean.isSuccess()) {
                            Toast.makeText(mContext, "提交成功！", Toast.LENGTH_SHORT).show();
                            DaibanActivity.this.finish();
                        } else {
                            Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        
                    }
                });
    }
    
    /**
     * Maps each selected tag position to its dictionary name and joins the names with commas, with
     * no trailing comma. For example, positions 0 and 2 over names A, B, C give "A,C"; no
     * selection gives "". The selection is copied into a list so it can be indexed, and the names
     * follow that collection's iteration order.
     */
    private void getProductContent() {
        List<Integer> selectedList = new ArrayList<>(fl_dangan.getSelectedList());
        StringBuffer authTypes = new StringBuffer();
        if (selectedList.size() > 0) {
            for (int i = 0; i < selectedList.size(); i++) {
                authTypes.append(data.get(selectedList.get(i)).getDictName());
                if (i != selectedList.size() - 1) {
                    authTypes.append(",");
                }
            }
        }
        productContent = authTypes.toString();
    }
    
    /**
     * Pre-fills the form from the company info. A null reply or null data leaves every field as it
     * was.
     */
    private void getCompanyInfo() {
        HttpClient.getClient().getCompanyInfo(SharedPref.getToken(), moduleCode, invoiceCompanyBean.getCompanyId())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<DaibanInfoBean>>(context) {
                    @Override
                    protected void _onNext(BaseBean<DaibanInfoBean> bean) {
                        if (bean != null && bean.getData() != null) {
                            tv_company_name.setText(bean.getData().getCompanyName());
                            et_person.setText(bean.getData().getContact());
                            et_phone.setText(bean.getData().getPhone());
                            tv_cash.setText(bean.getData().getRegRound());
                            tv_pay.setText(bean.getData().getPrice());
                            tv_time.setText(bean.getData().getEndDate());
                        }
                    }
                });
    }
    
    /**
     * compatResult unwraps the reply into the product list. That list replaces mProductList and
     * the adapter contents, so the initial selection state is whatever the returned beans carry.
     */
    private void requestCompanyType() {
        HttpClient.getClient().queryProductsByModuleCode(SharedPref.getToken(), moduleCode, invoiceCompanyBean.getCompanyId())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult())
                .subscribe(new ProgressDialogSubscriber<List<ProductBean>>(context) {
                    @Override
                    protected void _onNext(List<ProductBean> companyTypes) {
                        Log.i("", "");
                        mProductList = companyTypes;
                        mAdapter.clearAndAddList(mProductList);
                    }
                });
    }
    
    /**
     * Loads the ARCHIVES dictionary. Only a non-empty reply sets data and installs the tag
     * adapter; otherwise the tag layout stays empty.
     */
    private void getArchies() {
        HttpClient.getClient().queryDictsBySuperCode(SharedPref.getToken(), "ARCHIVES")
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult())
                .subscribe(new ProgressDialogSubscriber<List<CompanyType>>(context) {
                    @Override
                    protected void _onNext(List<CompanyType> companyTypes) {
                        if (companyTypes != null && companyTypes.size() > 0) {
                            data = companyTypes;
                            TagAdapter<CompanyType> adapter = new TagAdapter<CompanyType>(companyTypes) {
                                @Override
                                public View getView(FlowLayout parent, int position, CompanyType companyType) {
                                    // Inflated without attaching to the parent, because the flow
                                    // layout adds the returned view itself.
                                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_checkbox, fl_dangan, false);
                                    tv.setText(companyType.getDictName());
                                    return tv;
                                }
                            };
                            fl_dangan.setAdapter(adapter);
                        }
                        
                    }
                });
    }
    
    /**
     * Both buttons need at least one selected product. The detail view receives the ids, while
     * apply sends the whole order.
     */
    @OnClick({R.id.ll_detail, R.id.btn_apply})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_detail:
                // Same trailing-comma product list as SaveDaiban, passed to DocumentActivity; a
                // list not yet loaded counts as no selection.
                String productIds = "";
                for (ProductBean productBean : mProductList == null ? new ArrayList<ProductBean>() : mProductList) {
                    if (productBean.isSelected()) {
                        productIds = productIds + productBean.getId() + ",";
                    }
                }
                if (StringUtil.isEmpty(productIds)) {
                    ToastUtil.showToast(context, "请选择需要办理的业务！");
                    return;
                }
                // The trailing-comma id string is passed on unchanged, together with the company
                // id.
                DocumentActivity.startActivity(context, productIds, invoiceCompanyBean.getCompanyId());
                break;
            
            case R.id.btn_apply:
                SaveDaiban();
                break;
        }
    }
}
