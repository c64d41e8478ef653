/*
 * Shows the user's stored identity details read-only. It fetches a PersonBean with the saved
 * token, copies each value into the bound views and loads the two card images. A tap on a filled
 * field then hands the field's trimmed text to AppUtil.CopyText. onResume runs the fetch every
 * time. initData also runs it unless the stored status is "0", in which case it only prefills the
 * contact phone. The header action opens PersonalAuthActivity, and returning from it resumes this
 * screen and reloads the data.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.PersonBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.util.AppUtil;
import com.solvevio.invoiceapplication.util.ImageLoaderManager;

public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_id_number)
    EditText et_id_number;
    @BindView(R.id.et_nation)
    EditText et_nation;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.tv_id_type)
    TextView tv_id_type;
    @BindView(R.id.et_addr)
    EditText et_addr;
    @BindView(R.id.et_area)
    TextView et_area;
    @BindView(R.id.et_addr_detail)
    EditText et_addr_detail;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.tv_birth)
    TextView tv_birth;
    @BindView(R.id.tv_start_date)
    TextView tv_start_date;
    @BindView(R.id.tv_end_date)
    TextView tv_end_date;
    /**
     * Starts with a fixed default and is overwritten by the sex value of each successful fetch; it
     * is held in this field only.
     */
    private String str_sex = "男";
    @BindView(R.id.iv_card_back)
    ImageView iv_card_back;
    @BindView(R.id.iv_card_front)
    ImageView iv_card_front;

    private boolean isFront;
    /**
     * Filled only by _onNext. The back-side id comes from getFileId and the front-side id from
     * getFileIdTwo.
     */
    private String frontId, backId;
    /**
     * Image URLs from the same response, paired the same way as the ids above and passed to
     * ImageLoaderManager.
     */
    private String frontUrl, backUrl;
    @BindView(R.id.tv_filter)
    TextView tv_filter;

    private String imgTime = "";

    @Override
    protected String getTextTitle() {
        return "个人信息";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tv_id_type.setText("身份证");
        // equals is called on the literal, so a null status counts as not "0" and also triggers
        // the fetch.
        if (!"0".equals(SharedPref.getStatus())) {
            requestPerson();
        } else
            et_phone.setText(SharedPref.getContactPhone());

        // With touch focus off, a tap on these fields does not open the keyboard and is delivered
        // as a click to onClick. et_email is not in this list, so it can still take focus by
        // touch.
        et_name.setFocusableInTouchMode(false);
        et_id_number.setFocusableInTouchMode(false);
        et_nation.setFocusableInTouchMode(false);
        et_addr.setFocusableInTouchMode(false);
        et_addr_detail.setFocusableInTouchMode(false);
        et_phone.setFocusableInTouchMode(false);
        tv_filter.setText("修改");
        tv_filter.setVisibility(View.VISIBLE);
        // No result is read back from the edit screen; the fields refresh through onResume when
        // the user returns.
        tv_filter.setOnClickListener(v-> startActivity(new Intent(context,PersonalAuthActivity.class)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info;
    }


    private void requestPerson() {
        // Runs as token request, then lifecycle and scheduler binding, then compatResult, after
        // which _onNext receives a PersonBean directly. The progress dialog comes from
        // ProgressDialogSubscriber.
        HttpClient.getClient().getPerson(SharedPref.getToken())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult())
                .subscribe(new ProgressDialogSubscriber<PersonBean>(context) {
                    @Override
                    protected void _onNext(PersonBean personBean) {
                        et_name.setText(personBean.getName());
                        et_id_number.setText(personBean.getIdCard());
                        tv_birth.setText(personBean.getBirthday());
                        str_sex = personBean.getSex();
                        et_nation.setText(personBean.getNation());
                        et_addr.setText(personBean.getCurrentAddress());
                        tv_start_date.setText(personBean.getValidStartDate());
                        tv_end_date.setText(personBean.getValidEndDate());
                        et_area.setText(personBean.getRegion());
                        et_addr_detail.setText(personBean.getAddress());
                        et_phone.setText(personBean.getConcatPhone());
                        et_email.setText(personBean.getEmail());
                        // The unsuffixed file fields belong to the back of the card and the Two
                        // fields to the front; keep this pairing when changing the bean.
                        backUrl = personBean.getFileUrl();
                        backId = personBean.getFileId();

                        frontUrl = personBean.getFileUrlTwo();
                        frontId = personBean.getFileIdTwo();
                        ImageLoaderManager.loadImage(context, backUrl, iv_card_back);
                        ImageLoaderManager.loadImage(context, frontUrl, iv_card_front);
                    }
                });
    }

    // Tapping a filled field copies its text to the clipboard
    @OnClick({R.id.et_name, R.id.et_id_number, R.id.et_nation, R.id.tv_birth,
            R.id.tv_start_date, R.id.tv_end_date, R.id.et_addr, R.id.et_addr_detail, R.id.et_area,
            R.id.et_phone, R.id.et_email})
    public void onClick(View view) {
        // The clicked view's id picks the field. Text is trimmed before the empty check and again
        // for the copy, so "  abc " copies "abc" and an all-space field copies nothing.
        switch (view.getId()) {
            case R.id.et_name:
                if (!StringUtil.isEmpty(et_name.getText().toString().trim()))
                    AppUtil.CopyText(context, et_name.getText().toString().trim());
                break;
            case R.id.et_id_number:
                if (!StringUtil.isEmpty(et_id_number.getText().toString().trim()))
                    AppUtil.CopyText(context, et_id_number.getText().toString().trim());
                break;
            case R.id.et_nation:
                if (!StringUtil.isEmpty(et_nation.getText().toString().trim()))
                    AppUtil.CopyText(context, et_nation.getText().toString().trim());
                break;
            case R.id.tv_birth:
                if (!StringUtil.isEmpty(tv_birth.getText().toString().trim()))
                    AppUtil.CopyText(context, tv_birth.getText().toString().trim());
                break;
            case R.id.tv_start_date:
                if (!StringUtil.isEmpty(tv_start_date.getText().toString().trim()))
                    AppUtil.CopyText(context, tv_start_date.getText().toString().trim());
                break;
            case R.id.tv_end_date:
                if (!StringUtil.isEmpty(tv_end_date.getText().toString().trim()))
                    AppUtil.CopyText(context, tv_end_date.getText().toString().trim());
                break;
            case R.id.et_addr:
                if (!StringUtil.isEmpty(et_addr.getText().toString().trim()))
                    AppUtil.CopyText(context, et_addr.getText().toString().trim());
                break;
            case R.id.et_addr_detail:
                if (!StringUtil.isEmpty(et_addr_detail.getText().toString().trim()))
                    AppUtil.CopyText(context, et_addr_detail.getText().toString().trim());
                break;
            case R.id.et_area:
                if (!StringUtil.isEmpty(et_area.getText().toString().trim()))
                    AppUtil.CopyText(context, et_area.getText().toString().trim());
                break;
            case R.id.et_phone:
                if (!StringUtil.isEmpty(et_phone.getText().toString().trim()))
                    AppUtil.CopyText(context, et_phone.getText().toString().trim());
                break;
            case R.id.et_email:
                if (!StringUtil.isEmpty(et_email.getText().toString().trim()))
                    AppUtil.CopyText(context, et_email.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Reloads on every resume whatever the stored status is, so edits made in
        // PersonalAuthActivity show up on return.
        super.onResume();
        requestPerson();
    }
}
