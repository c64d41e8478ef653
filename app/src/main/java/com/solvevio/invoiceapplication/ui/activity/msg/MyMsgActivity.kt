/*
 * Shows the user's messages in a pull-to-refresh list that loads page by page. Refresh sets page
 * to 1 and load-more raises it. Either way getMsg then observes a new LiveData from the view
 * model. The observer stops the spinner that matches the page, then replaces msgList on page 1 or
 * appends to it on later pages.
 */
package com.solvevio.invoiceapplication.ui.activity.msg

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.NoticeRow
import com.solvevio.invoiceapplication.ui.activity.BaseActivity
import com.solvevio.invoiceapplication.ui.activity.msg.adapter.Rlv_MyMsg_Adapters
import com.solvevio.invoiceapplication.ui.activity.msg.viewmodel.MyMsgViewModel
import kotlinx.android.synthetic.main.activity_my_msg.*

class MyMsgActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_my_msg
    }

    override fun getTextTitle(): String {
        return "消息中心"
    }

    override fun initData(savedInstanceState: Bundle?) {
        initRlv()
        initSrf()
    }

    private val myMsgViewModel by viewModels<MyMsgViewModel>()


    // The page number sent to the server starts at 1. Load-more raises it before the request, and
    // a later page that returns no rows lowers it back.
    private var page = 1
    private val msgList = ArrayList<NoticeRow>()

    private fun initSrf() {
        srf_my_msg.setOnRefreshListener {
            page = 1
            getMsg()
        }

        srf_my_msg.setOnLoadMoreListener {
            page++
            getMsg()
        }
    }

    private fun initRlv() {

        rlv_my_msg.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rlv_my_msg.adapter = Rlv_MyMsg_Adapters(this, R.layout.rlv_mymsg_item, msgList)

        getMsg()

    }

    private fun getMsg() {
        myMsgViewModel.queryMessageForPageAsync(context, page).observe(this, Observer {
            if (page == 1) {
                srf_my_msg.finishRefresh()
            } else {
                srf_my_msg.finishLoadMore()
            }

            // Only a response carrying rows changes the list. On a failed load or a missing body
            // the spinner still stops, and a later page is asked for again by the next load-more.
            if(null != it?.data && null != it.data.rows){

                val rows = it.data.rows
                val size = rows.size


                // Page 1 replaces the list and later pages append to it. For example, a refresh
                // that returns 10 rows leaves 10 items, and a page 2 with 10 more rows makes 20.
                if(page == 1){
                    msgList.clear()
                    if(size > 0){
                        rlv_my_msg.adapter?.notifyItemMoved(0,size)
                    }
                }

                msgList.addAll(rows)
                rlv_my_msg.adapter?.notifyDataSetChanged()

            } else if (page > 1) page--

        })
    }
}
