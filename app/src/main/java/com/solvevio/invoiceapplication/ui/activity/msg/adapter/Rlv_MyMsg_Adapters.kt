/*
 * Shows each notice row's title and a read or unread label in a list item, and tapping the item
 * starts SingleWebActivity with that row's title and url.
 */
package com.solvevio.invoiceapplication.ui.activity.msg.adapter

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.NoticeRow
import com.solvevio.invoiceapplication.ktbase.BaseAdapters
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity

class Rlv_MyMsg_Adapters(mContext: Context, mLayoutId: Int, mDatas: MutableList<NoticeRow>) :
    BaseAdapters<NoticeRow>(mContext, mLayoutId, mDatas) {
    override fun convert(holder: RecyclerView.ViewHolder, index: Int, t: NoticeRow) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_myMsg_title).text = t.title
        // Only status 1 shows the read label; 0 or any other value shows unread, and both labels
        // begin with a space.
        view.findViewById<TextView>(R.id.tv_myMsg_status).text = if (t.status == 1) " 已读" else " 未读"
        // Setting the listener again on a recycled view replaces the old one, so a tap always
        // opens the row bound last.
        view.setOnClickListener {
            SingleWebActivity.startActivity(mContext, t.title, t.url)
        }
    }

}
