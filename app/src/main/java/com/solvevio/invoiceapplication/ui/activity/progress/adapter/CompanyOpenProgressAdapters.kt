/*
 * Binds each progress item to a layout_progress_item row by filling in the title and content text
 * and choosing a status icon. The status string's position in statusStr is used as an index into
 * rightStatusIcoArray, so the order of the two arrays must stay aligned.
 */
package com.solvevio.invoiceapplication.ui.activity.progress.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.CompanyProgressInfoItem
import com.solvevio.invoiceapplication.ktbase.BaseAdapters
import kotlinx.android.synthetic.main.layout_progress_item.view.*

class CompanyOpenProgressAdapters(
    mContext: Context,
    mLayoutId: Int,
    mDatas: List<CompanyProgressInfoItem>
) : BaseAdapters<CompanyProgressInfoItem>(mContext, mLayoutId, mDatas) {


    // Icons are listed in status order, and entry i is shown for statusStr entry i.
    val rightStatusIcoArray: Array<Int> = arrayOf(
        R.mipmap.progress_0,
        R.mipmap.progress_1,
        R.mipmap.progress_2,
        R.mipmap.progress_3,
        R.mipmap.progress_4,
        R.mipmap.progress_5
    )

    // Position 4, "none", also covers null and unrecognised statuses.
    val statusStr = arrayListOf<String>(
        "ORDERITEM_STATUS_0_START",
        "ORDERITEM_STATUS_1_PAUSE",
        "ORDERITEM_STATUS_3_STOP",
        "ORDERITEM_STATUS_4_PASS",
        "none"
    )

    override fun convert(holder: RecyclerView.ViewHolder, index: Int, t: CompanyProgressInfoItem) {
        val view: View = holder.itemView

        view.text_progress_title.text = t.name

        view.text_progress_content.text = t.info

        // For example, "ORDERITEM_STATUS_3_STOP" is at position 2, so it shows progress_2, while a
        // null status becomes "none" and shows progress_4.
        val status = t.status ?: "none"
        // A status not present in statusStr shows the same icon as "none".
        val statusIndex = statusStr.indexOf(status).let { if (it < 0) statusStr.indexOf("none") else it }
        view.img_progress_status
            .setImageResource(rightStatusIcoArray[statusIndex])
    }
}
