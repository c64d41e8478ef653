/*
 * Collects a request form and submits it through EntrustHandleViewmodel.companyApply. On start it
 * fills the contact fields from user info stored as JSON and loads the industry types that feed a
 * picker. A date picker sets the start time, and the type picker sets both the shown type text and
 * typeCode. On confirm the fields are checked in order, then the form is submitted, and a
 * successful result shows a dialog that closes the screen.
 */
package com.solvevio.invoiceapplication.ui.activity.entrusthandle

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import com.google.gson.Gson
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.CompanyType
import com.solvevio.invoiceapplication.bean.ContentBean
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.ktbase.KtBaseActivity
import com.solvevio.invoiceapplication.ui.activity.entrusthandle.viewmodel.EntrustHandleViewmodel
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils
import kotlinx.android.synthetic.main.activity_entrust_handle.*
import org.jetbrains.anko.alert

class EntrustHandleActivity : KtBaseActivity() {


    private val entrustHandleViewmodel by viewModels<EntrustHandleViewmodel>()

    /**
     * Filled asynchronously by getCType, so the type picker shows only the entries that have
     * arrived when it opens.
     */
    private val typeList = ArrayList<CompanyType>()
    /**
     * Stays empty until a type is picked and is sent to companyApply as is; validation checks the
     * type text, not this code.
     */
    private var typeCode = ""

    override fun initData(savedInstanceState: Bundle?) {
        setOnClick(
            btn_eh_ok,
            tv_start_time,
            tv_type,
            iv_select_type
        )
        getCType()
        getInfo()
    }

    /**
     * Fields that are null in the stored JSON become empty strings; nothing is filled if the
     * stored string is empty or parses to null.
     */
    private fun getInfo() {
        val userInfo = SharedPref.getUserInfo()
        if (userInfo.isNotEmpty()) {
            val content: ContentBean? = Gson().fromJson(userInfo, ContentBean::class.java)
            content?.let {
                var address = it.contactAddress
                if (address == null) {
                    address = ""
                }
                var personName = it.personName
                if (personName == null) {
                    personName = ""
                }
                var phone = it.contactPhone
                if (phone == null) {
                    phone = ""
                }
                et_contacts_name.setText(personName)
                et_contacts_phone.setText(phone)
                et_contacts_address.setText(address)
            }
        }
    }

    private fun getCType() {
        // Each emitted list is appended without clearing, so a second emission would add its
        // entries after the first.
        entrustHandleViewmodel.queryDictsBySuperCode(this).observe(this, androidx.lifecycle.Observer {
            typeList.addAll(it)
        })
    }


    override fun getLayoutId(): Int = R.layout.activity_entrust_handle

    override fun getTextTitle(): String = "委托办理"

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_eh_ok -> EHOk()
            //开业时间
            R.id.tv_start_time -> OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(this@EntrustHandleActivity,
                object : OptionsPickerViewUtils.OnPickItemSelected {
                    override fun onPickItemSelected(value: String?) {
                        tv_start_time.text = value ?: ""
                    }

                    override fun opCityPickItemSelectedOpsition(canshu: String?) {
                    }

                    override fun opPickItemSelectedOpsition(position: Int) {
                        TODO("Not yet implemented")
                    }

                }, false, 1)
            //行业类型
            R.id.tv_type,R.id.iv_select_type -> OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(this,
                typeList, object : OptionsPickerViewUtils.OnPickItemSelected {
                    override fun opCityPickItemSelectedOpsition(canshu: String?) {
                    }

                    override fun onPickItemSelected(value: String?) {
                        tv_type.text = value ?: ""
                    }

                    // The picker is built from typeList, so its positions index the same entries;
                    // for example, picking position 2 takes typeList[2].code.
                    override fun opPickItemSelectedOpsition(position: Int) {
                        typeCode = typeList[position].code
                    }

                }, false)
        }
    }

    /**
     * Validates contact name, phone, address, start time and type in that order; the first empty
     * one shows a toast and stops. The memo may be empty.
     */
    private fun EHOk() {
        val contacts = et_contacts_name.text.toString()
        val contactsPhone = et_contacts_phone.text.toString()
        val contactsAddress = et_contacts_address.text.toString()
        val startTime = tv_start_time.text.toString()
        val tvType = tv_type.text.toString()
        val memo = et_memo.text.toString()
        // Reads the same view as startTime, so both always hold the same text.
        val startDate = tv_start_time.text.toString()
        if (contacts.isEmpty()) {
            Toast.makeText(this, "还未输入联系人姓名", Toast.LENGTH_SHORT).show()
            return
        }
        if (contactsPhone.isEmpty()) {
            Toast.makeText(this, "还未输入手机号", Toast.LENGTH_SHORT).show()
            return
        }

        if (contactsAddress.isEmpty()) {
            Toast.makeText(this, "还未输入地址", Toast.LENGTH_SHORT).show()
            return
        }
        if (startTime.isEmpty()) {
            Toast.makeText(this, "还未选择启动时间", Toast.LENGTH_SHORT).show()
            return
        }
        if (tvType.isEmpty()) {
            Toast.makeText(this, "还选择行业类型", Toast.LENGTH_SHORT).show()
            return
        }
        val agentName = SharedPref.getName()
        // The agent name comes from SharedPref rather than the form. Only a true result is acted
        // on; false leaves the screen open with no message from this code.
        entrustHandleViewmodel.companyApply(agentName, contacts, contactsPhone, contactsAddress, typeCode, memo, startDate, this)
            .observe(this, androidx.lifecycle.Observer {
                if (it) {
                    alert {
                        title = "提示"
                        message = "委托成功"
                        positiveButton("确定") {
                            // Closes the screen only after the user confirms the success dialog.
                            this@EntrustHandleActivity.finish()
                        }
                    }.show()
                }
            })
    }
}
