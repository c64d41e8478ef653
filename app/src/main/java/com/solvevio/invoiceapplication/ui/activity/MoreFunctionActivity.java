/*
 * Shows a four-column grid of function modules fetched for the module group passed as the "id"
 * extra. Each tap is routed by module code, either to a web page whose URL gets the token and
 * companyId appended, or to a native company screen. When id is "8", the company selector is
 * hidden and modules load at once. Otherwise the company list is fetched first, a default company
 * is chosen, and only then are modules requested. The companyID and companyName fields are shared
 * by the selector, the picker and the grid's click handler, so taps use whichever company was
 * selected last.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.CompanyType;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.bean.ResponseModule;
import com.solvevio.invoiceapplication.bean.ResponseModuleRow;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.ktApi.data.BaseModel;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.company.CarManageActivity;
import com.solvevio.invoiceapplication.ui.activity.company.DeliveryActivity;
import com.solvevio.invoiceapplication.ui.activity.company.StaffManageActivity;
import com.solvevio.invoiceapplication.ui.activity.marketwatch.DaibanActivity;
import com.solvevio.invoiceapplication.ui.activity.marketwatch.DaibanListActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;
import com.solvevio.invoiceapplication.ui.adapter.RlvFunAdapter;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.ui.fragment.IconAdapter;
import com.solvevio.invoiceapplication.ui.fragment.viewmodel.HomeViewModel;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.ToastsKt;

/**
 * Shows a grid of module shortcuts scoped to a chosen company.
 */
public class MoreFunctionActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    IconAdapter adapter;
    /**
     * Module group id sent to queryAppModuleForPage. The value "8" also skips the company
     * selection step.
     */
    private String id;
    /**
     * Set from the fetched company list or the picker. It is appended to web URLs as companyId and
     * passed to native screens.
     */
    private String companyID;
    private String companyName;
    private String title;
    private HomeViewModel homeViewModel;
    private int mPage = 1;
    private String queryMonth = "";
    /**
     * Backing list handed to RlvFunAdapter. It is cleared and refilled in place, so the adapter
     * always sees the same instance.
     */
    private List<ResponseModuleRow> moduleRowList =new ArrayList<>();
    @BindView(R.id.ll_select)
    LinearLayout ll_select;
    @BindView(R.id.tv_select)
    TextView tv_select;
    /**
     * Filled only by getCompanys. The license module looks up the full company object here by
     * companyID.
     */
    List<InvoiceCompanyBean> mCompanyData;//获取所有公司

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_function;
    }

    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, MoreFunctionActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Passing companyID preselects that company once the company list arrives.
     */
    public static void startActivity(Context context, String id, String companyID) {
        Intent intent = new Intent(context, MoreFunctionActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("companyID", companyID);
        context.startActivity(intent);
    }
    /**
     * The optional title replaces the default screen title.
     */
    public static void startActivity(Context context, String id, String companyID, String title) {
        Intent intent = new Intent(context, MoreFunctionActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("companyID", companyID);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        // A missing or empty "title" extra falls back to the default title.
        if (StringUtil.isEmpty(getIntent().getStringExtra("title"))) {
            return "更多功能";
        } else {
            return getIntent().getStringExtra("title");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        id = getIntent().getStringExtra("id");
        // Four modules per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(new RlvFunAdapter(context, R.layout.rlv_fun_view,moduleRowList, new RlvFunAdapter.OnItemClickListener() {
            @Override
            public void itemClick(ResponseModuleRow t) {
                switch (t.getModuleCode()) {
                    case "MODULE_BAlANCE":
                        SingleWebActivity.startActivity(context, t.getModuleName(), t.getModuleUrl() + "?token=" + SharedPref.getToken() + "&companyId=" + companyID);
                        break;
                    case "MODULE_CASH":
                        SingleWebActivity.startActivity(context, t.getModuleName(), t.getModuleUrl() + "?token=" + SharedPref.getToken() + "&companyId=" + companyID);
                        break;
                    case "MODULE_PROFIT":
                        SingleWebActivity.startActivity(context, t.getModuleName(), t.getModuleUrl() + "?token=" + SharedPref.getToken() + "&companyId=" + companyID);
                        break;
                    case "MODULE_BALANCE_CONFIRM":
                        SingleWebActivity.startActivity(context, t.getModuleName(), t.getModuleUrl() + "?token=" + SharedPref.getToken() + "&companyId=" + companyID);
                        break;
                    case "MODULE_MY_COST": //我的成本
                        SingleWebActivity.startActivity(context, t.getModuleName(), t.getModuleUrl() + "?token=" + SharedPref.getToken() + "&companyId=" + companyID);
                        break;
                    case "MODULE_MY_TAX": //我的报税
                        SingleWebActivity.startActivity(context, t.getModuleName(), t.getModuleUrl() + "?token=" + SharedPref.getToken() + "&companyId=" + companyID);
                        break;
                    case "MODULE_AGENCY_LICENSE":
                        // Opens the licence flow for the company whose id equals companyID. If no
                        // company matches, nothing opens.
                        for (InvoiceCompanyBean company : mCompanyData) {
                            if (company.getCompanyId().equals(companyID)) DaibanActivity.startActivity(context, t.getProductCode(), company);
                        }
                        break;
                    case "MODULE_AGENCY_CHANGE":
                        ToastUtil.showToast(context,"敬请期待...");
                        break;
                    case "MODULE_AGENCY_QUERY":
                        // Opens the list of agency requests for the current company and this
                        // module's product code.
                        DaibanListActivity.startActivity(context, companyID,t.getProductCode());
                        break;
                    case "MODULE_COMPANY_VEHICLE": //车辆管理
                        // Vehicle management needs both the id and the display name of the
                        // selected company.
                        CarManageActivity.startActivity(context,companyID,companyName);
                        break;
                    case "MODULE_MY_EMPLOYEE": //我的员工
                        StaffManageActivity.startActivity(context,companyID);
                        break;
                    case "MODULE_MY_EXPRESS": //我的快递
                        DeliveryActivity.startActivity(context,companyID);
                        break;
                    default:
                        // Unknown codes still open a web page if the module supplies a URL.
                        // Otherwise a coming-soon toast is shown.
                        if (!StringUtil.isEmpty(t.getModuleUrl())) {
                            SingleWebActivity.startActivity(context, t.getModuleName(), t.getModuleUrl() + "?token=" + SharedPref.getToken() + "&companyId=" + companyID);
                        } else {
                            ToastUtil.showToast(context,"敬请期待...");
                        }
                        break;
                }
            }
        }));
        // Nested scrolling is turned off so the grid does not scroll on its own inside an outer
        // scroll container.
        recyclerView.setNestedScrollingEnabled(false);
        // Group "8" has no company selector and loads modules directly. Every other group waits
        // for the company list first.
        if(id.equals("8")){
            ll_select.setVisibility(View.GONE);
            getAppModule();
        }else {
            getCompanys();
        }

    }

    private void getAppModule() {
        // Requests the first page of up to 20 modules for this group. The observer is tied to this
        // activity's lifecycle.
        homeViewModel.queryAppModuleForPage(context, 1, 20, id).observe(this, new Observer<BaseModel<ResponseModule>>() {
            @Override
            public void onChanged(BaseModel<ResponseModule> objectBaseModel) {
                ResponseModule responseModule = objectBaseModel.getData();
                // With no data or an empty row list, the grid keeps whatever it showed before.
                if (responseModule != null) {
                    List<ResponseModuleRow> responseModuleRowList = responseModule.getRows();
                    if (responseModuleRowList != null && responseModuleRowList.size() > 0 ) {
                        int size = moduleRowList.size();
                        if(size>0){
                            // Clearing before addAll means a repeated load replaces the modules
                            // instead of appending to them.
                            moduleRowList.clear();
                            recyclerView.getAdapter().notifyItemMoved(0,size);
                        }
                        moduleRowList.addAll(responseModuleRowList);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }

            }
        });
    }
    /**
     * Loads every company for the token, then picks a default and triggers the module load. With
     * no companies, no modules are requested.
     */
    private void getCompanys() {
        HttpClient.getClient().getAllCompany(SharedPref.getToken())
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<List<InvoiceCompanyBean>>(context) {
                    @Override
                    protected void _onNext(List<InvoiceCompanyBean> invoiceCompanyBeans) {
                        // The company passed in as "companyID", else the first returned company,
                        // becomes the default selection before any module is loaded.
                        if (invoiceCompanyBeans != null && invoiceCompanyBeans.size() > 0) {
                            mCompanyData = invoiceCompanyBeans;
                            // The first company is the fallback when no returned id matches the
                            // "companyID" extra.
                            InvoiceCompanyBean selected = invoiceCompanyBeans.get(0);
                            for (InvoiceCompanyBean temp : invoiceCompanyBeans) {
                                // For example, if the extra is "C2" and the companies are C1, C2,
                                // C3, then C2 is selected. A missing extra matches none, so C1 is
                                // kept.
                                if (temp.getCompanyId().equals(getIntent().getStringExtra("companyID"))) {
                                    selected = temp;
                                    break;
                                }
                            }
                            tv_select.setText(selected.getCompanyName());
                            companyID = selected.getCompanyId();
                            companyName = selected.getCompanyName();
                            getAppModule();
                            // The picker becomes available only after companies have loaded, so
                            // mCompanyData is set whenever the dialog opens.
                            tv_select.setOnClickListener(v->{
                                showSelectDialog(mCompanyData);
                            });
                        } else {
                            ToastsKt.toast(context, "没有相关数据");
                        }

                    }

                });
    }
    /**
     * Copies each company into a CompanyType, with the id as code and the name as dictName, in
     * list order for the picker.
     */
    public void showSelectDialog(List<InvoiceCompanyBean> invoiceCompanyBeans) {
        List<CompanyType> companyTypeList = new ArrayList<>();
        for (InvoiceCompanyBean row : invoiceCompanyBeans) {
            CompanyType companyType = new CompanyType();
            companyType.setCode(row.getCompanyId());
            companyType.setDictName(row.getCompanyName());
            companyTypeList.add(companyType);
        }

        OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, companyTypeList, new OptionsPickerViewUtils.OnPickItemSelected() {
            @Override
            public void onPickItemSelected(String value) {

            }

            @Override
            public void opPickItemSelectedOpsition(int position) {
                // Because the picker list was built in the same order, position indexes
                // invoiceCompanyBeans directly. The new id and name are used by later module taps.
                InvoiceCompanyBean row = invoiceCompanyBeans.get(position);
                tv_select.setText(row.getCompanyName());
                companyID = row.getCompanyId();
                companyName = row.getCompanyName();
            }

            @Override
            public void opCityPickItemSelectedOpsition(String value) {

            }
        },false);
    }

}
