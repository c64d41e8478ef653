/*
 * Lets the user pick one product for a module code and returns its id and name as the activity
 * result. The view model's LiveData fills the data list and notifies the adapter, and the first
 * product is chosen by default. Row taps change the choice through itemClick, and the top-right
 * confirm text finishes the activity with the chosen product.
 */
package com.solvevio.invoiceapplication.ui.activity.productselection

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.ResponseProduct
import com.solvevio.invoiceapplication.ktbase.KtBaseActivity
import com.solvevio.invoiceapplication.ui.activity.productselection.adapter.Rlv_Product_Selection_Adapter
import com.solvevio.invoiceapplication.ui.activity.productselection.viewmodel.ProductSelectionViewmodel
import kotlinx.android.synthetic.main.activity_productselection.*

class ProductSelectionActivity : KtBaseActivity(), Rlv_Product_Selection_Adapter.OnItemClickListener {
    // The chosen product stays null until a non-empty list arrives, and while it is null the
    // confirm tap shows an error toast.
    private var product: ResponseProduct? = null
    private val productSelectionViewmodel: ProductSelectionViewmodel by viewModels()
    val data = ArrayList<ResponseProduct>()
    override fun initData(savedInstanceState: Bundle?) {
        //点击事件
        setOnClick(tv_filter)

        //选择产品列表
        rlv_product_selection.layoutManager = LinearLayoutManager(this)
        // Falls back to "DLJZ" when the caller passes no module code.
        val moduleCode = intent.getStringExtra(INTENT_DATA_MODULE_CODE)?: "DLJZ"
        val adapter = Rlv_Product_Selection_Adapter(this, R.layout.rlv_produce_slection_item, data, this)
        rlv_product_selection.adapter = adapter

        //获取产品列表
        productSelectionViewmodel.queryProductsByModuleCode(this, moduleCode).observe(this, Observer {
            if (it != null) {
                data.addAll(it.data)
                rlv_product_selection.adapter?.notifyItemRangeInserted(0, data.size)
                // This matches the adapter's starting highlight on row 0, so the shown selection
                // and the returned product agree before any tap.
                product = data.firstOrNull()
            }
        })

        //显示右上角文字
        tv_filter.visibility = View.VISIBLE
        tv_filter.textSize = 14f
        tv_filter.text = "确定"

    }

    override fun getLayoutId(): Int = R.layout.activity_productselection
    override fun getTextTitle(): String = "产品选择"

    override fun onClick(v: View?) {
        // Copied to a local so the null check smart-casts, since the property itself is mutable.
        val product = this.product
        when (v?.id) {
            R.id.tv_filter -> {
                if (product != null) {
                    // Extras go on the intent that started this activity, so the result also
                    // carries the caller's module code extra.
                    intent.putExtra(INTENT_RESULT_ID, product.id)
                    intent.putExtra(INTENT_RESULT_NAME, product.name)
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    Toast.makeText(this, "获取产品失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun itemClick(t: ResponseProduct) {
        this.product = t
    }

    companion object {
        const val INTENT_RESULT_ID = "id"
        const val INTENT_RESULT_NAME = "name"
        const val INTENT_DATA_MODULE_CODE = "ModuleCode"
    }
}
