/*
 * Lets the user pick one of two handling options and then continue to the matching screen, with a
 * header action that opens CheckNameListActivity. initData shows and labels the tv_filter header
 * view, registers this activity as the click listener for the two option rows, the confirm button
 * and that header view, and preselects the entrust option. The selected flag on the iv_entrust and
 * iv_own icons is the only record of the choice: each row click sets one and clears the other, and
 * btn_bus_ok reads iv_entrust to pick the next screen.
 */
package com.solvevio.invoiceapplication.ui.activity.dobusiness

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.ui.activity.BaseActivity
import com.solvevio.invoiceapplication.ui.activity.ascertainapply.AscertainApplyActivity
import com.solvevio.invoiceapplication.ui.activity.checkname.CheckNameListActivity
import com.solvevio.invoiceapplication.ui.activity.entrusthandle.EntrustHandleActivity

import org.jetbrains.anko.startActivity

class DoBusinessMainActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_do_business_main
    }

    override fun getTextTitle(): String {
        return "我要开业"
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_filter).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_filter).text = "核名记录"
        findViewById<TextView>(R.id.tv_filter).textSize = 14f
        setOnClick(
            findViewById<RelativeLayout>(R.id.rlv_entrust),
            findViewById<RelativeLayout>(R.id.rlv_own),
            findViewById<Button>(R.id.btn_bus_ok),
            findViewById<TextView>(R.id.tv_filter)
        )
        // With this preselection, btn_bus_ok opens EntrustHandleActivity even if no row is tapped.
        findViewById<ImageView>(R.id.iv_entrust).isSelected = true
    }

    /**
     * Gives every view passed the same listener, so onClick tells them apart only by id.
     */
    private fun setOnClick(vararg view: View) {
        view.forEach {
            it.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.tv_filter -> {
                    startActivity<CheckNameListActivity>()
                }
                R.id.rlv_entrust -> {
                    findViewById<ImageView>(R.id.iv_entrust).isSelected = true
                    findViewById<ImageView>(R.id.iv_own).isSelected = false
                }
                R.id.rlv_own -> {
                    findViewById<ImageView>(R.id.iv_entrust).isSelected = false
                    findViewById<ImageView>(R.id.iv_own).isSelected = true
                }
                R.id.btn_bus_ok -> {
                    // Only iv_entrust is checked, so any state where it is not selected leads to
                    // AscertainApplyActivity.
                    if (findViewById<ImageView>(R.id.iv_entrust).isSelected)
                        startActivity<EntrustHandleActivity>()
                    else
                        startActivity<AscertainApplyActivity>()
                }
            }
        }
    }
}
