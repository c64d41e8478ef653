/*
 * Lets the user apply for a moon cake for a chosen company and delivery address. On start the
 * screen shows the company from stored user info, loads the company list, preselects the first
 * company and calls isDone to ask the server whether that company already has an application,
 * which disables or re-enables the submit button. Picking another company repeats that check. An
 * address chosen in SelectAddressActivity comes back under request code 123 and sets deliveryId.
 * Submitting needs a non-empty deliveryId and a confirmed dialog, sends companyID, deliveryId and
 * the memo, and closes the screen when the server reports success.
 */
package com.solvevio.invoiceapplication.ui.activity.modifypwd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.google.gson.Gson
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.BaseBean
import com.solvevio.invoiceapplication.bean.CompanyType
import com.solvevio.invoiceapplication.bean.ContentBean
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean
import com.solvevio.invoiceapplication.bean.PlaceBean
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.ktbase.KtBaseActivity
import com.solvevio.invoiceapplication.net.HttpClient
import com.solvevio.invoiceapplication.net.HttpProvider
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber
import com.solvevio.invoiceapplication.ui.activity.SelectAddressActivity
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils

import kotlinx.android.synthetic.main.activity_mooncake.*
import org.jetbrains.anko.alert

class MoonCakeActivity : KtBaseActivity() {
    /**
     * Holds the list from getCompanys, and the picker's positions index into it, so position 0 is
     * the company preselected on load.
     */
    lateinit var mCompanyData: List<InvoiceCompanyBean>
    /**
     * Stays empty until an address comes back from SelectAddressActivity, and the submit tap
     * refuses to proceed while it is empty.
     */
    private var deliveryId: String = ""
    /**
     * Stays empty until getCompanys or the picker sets it, and the same value is sent to isDone,
     * to doSubmit and to the address screen.
     */
    private var companyID: String = ""
    private var companyName: String = ""
    /**
     * Keeps the layout's original button label so isDone can restore it after an earlier check
     * replaced the text.
     */
    private var submitLabel: CharSequence = ""
    override fun initData(savedInstanceState: Bundle?) {
        // This is read before any request starts, because isDone may overwrite the button text.
        submitLabel = btn_subbmit.text
        val userInfo = SharedPref.getUserInfo()
        // User info is stored as JSON and parsed into ContentBean, and its company name shows
        // until getCompanys replaces it with the first listed company.
        val contentBean = Gson().fromJson(userInfo, ContentBean::class.java)
        val tv_company_name = findViewById<EditText>(R.id.et_company_name)
        tv_company_name.setText(contentBean.companyNmae)
        getCompanys()
        // Attaches the click listener to all four views, but isDone may later detach and reattach
        // it on the submit button alone.
        setOnClick(btn_subbmit, iv_back, iv_down_arrow, iv_add_address)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mooncake
    }

    override fun getTextTitle(): String? {
        return null
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.btn_subbmit -> {
                    // Without a delivery address only a toast is shown and no request is made.
                    if (StringUtil.isEmpty(deliveryId)) {
                        Toast.makeText(this, "请选择配送地址！", Toast.LENGTH_SHORT).show()
                    }else{
                        // The request is sent only from the positive button of this confirmation
                        // dialog, and the negative button just dismisses it.
                        alert {
                            title="提示"
                            message="提交后不可修改，确定吗？"
                            positiveButton ("确定"){ doSubmit() }
                            negativeButton("取消") {}
                        }.show()
                    }
                }
                R.id.iv_back -> {
                    onBackPressed()
                }
                R.id.iv_down_arrow -> {
                    // This relies on getCompanys having already delivered a non-empty list; before
                    // that, mCompanyData is unset and the tap does nothing.
                    if (!this::mCompanyData.isInitialized) return
                    showSelectDialog(mCompanyData)
                }
                R.id.iv_add_address -> {
                    val intent = Intent(this, SelectAddressActivity::class.java)
                    // Passes 2 when rb_peisong is checked and 3 otherwise, together with the
                    // current companyID, which is still empty if the company list has not loaded.
                    intent.putExtra("type", if (rb_peisong.isChecked) 2 else 3)
                    intent.putExtra("companyId", companyID)
                    // Request code 123 must match the case handled in onActivityResult.
                    startActivityForResult(intent, 123)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Copies each company's id and name into a CompanyType in the same order as the input, so the
     * position the picker reports maps straight back to invoiceCompanyBeans.
     */
    fun showSelectDialog(invoiceCompanyBeans: List<InvoiceCompanyBean>) {
        val companyTypeList = ArrayList<CompanyType>()
        for (row in invoiceCompanyBeans) {
            val companyType = CompanyType()
            companyType.code = row.companyId
            companyType.dictName = row.companyName
            companyTypeList.add(companyType)
        }

        val optionsPickerViewUtils = OptionsPickerViewUtils.getOptionsPickerViewUtils()
        optionsPickerViewUtils.showCustomOptionPicker(context, companyTypeList, object : OptionsPickerViewUtils.OnPickItemSelected {
            // Only the position callback is used, and the value and city callbacks do nothing.
            override fun onPickItemSelected(value: String) {}
            override fun opPickItemSelectedOpsition(position: Int) {
                // For example, with three companies and the second one picked, position 1 selects
                // invoiceCompanyBeans[1].
                val row = invoiceCompanyBeans.get(position)
                companyID = row.companyId
                companyName = row.companyName
                findViewById<EditText>(R.id.et_company_name).setText(companyName)
                // A different company can have a different application status, so the submit
                // button state is checked again.
                isDone()
            }

            override fun opCityPickItemSelectedOpsition(code: String) {}
        }, false)
    }

    /**
     * On success the server message is shown and the activity finishes. On failure the screen
     * stays open with the message, so the user can retry.
     */
    fun doSubmit() {
        HttpClient.getClient().moonCakeApply(SharedPref.getToken(), companyID, deliveryId, et_memo_cake.text.toString())
                .compose(HttpProvider.bindLiefAndSchedulers<BaseBean<*>>(context))
                .subscribe(
                        object : ProgressDialogSubscriber<BaseBean<*>>(context) {
                            override fun _onNext(baseBean: BaseBean<*>) {
                                Log.i("", "")
                                if (baseBean.isSuccess) {
                                    Toast.makeText(this@MoonCakeActivity, baseBean.message, Toast.LENGTH_SHORT).show()
                                    finish()
                                } else {
                                    Toast.makeText(this@MoonCakeActivity, baseBean.message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
    }

    /**
     * Runs once from initData and sets the default selection that isDone, the address screen and
     * doSubmit all rely on.
     */
    private fun getCompanys() {
        HttpClient.getClient().getAllCompany(SharedPref.getToken())
                .compose(HttpProvider.compatResult<List<InvoiceCompanyBean>>())
                .compose(HttpProvider.bindLiefAndSchedulers<List<InvoiceCompanyBean>>(context))
                .subscribe(object : ProgressDialogSubscriber<List<InvoiceCompanyBean>>(context) {
                    // On a null or empty list mCompanyData is never assigned, so a later tap on
                    // the down arrow does nothing.
                    override fun _onNext(invoiceCompanyBeans: List<InvoiceCompanyBean>?) {
                        if (invoiceCompanyBeans != null && invoiceCompanyBeans.size > 0) {
                            mCompanyData = invoiceCompanyBeans
                            // The first company becomes the default, so isDone can check its
                            // status without the user opening the picker.
                            companyID = invoiceCompanyBeans[0].companyId
                            companyName = invoiceCompanyBeans[0].companyName
                            findViewById<EditText>(R.id.et_company_name).setText(companyName)
                            isDone()
                        } else {
                            Toast.makeText(context, "没有相关数据", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }

    private fun isDone() {
        HttpClient.getClient().queryCakeApply(SharedPref.getToken(), companyID)
                .compose(HttpProvider.bindLiefAndSchedulers<BaseBean<*>>(context))
                .subscribe(
                        object : ProgressDialogSubscriber<BaseBean<*>>(context) {
                            override fun _onNext(baseBean: BaseBean<*>) {
                                Log.i("", "")
                                // Success here means the selected company already has an
                                // application, not just that the query ran.
                                if (baseBean.isSuccess) {
                                    // When the query succeeds, the click listener is removed, so
                                    // later taps on the button do nothing until a company that
                                    // has not applied is chosen.
                                    btn_subbmit.setOnClickListener(null)
                                    btn_subbmit.text = "已提交"
                                    Toast.makeText(this@MoonCakeActivity, "已提交过申请！", Toast.LENGTH_SHORT).show()
                                } else {
                                    // Reattaching the listener and restoring the saved label
                                    // undoes the disabled state left by a previously selected
                                    // company that had already applied.
                                    setOnClick(btn_subbmit)
                                    btn_subbmit.text = submitLabel
                                    Toast.makeText(this@MoonCakeActivity, baseBean.message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
    }

    /**
     * Only request code 123 is handled, and a cancelled result leaves the shown address and
     * deliveryId unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 根据上面发送过去的请求码来区别
        when (requestCode) {
            123 -> if (resultCode == Activity.RESULT_OK) {
                val returnedData = data?.getStringExtra("data_return")
                Log.d("MainActivity", "returned data is $returnedData")
                val inBean = data?.getSerializableExtra("data") as PlaceBean
                // Fills the contact, phone and address fields from the returned PlaceBean, and its
                // id becomes the deliveryId that the submit check requires.
                et_username.setText(inBean.contact)
                et_phone.setText(inBean.phone)
                et_address.setText(inBean.address)
                deliveryId = inBean.id
            }
        }
    }
}
