/*
 * Lists rows page by page, stored as groups, in a RecyclerView wrapped by a SmartRefreshLayout.
 * Pull-to-refresh resets the shared page counter to 1 and replaces the whole list with the first
 * page as one group. Load-more advances the counter, observes that page from the view model and
 * merges its rows into the groups. Each path stops its own refresh or load-more spinner as soon as
 * a response arrives.
 */
package com.solvevio.invoiceapplication.ui.activity.ascertainapply

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.Row
import com.solvevio.invoiceapplication.ui.activity.BaseActivity
import com.solvevio.invoiceapplication.ui.activity.ascertainapply.adapter.Rlv_Company_Type_Adapters
import com.solvevio.invoiceapplication.ui.activity.ascertainapply.viewmodel.AscertainApplyViewmodel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 查名申请页
 */
class AscertainApplyActivity : BaseActivity() {

    val ascertainApplyViewmodel by viewModels<AscertainApplyViewmodel>()
    /**
     * Each inner list is one adapter item, so adapter positions count groups, not rows.
     */
    val list = arrayListOf<List<com.solvevio.invoiceapplication.bean.Row>>()

    /**
     * Shared by refresh and load-more, so a refresh resets the page that the next load-more
     * continues from.
     */
    var page = 1

    /**
     * The list is set up first, so the first page's result finds an adapter to notify.
     */
    override fun initData(savedInstanceState: Bundle?) {

        initRlv()

        getData()
    }

    private fun initRlv() {

        findViewById<RecyclerView>(R.id.rlv_company_type).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rlv_company_type).adapter =
            Rlv_Company_Type_Adapters(this, R.layout.rlv_company_view, list)


        findViewById<SmartRefreshLayout>(R.id.srf_company_type).setOnRefreshListener {
            getData()
        }

        findViewById<SmartRefreshLayout>(R.id.srf_company_type).setOnLoadMoreListener {
            getNextData()
        }
    }

    private fun getNextData() {
        page++
        ascertainApplyViewmodel.getIndstryByPageAsync(this, page).observe(this, Observer {


            findViewById<SmartRefreshLayout>(R.id.srf_company_type).finishLoadMore()
            // A failed or empty page is asked for again by the next load-more.
            if (it?.data?.rows.isNullOrEmpty()) page--
            it?.run {

                val rows = data.rows
                if (rows == null)
                    return@Observer

                val size = list.size

                // When the group count is a multiple of 11, the page becomes one new group; e.g.
                // with 11 groups it goes in at position 11, so exactly one item is inserted.
                if (size % 11 == 0) {
                    list.add(rows)
                    findViewById<RecyclerView>(R.id.rlv_company_type).adapter?.notifyItemRangeInserted(
                        size,
                        1
                    )
                } else {
                    // Otherwise as many rows of the new page as the last group has room for
                    // (a group shows 11) go in front of it, e.g. a group of 8 takes rows[0..3),
                    // then the rest of the page, if any, follows as a further group.
                    val datalist = arrayListOf<Row>()
                    // A page smaller than the room left joins the last group whole; e.g. with a
                    // last group of 9 and a page of 1, sub = min(2, 1) = 1, and no new group is
                    // added.
                    val sub = minOf(11 - list[size - 1].size, rows.size)
                    datalist.addAll(rows.subList(0, sub))
                    datalist.addAll(list[size - 1])

                    list[size - 1] = datalist
                    if (sub < rows.size)
                        list.add(rows.subList(sub, rows.size))

                    // Both the last item's content and possibly the item count changed, so the
                    // whole list is redrawn.
                    findViewById<RecyclerView>(R.id.rlv_company_type).adapter?.notifyDataSetChanged()
                }


            }
        })
    }

    private fun getData() {
        // A refresh always restarts from page 1, dropping any progress made by load-more.
        page = 1
        ascertainApplyViewmodel.getIndstryByPageAsync(this, page).observe(this, Observer {


            findViewById<SmartRefreshLayout>(R.id.srf_company_type).finishRefresh()
            it?.run {

                val resultData = this
                val rows = resultData.data.rows
                // The first page replaces every existing group with a single group, however many
                // rows it holds.
                list.clear()
                list.add(rows)
                findViewById<RecyclerView>(R.id.rlv_company_type).adapter?.notifyDataSetChanged()

            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ascertain_apply
    }

    override fun getTextTitle(): String = "查名申请"
}
