/*
 * Binds each list item, a list of Row entries, onto the TextView children of the rl_company
 * layout, labelling each with its industryName and hiding spare children. A click reads the Row
 * and its item and child coordinates from view tags, stores them in position and subViewIndex,
 * rebinds the old and new items, and opens an AscertainApplyPopup anchored to the tapped view.
 * opView then paints only the child matching both fields as selected.
 */
package com.solvevio.invoiceapplication.ui.activity.ascertainapply.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.Row
import com.solvevio.invoiceapplication.ktbase.BaseAdapters
import com.solvevio.invoiceapplication.ui.activity.ascertainapply.AscertainApplyPopup

class Rlv_Company_Type_Adapters(mContext: Context, mLayoutId: Int, mDatas: MutableList<List<Row>>) :
    BaseAdapters<List<Row>>(mContext, mLayoutId, mDatas), View.OnClickListener {
    /**
     * Adapter index of the item that holds the selected child; at -1 no item matches in opView, so
     * nothing is highlighted.
     */
    private var position = -1
    private var subViewIndex = -1

    override fun onClick(v: View) {
        val row = v.getTag(R.id.tag_first) as Row
        val clickSubView = v.getTag(R.id.tag_second) as ClickSubView
        subViewIndex = clickSubView.parentViewIndex
        // position still names the previously selected item here, so that item is rebound and
        // loses its highlight.
        notifyItemChanged(position)
        position = clickSubView.index
        notifyItemChanged(position)

        val popup = AscertainApplyPopup(mContext, row)
        popup.showAsDropDown(v, 0, 0, Gravity.CENTER)
    }

    /**
     * Stored on each TextView under tag_second: index is the adapter item and parentViewIndex is
     * the child within it.
     */
    inner class ClickSubView(val index: Int, val parentViewIndex: Int)

    override fun convert(holder: RecyclerView.ViewHolder, index: Int, t: List<Row>) {
        val largeViews = holder.itemView.findViewById<RelativeLayout>(R.id.rl_company)

        val views: List<View> = largeViews.children.toList()

        /**
         * Example: 3 rows and 5 children bind children 0 to 2 and hide children 3 and 4.
         */
        if (t.size == views.size) {
            for (i in 0 until views.size) {
                opView(views, i, t, index)
            }

        } else {
            for (i in 0 until t.size) {
                opView(views, i, t, index)

            }

            for (i in t.size until views.size) {
                val view: TextView = views[i] as TextView
                view.visibility = View.GONE
            }

        }
    }

    private fun opView(views: List<View>, i: Int, t: List<Row>, index: Int) {
        val view: TextView = views[i] as TextView
        view.text = t[i].industryName
        view.visibility = View.VISIBLE
        view.setTag(R.id.tag_first, t[i])
        val clickSubView = ClickSubView(index, i)
        view.setTag(R.id.tag_second, clickSubView)
        view.setOnClickListener(this)
        // Both indexes must match, because the same child slot exists in every item.
        if (position == index && subViewIndex == i) {
            view.setBackgroundResource(R.drawable.tv_border_ascertain_apply_select)
            view.setTextColor(Color.WHITE)
        } else {
            view.setBackgroundResource(R.drawable.tv_border_ascertain_apply)
            view.setTextColor(Color.parseColor("#5F5D70"))

        }
    }

}
