/*
 * Lets subclasses send clicks from any number of views to their own onClick by passing the views
 * to setOnClick.
 */
package com.solvevio.invoiceapplication.ktbase

import android.view.View

import com.solvevio.invoiceapplication.ui.activity.BaseActivity

abstract class KtBaseActivity:BaseActivity(),View.OnClickListener {

    fun setOnClick(vararg views: View){
        for (it in views) {
            it.setOnClickListener(this)
        }
    }

}
