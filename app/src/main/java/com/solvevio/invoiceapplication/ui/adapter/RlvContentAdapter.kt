/*
 * Binds headline rows to list items. BaseAdapters calls convert for each row, which fills the
 * title, description, publish date and head image, and sends taps to the listener given at
 * construction.
 */
package com.solvevio.invoiceapplication.ui.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.ResponseHeadlinesRow
import com.solvevio.invoiceapplication.ktbase.BaseAdapters
import com.solvevio.invoiceapplication.util.KtDateUtil

/**
 * @Description: Recycleview的适配器
 */
//BaseAdapters是我自己封装的适配器
class RlvContentAdapter constructor(
    mContext: Context,
    mLayoutId: Int,
    mDatas: MutableList<ResponseHeadlinesRow>,
    private val onItemClickListener: OnItemClickListener,
) :
    BaseAdapters<ResponseHeadlinesRow>(mContext, mLayoutId, mDatas) {
    /**
     * Views are looked up again on each bind, and the click listener is set anew every time, so a
     * recycled item reports the row it currently shows.
     */
    override fun convert(holder: RecyclerView.ViewHolder, index: Int, t: ResponseHeadlinesRow) {
        holder.itemView.findViewById<TextView>(R.id.tv_msg_title).text = t.title
        holder.itemView.findViewById<TextView>(R.id.tv_msg_content).text = t.describe
        // The label is a fixed prefix meaning publish time, followed by inDate as formatted by
        // KtDateUtil.
        holder.itemView.findViewById<TextView>(R.id.tv_msg_date).text =
            "发布时间：" + KtDateUtil.getDate(t.inDate)
        Glide.with(mContext).load(t.headImg).into(holder.itemView.findViewById<ImageView>(R.id.iv))
        holder.itemView.setOnClickListener {
            onItemClickListener.itemClick(t)
        }
    }

    interface OnItemClickListener {
        /**
         * The parameter is nullable, but convert only passes the non-null row it bound.
         */
        fun itemClick(t: ResponseHeadlinesRow?)
    }
}
