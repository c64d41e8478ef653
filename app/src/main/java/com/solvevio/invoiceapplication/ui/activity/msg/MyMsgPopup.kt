/*
 * Builds a full-screen popup from the message layout, with a transparent background and agree and
 * refuse buttons. All setup happens in the constructor, so the popup can be shown as soon as it is
 * created.
 */
package com.solvevio.invoiceapplication.ui.activity.msg

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.NoticeRow

class MyMsgPopup(context: Context,t:NoticeRow):PopupWindow(context) {


    init {

        val inflate = LayoutInflater.from(context).inflate(R.layout.popup_mymsg_view, null)
        contentView = inflate
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // The colour 0x00000000 has zero alpha, so no background is drawn behind the inflated
        // layout.
        setBackgroundDrawable(ColorDrawable(0x00000000))
        inflate.findViewById<Button>(R.id.btn_agree).setOnClickListener { }
        inflate.findViewById<Button>(R.id.btn_refuse).setOnClickListener { }


        // 初始化数据
        initData()
    }

    private fun initData(){

    }
}
