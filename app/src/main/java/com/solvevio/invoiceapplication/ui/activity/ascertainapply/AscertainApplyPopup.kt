/*
 * Shows a full-screen popup with one row's business scope. On confirm it closes itself and opens
 * NewCheckNameActivity, passing the row's code, industry name and scope as extras. It is touchable
 * and focusable, so it takes input while it is shown.
 */
package com.solvevio.invoiceapplication.ui.activity.ascertainapply

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.Row
import com.solvevio.invoiceapplication.ui.activity.checkname.NewCheckNameActivity
import org.jetbrains.anko.startActivity

class AscertainApplyPopup(context: Context, row: Row) : PopupWindow(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_ascertain_apply_view, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // ColorDrawable(0) is a fully transparent colour, so the screen underneath shows through
        // wherever the layout leaves it uncovered.
        setBackgroundDrawable(ColorDrawable(0))
        isTouchable = true
        isFocusable = true
        view.findViewById<TextView>(R.id.tv_scope).text = row.businessScope
        view.findViewById<Button>(R.id.btn_ascertain_apply_ok).setOnClickListener {
            // The popup is closed first, so it is already gone when the user comes back to this
            // screen.
            dismiss()
            context.startActivity<NewCheckNameActivity>(
                INTENT_DATA_C_T_CODE to row.code,
                INTENT_DATA_C_T_NAME to row.industryName,
                INTENT_DATA_C_T_SCOPE to row.businessScope
            )
        }
    }
    /**
     * These are the extra keys under which the three row fields reach NewCheckNameActivity.
     */
    companion object {
        const val INTENT_DATA_C_T_NAME = "company_name"
        const val INTENT_DATA_C_T_CODE = "company_code"
        const val INTENT_DATA_C_T_SCOPE = "company_scope"
    }
}
