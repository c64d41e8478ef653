/*
 * Lets a user set one person's role and permissions within a company. initData reads the AuthBean,
 * company name and company id from the intent. getDefaultData then loads the role and permission
 * dictionaries into two tag layouts and preselects the person's current codes through getCurrent.
 * Selection listeners keep every permission selected while the COMPANY_ADMIN role is chosen.
 * saveData sends the chosen codes, and deleteData removes the account after a confirmation; on
 * success both post an AuthEvent and finish. Tag positions in the layouts index directly into
 * authList and roleTypeList, so those lists must stay the ones the adapters were built from.
 */
package com.solvevio.invoiceapplication.ui.activity.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.CompanyType;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.AuthEvent;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.bean.response.AuthBean;
import com.solvevio.invoiceapplication.net.bean.response.AuthCodeBean;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.util.StrUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class AddAuthActivity extends BaseActivity {
    /**
     * The person being edited, taken from the "data" extra. It supplies the login name for save
     * and delete, and the codes to preselect.
     */
    private AuthBean authBean;
    LayoutInflater mInflater;
    TagAdapter authAdapter;
    @BindView(R.id.auth_flowlayout)
    TagFlowLayout authFlowLayout;
    TagAdapter roleAdapter;
    @BindView(R.id.role_flowlayout)
    TagFlowLayout roleFlowLayout;
    /**
     * The permission dictionary. It is empty until the QQXR_USER_AUTH request returns, and after
     * that it is the same list the auth adapter shows.
     */
    List<CompanyType> authList;
    /**
     * The role dictionary from QQXR_USER_ROLE. Positions selected in roleFlowLayout are looked up
     * here.
     */
    List<CompanyType> roleTypeList;
    private Intent intent;
    @BindView(R.id.text_company_name)
    TextView textCompanyName;
    private String companyName;
    private String companyId;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_auth;
    }

    @Override
    protected String getTextTitle() {
        return "人员授权管理";
    }

    @Override
    protected void initData(Bundle savedInstanceState) throws ParseException {
        intent=getIntent();
        authBean=(AuthBean) intent.getSerializableExtra("data");
        companyName=intent.getStringExtra("companyName");
        textCompanyName.setText(companyName+"-"+authBean.getPersonName());
        companyId=intent.getStringExtra("companyId");
        authList=new ArrayList<>();
        roleTypeList=new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        // Without a bean, no listeners are attached and nothing is loaded, so the buttons do
        // nothing.
        if(authBean==null){
            return;
        }
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteData();
            }
        });
        // The loads start before the listeners are set. Both requests run asynchronously, and
        // either may finish first.
        getDefaultData();
        // At most one role can be selected, so the first element of the set is the chosen role.
        // Choosing COMPANY_ADMIN selects every permission tag. A non-empty authList also means the
        // auth request has returned, so authAdapter exists.
        roleFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                List<Integer> roleList=new ArrayList<>(selectPosSet);
                if(roleList.size()>0){
                    Integer index=roleList.get(0);
                    if(roleTypeList!=null&&roleTypeList.size()>0){
                        CompanyType companyType=roleTypeList.get(index);
                        if(companyType.getCode().equals("COMPANY_ADMIN")&&authList!=null&&authList.size()>0){
                            Set<Integer> set=new HashSet<>();
                            for(int i=0;i<authList.size();i++){
                                set.add(i);
                            }
                            authAdapter.setSelectedList(set);
                        }
                    }
                }
            }
        });
        // Reapplies the admin rule on every permission change. While the selected role is
        // COMPANY_ADMIN, deselecting a permission is undone by selecting all of them again. With
        // no role selected, permissions can change freely.
        authFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Set<Integer> indexSet=roleFlowLayout.getSelectedList();
                List<Integer> roleList=new ArrayList<>(indexSet);
                if(roleList.size()>0){
                    Integer index=roleList.get(0);
                    if(roleTypeList!=null&&roleTypeList.size()>0){
                        CompanyType companyType=roleTypeList.get(index);
                        if(companyType.getCode().equals("COMPANY_ADMIN")&&authList!=null&&authList.size()>0){
                            Set<Integer> set=new HashSet<>();
                            for(int i=0;i<authList.size();i++){
                                set.add(i);
                            }
                            authAdapter.setSelectedList(set);
                        }
                    }
               }

               }
        });
    }

    /**
     * Fetches the role and permission dictionaries with two separate requests. A null or empty
     * result leaves that layout without an adapter.
     */
    private void getDefaultData(){
        HttpClient.getClient().queryDictsBySuperCode(SharedPref.getToken(),"QQXR_USER_ROLE") .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult()).subscribe(new ProgressDialogSubscriber<List<CompanyType>>(context) {
            @Override
            protected void _onNext(final List<CompanyType> companyTypes) {
                if(companyTypes!=null&&companyTypes.size()>0){
                    roleTypeList=companyTypes;
                    // Limits roles to one choice. saveData and both listeners rely on this when
                    // they take the first selected index.
                    roleFlowLayout.setMaxSelectCount(1);
                    roleAdapter=new TagAdapter<CompanyType>(companyTypes) {
                        @Override
                        public View getView(FlowLayout parent, int position, CompanyType s) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.tag_checkbox,
                                    roleFlowLayout, false);
                            tv.setText(s.getDictName());
                            return tv;
                        }
                    };
                    String roleCode=authBean.getRoleCode();
                    if(!StrUtils.isEmpty(roleCode)){
                        List<String> codeList=new ArrayList<>();
                        codeList.add(roleCode);
                        // The preselection is set before setAdapter so the person's current role
                        // shows as checked. A role code that is missing from the dictionary
                        // selects nothing.
                        roleAdapter.setSelectedList(getCurrent(codeList,companyTypes));
                    }
                    roleFlowLayout.setAdapter(roleAdapter);
                }
            }
        });
        HttpClient.getClient().queryDictsBySuperCode(SharedPref.getToken(),"QQXR_USER_AUTH") .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult()).subscribe(new ProgressDialogSubscriber<List<CompanyType>>(context) {
            @Override
            protected void _onNext(final List<CompanyType> companyTypes) {
                if(companyTypes!=null&&companyTypes.size()>0){
                    authList=companyTypes;
                    authAdapter=new TagAdapter<CompanyType>(companyTypes) {
                        @Override
                        public View getView(FlowLayout parent, int position, CompanyType s) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.tag_checkbox,
                                    authFlowLayout, false);
                            tv.setText(s.getDictName());
                            return tv;
                        }
                    };
                    // Current permissions arrive as AuthCodeBean entries, and their codes are
                    // matched to dictionary positions.
                    List<AuthCodeBean> authCodeBeans=authBean.getList();
                    if(authCodeBeans!=null&&authCodeBeans.size()>0){
                        List<String> codeList=new ArrayList<>();
                        for(AuthCodeBean codeBean:authCodeBeans){
                            codeList.add(codeBean.getCode());
                        }
                        authAdapter.setSelectedList(getCurrent(codeList,companyTypes));
                    }
                    authFlowLayout.setAdapter(authAdapter);
                }
            }
        });
    }
    /**
     * Returns the positions in companyTypes whose code equals any entry of codeList. For example,
     * codes ["B"] against types A, B, C give {1}. Unknown codes are ignored, and repeats collapse
     * in the set. The cost is the product of the two list sizes.
     */
    public Set<Integer> getCurrent(List<String> codeList,List<CompanyType> companyTypes){
        Set<Integer> infoset = new HashSet<>();
        for(int i=0;i<companyTypes.size();i++){
            for(String code:codeList){
                if(code.equals(companyTypes.get(i).getCode())){
                    infoset.add(i);
                }
            }
        }
        return infoset;
    }

    /**
     * The extra keys used here must match those read in initData.
     */
    public static void startActivity(Context mContext,AuthBean authBean,String companyName,String companyId) {
        Intent newIntent = new Intent(mContext, AddAuthActivity.class);
        newIntent.putExtra("data",authBean);
        newIntent.putExtra("companyName",companyName);
        newIntent.putExtra("companyId",companyId);
        mContext.startActivity(newIntent);
    }

    /**
     * Asks for confirmation first. Only the positive button sends the delete request, using the
     * person's login name.
     */
    private void deleteData(){
        new AlertDialog.Builder(this)
                .setTitle("提示").setMessage("确定删除该账号")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int id) {
                              HttpClient.getClient().deleteAuthAccounts(SharedPref.getToken(),companyId,authBean.getLoginName()).compose(HttpProvider.bindLiefAndSchedulers(context))
                                      .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                                          @Override
                                          protected void _onNext(BaseBean baseBean) {
                                              // The server message is shown either way. On success
                                              // the code also posts an AuthEvent and closes the
                                              // screen.
                                              if(baseBean.isSuccess()){
                                                  Toast.makeText(mContext,baseBean.getMessage(),Toast.LENGTH_SHORT).show();
                                                  EventBus.getDefault().post(new AuthEvent());
                                                  finish();
                                              }else {
                                                  Toast.makeText(mContext,baseBean.getMessage(),Toast.LENGTH_SHORT).show();
                                              }
                                          }
                                      });
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }
    /**
     * Builds a comma-separated code string from the selected permission positions. For example,
     * positions 0 and 2 over codes A, B, C give "A,C". The order follows the set's iteration
     * order, not necessarily the tag order.
     */
    private void saveData(){
        List<Integer> indexList=new ArrayList<>(authFlowLayout.getSelectedList());
        StringBuffer authTypes=new StringBuffer();
        if(indexList.size()>0){
            for(int i=0;i<indexList.size();i++){
                int index=indexList.get(i);
                CompanyType companyType=authList.get(index);
                authTypes.append(companyType.getCode());
                if(i!=indexList.size()-1){
                    authTypes.append(",");
                }
            }

        }else {
            // When no permissions are selected, the request sends an empty string rather than
            // omitting the field.
            authTypes=null;
        }
        // The role stays empty when none is selected.
        String roleTypes="";
        List<Integer> indexRoleList=new ArrayList<>(roleFlowLayout.getSelectedList());
        if(indexRoleList.size()>0){
            int index=indexRoleList.get(0);
            CompanyType companyType=roleTypeList.get(index);
            roleTypes=companyType.getCode();
        }
        // Shows the server message. Only on success does it post AuthEvent and finish; otherwise
        // the form stays open.
        HttpClient.getClient().saveAuthAccounts(SharedPref.getToken(),companyId,authTypes!=null?authTypes.toString():"",authBean.getLoginName(),roleTypes).compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        Toast.makeText(mContext,baseBean.getMessage(),Toast.LENGTH_SHORT).show();
                        if(baseBean.isSuccess()){
                            Toast.makeText(mContext,baseBean.getMessage(),Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new AuthEvent());
                            finish();
                        }else {
                            Toast.makeText(mContext,baseBean.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
