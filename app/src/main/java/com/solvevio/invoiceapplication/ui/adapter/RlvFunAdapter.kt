/*
 * Binds module rows to cells with a name and an icon, and forwards taps to the listener passed in.
 * For each row, convert chooses one image source and loads it with Glide.
 */
package com.solvevio.invoiceapplication.ui.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.ResponseModuleRow
import com.solvevio.invoiceapplication.ktbase.BaseAdapters

/**
 * @Description: Recycleview的适配器
 */
//BaseAdapters是我自己封装的适配器
class RlvFunAdapter constructor(
    mContext: Context,
    mLayoutId: Int,
    mDatas: MutableList<ResponseModuleRow>,
    private val onItemClickListener: OnItemClickListener,
) :
    BaseAdapters<ResponseModuleRow>(mContext, mLayoutId, mDatas) {
    override fun convert(holder: RecyclerView.ViewHolder, index: Int, t: ResponseModuleRow) {
        holder.itemView.findViewById<TextView>(R.id.tv_fun).text = t.moduleName
        // A null URL fails the safe-call check and falls through. For example, moduleUrl "a.jpg"
        // with moduleIconUrl "b.png" loads b.png, and if neither ends in .png nothing is loaded
        // into iv_top.
        if (t.moduleUrl?.endsWith(".png") == true) {
            Glide.with(mContext).load(t.moduleUrl).into(holder.itemView.findViewById<ImageView>(R.id.iv_top))
        } else {
            if (t.moduleIconUrl?.endsWith(".png") == true) {
                Glide.with(mContext).load(t.moduleIconUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_top))
            }
        }
        // The listener is set on every bind so a reused cell reports its current row.
        holder.itemView.setOnClickListener {
            onItemClickListener.itemClick(t)
        }
    }

    interface OnItemClickListener {
        /**
         * Only ever called with the non-null bound row.
         */
        fun itemClick(t: ResponseModuleRow?)
    }
}
