/*
 * Screen for adding or editing a company delivery address. On start it reads the address type, the
 * company id and an optional existing PlaceBean from the intent. It then asks the server whether a
 * default address may be added, prefills the form when the bean carries an address, and parses a
 * province/city/area JSON asset on a background thread. The region picker opens only after that
 * parse sets isLoaded, and its selection fills province, city and area. saveDeliverInfo sends
 * these with the form fields and closes the screen when the server reports success.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.JsonBean;
import com.solvevio.invoiceapplication.bean.PlaceBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.GetJsonDataUtil;

import java.util.ArrayList;

import org.json.JSONArray;

public class AddAddressActivity extends BaseActivity {

    @BindView(R.id.et_addr_detail)
    EditText et_addr_detail;
    @BindView(R.id.et_area)
    TextView et_area;
    @BindView(R.id.et_mail)
    EditText et_mail;
    @BindView(R.id.et_contact)
    EditText et_contact;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.rb_yes)
    RadioButton rb_yes;
    @BindView(R.id.rb_no)
    RadioButton rb_no;
    @BindView(R.id.rb_peisong)
    RadioButton rb_peisong;
    @BindView(R.id.rb_kuaidi)
    RadioButton rb_kuaidi;

    /**
     * Address type from the intent extra "type", or 0 if the extra is absent; both server calls
     * receive it as text.
     */
    private int type;
    /**
     * Company the address belongs to; both the default check and the save request receive it
     * unchanged.
     */
    private String companyID;
    /**
     * Existing address when editing; a null bean or one with an empty address means a new address.
     * Its id, or an empty string, goes with the save request.
     */
    private PlaceBean mPlaceBean;

    /**
     * Becomes true only when the default-address check succeeds with the exact message compared in
     * requestIsDefault; it stays false otherwise, including when the request fails.
     */
    private boolean canDefault = false;

    /**
     * Opens the screen with its three extras; pass a PlaceBean with a non-empty address for edit
     * mode, or null to add a new address.
     */
    public static void startActivity(Context context, int type, String companyId, PlaceBean mPlaceBean) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("companyId", companyId);
        intent.putExtra("PlaceBean", mPlaceBean);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        // Same test as the prefill in initData: a bean with a non-empty address gives the edit
        // title, and anything else gives the add title.
        if (getIntent().getSerializableExtra("PlaceBean") != null&&!StringUtil.isEmpty(((PlaceBean) getIntent().getSerializableExtra("PlaceBean")).getAddress())) {
            return "修改配送地址";
        }
        return "新增配送地址";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent mIntent = getIntent();
        type = mIntent.getIntExtra("type", 0);
        companyID = mIntent.getStringExtra("companyId");
        mPlaceBean = (PlaceBean) mIntent.getSerializableExtra("PlaceBean");
        // Issued before the form is filled; its answer arrives asynchronously and only updates
        // canDefault.
        requestIsDefault();

        // Prefill runs only in edit mode. Type "2" checks rb_peisong and "3" checks rb_kuaidi,
        // while other values leave the radio buttons as the layout set them; the area and email
        // fields are not prefilled.
        if (mPlaceBean != null && !StringUtil.isEmpty(mPlaceBean.getAddress())) {
            if ("2".equals(mPlaceBean.getType())) {
                rb_peisong.setChecked(true);
            } else if ("3".equals(mPlaceBean.getType())) {
                rb_kuaidi.setChecked(true);
            }
            et_addr_detail.setText(mPlaceBean.getAddress());
            et_contact.setText(mPlaceBean.getContact());
            et_phone.setText(mPlaceBean.getPhone());

        }

        //保存修改地址
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDeliverInfo();
            }
        });
        //地址选择器
        et_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerView();
            }
        });

        //子线程中解析省市区数据
        final Thread thread = new Thread(AddAddressActivity.this::initJsonData);
        // The province JSON is parsed off the main thread, and until parsing finishes
        // showPickerView returns without showing anything.
        thread.start();

    }

    private void saveDeliverInfo() {
        // All four text fields must be non-empty before any request is made; the check runs on the
        // raw text, while the values sent are trimmed.
        if (StringUtil.isEmpty(et_addr_detail.getText().toString()) || StringUtil.isEmpty(et_mail.getText().toString()) || StringUtil.isEmpty(et_contact.getText().toString()) || StringUtil.isEmpty(et_phone.getText().toString())) {
            ToastUtil.showToast(context, "请完善信息！");
            return;
        }

        String id;
        // Empty id when there is no bean or the bean has no id, otherwise the existing id, so the
        // request carries the same parameter in both modes.
        if (mPlaceBean == null || StringUtil.isEmpty(mPlaceBean.getId())) {
            id = "";
        } else {
            id = mPlaceBean.getId();
        }

        // Region parts come from the last picker selection. The default flag is "1" when rb_yes is
        // checked and "0" otherwise, and type is sent as text, so 2 becomes "2".
        HttpClient.getClient().saveDeliverInfo(
                SharedPref.getToken()
                , companyID
                , province
                , city
                , area
                , et_addr_detail.getText().toString().trim()
                , et_contact.getText().toString().trim()
                , et_phone.getText().toString().trim()
                , et_mail.getText().toString().trim()
                , type + ""
                , id + ""
                , rb_yes.isChecked() ? "1" : "0"
        )
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {

                    @Override
                    protected void _onNext(BaseBean lastBean) {
                        // Only a successful response shows the toast and closes the screen; an
                        // unsuccessful one leaves the form open with its input.
                        if (lastBean.isSuccess()) {
                            ToastUtil.showToast(AddAddressActivity.this.context, "添加成功！");
                            finish();
                        }
                    }
                });
    }

    private void requestIsDefault() {
        HttpClient.getClient().vaildateDefaultAddress(SharedPref.getToken(), companyID, type + "")
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean lastBean) {
                        // Success alone is not enough: the message must also equal this exact
                        // text, and any other message keeps canDefault false.
                        if (lastBean.isSuccess() && lastBean.getMessage().equals("可以新增！")) {
                            canDefault = true;
                        }
                    }
                });
    }

    //地址选择器
    String province, city, area;

    private void showPickerView() {// 弹出选择器

        // Blocks the picker until initJsonData has built the three lists; a tap during loading is
        // ignored with no feedback.
        if (!isLoaded) {
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = options1Items.get(options1).getPickerViewText();
                // The three indices point into parallel lists: options1 picks the province,
                // options2 a city in it and options3 an area in that city. For indices 1,0,2 the
                // code reads options2Items[1][0] and options3Items[1][0][2], and the field shows
                // the three names joined with no separator.
                city = options2Items.get(options1).get(options2);
                area = options3Items.get(options1).get(options2).get(options3);
                et_area.setText(province + city + area);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        // Preselects the province at index 8 and the first city and first area under it.
        pvOptions.setSelectOptions(8, 0, 0);
        pvOptions.show();
    }

    /**
     * Province entries shown in the first picker column; initJsonData replaces the whole list.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    /**
     * options2Items.get(i) holds the city names of province i, in the order of that province's
     * city list.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * options3Items.get(i).get(c) holds the area names of city c in province i. A city with no
     * areas gets a single empty string, so every city has a third-level list.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Written by the parsing thread and read on the UI thread when the area field is tapped.
     */
    private boolean isLoaded = false;

    /**
     * For each province it collects the city names, and for each city the areas, then appends both
     * per-province lists so that index i matches options1Items.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        isLoaded = true;//数据加载完成后才允许弹出选择器
    }


    /**
     * Reads the text as a JSON array and converts each element with Gson into a JsonBean. If any
     * step throws, it clears isLoaded and returns the entries parsed so far, or an empty list if
     * the text is not an array.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isLoaded = false;
        }
        return detail;
    }
}
