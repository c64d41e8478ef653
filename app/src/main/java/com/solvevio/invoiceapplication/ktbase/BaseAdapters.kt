/*
 * Binds a list to a RecyclerView using one layout for every row: each holder comes from
 * BaseViewHolder.get with mLayoutId, and subclasses fill the row in convert.
 */
package com.solvevio.invoiceapplication.ktbase

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapters<T>(
    protected var mContext: Context,
    protected var mLayoutId: Int,
    protected var mDatas: List<T>
) : RecyclerView.Adapter<BaseViewHolder>() {
    protected var mInflater: LayoutInflater = LayoutInflater.from(mContext)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.get(mContext, parent, mLayoutId)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Passes the list item at the same index, so position must stay below mDatas.size as
        // reported by getItemCount.
        convert(holder, position, mDatas[position])
    }

    abstract fun convert(holder: RecyclerView.ViewHolder, index: Int, t: T)

    override fun getItemCount(): Int {
        return mDatas.size
    }
}
