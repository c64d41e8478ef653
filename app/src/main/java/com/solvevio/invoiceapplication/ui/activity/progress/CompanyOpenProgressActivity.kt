/*
 * Shows a company's opening-acceptance progress. The activity reads the company name and id from
 * its launching intent, shows the name, and asks ProgressViewmodel for the progress LiveData. When
 * that LiveData emits, its items are appended to the `data` list that CompanyOpenProgressAdapters
 * was built over, and the adapter is told the rows were inserted.
 */
package com.solvevio.invoiceapplication.ui.activity.progress

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.CompanyProgressInfoItem
import com.solvevio.invoiceapplication.ktbase.KtBaseActivity
import com.solvevio.invoiceapplication.ui.activity.progress.adapter.CompanyOpenProgressAdapters
import com.solvevio.invoiceapplication.ui.activity.progress.viewmodel.ProgressViewmodel
import kotlinx.android.synthetic.main.activity_company_open_progress_activity.*

/**
 * 开业受理进度
 */
class CompanyOpenProgressActivity : KtBaseActivity() {

    // These are the intent extra keys that launchers must use, and loadData reads both.
    companion object {
        const val KEY_COMPANY_ID = "id"
        const val KEY_COMPANY_NAME = "name"
    }

    private val progressViewmodel by viewModels<ProgressViewmodel>()
    // The adapter reads this list directly, and only the observer in loadData fills it.
    val data = ArrayList<CompanyProgressInfoItem>()
    override fun getLayoutId(): Int {
        return R.layout.activity_company_open_progress_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        rlv_company_progress.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rlv_company_progress.adapter =
            CompanyOpenProgressAdapters(this, R.layout.layout_progress_item, data)
        // This runs after the adapter is attached, so the observer's insert notification reaches
        // it.
        loadData()
    }

    private fun loadData() {
        val name = intent.getStringExtra(KEY_COMPANY_NAME)
        val id = intent.getStringExtra(KEY_COMPANY_ID)
        tv_company_name.text = "公司名称："+name
        val findCompanyOpenDetailAsync =
            progressViewmodel.findCompanyOpenDetailAsync(this, id!!)
        findCompanyOpenDetailAsync.observe(this, Observer {
            data.addAll(it.data)
            // The insert range covers positions 0 through data.size - 1, so three items give
            // positions 0 to 2.
            rlv_company_progress.adapter?.notifyItemRangeInserted(0, data.size)
        })
    }

    override fun getTextTitle(): String {
        return "开业受理进度"
    }

    override fun onClick(view: View) {
    }
}
