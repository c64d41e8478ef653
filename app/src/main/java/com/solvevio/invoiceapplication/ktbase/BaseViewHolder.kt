/*
 * Wraps an inflated row view so a RecyclerView adapter can hold it.
 */
package com.solvevio.invoiceapplication.ktbase

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds one row inflated from the adapter's layout.
 */
class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        /**
         * Passes parent so the row gets that parent's layout params, but with attachToRoot false,
         * because RecyclerView adds the view itself when it lays out the row.
         */
        fun get(context: Context, parent: ViewGroup, layoutId: Int) =
            BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
    }
}
