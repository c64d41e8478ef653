/*
 * Binds product names into rows, keeps one row highlighted and reports each tapped product to the
 * activity through OnItemClickListener.
 */
package com.solvevio.invoiceapplication.ui.activity.productselection.adapter

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.ResponseProduct
import com.solvevio.invoiceapplication.ktbase.BaseAdapters

class Rlv_Product_Selection_Adapter(mContext: Context, mLayoutId: Int, mDatas: List<ResponseProduct>,
                                    private val onItemClickListener: OnItemClickListener) :
        BaseAdapters<ResponseProduct>(mContext, mLayoutId, mDatas) {
    /**
     * Index of the highlighted row; starting at 0 highlights the first product, matching the
     * activity's default choice.
     */
    private var position = 0
    override fun convert(holder: RecyclerView.ViewHolder, index: Int, t: ResponseProduct) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_produce).text = t.name
        itemView.findViewById<TextView>(R.id.tv_produce).isSelected = position == index
        itemView.findViewById<TextView>(R.id.tv_produce).setOnClickListener {
            // Both the old and the new row are rebound so only one shows selected: with row 0
            // selected, tapping row 3 redraws row 0 unselected, then row 3 selected.
            notifyItemChanged(position)
            position = index
            notifyItemChanged(position)
            onItemClickListener.itemClick(t)
        }
    }

    interface OnItemClickListener {
        fun itemClick(t: ResponseProduct)
    }
}
