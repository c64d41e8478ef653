/*
 * Collects one goods line for an invoice (tax category, name, et_type text, unit, count, unit
 * price and tax-inclusive amount) and hands it to a listener on save. Three text watchers keep
 * count, unit price and amount consistent. Each one fills in or recomputes the others depending on
 * which field has focus, then refreshes the tax contained in the amount. A write from one watcher
 * fires the watcher of the field it sets, so the branches rely on focus checks and on the
 * countFromPrice flag to decide what the chained call may change. The search icon asks the server
 * for goods names that match the typed text within the chosen tax category.
 */
package com.solvevio.invoiceapplication.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.GoodsItemBean;
import com.solvevio.invoiceapplication.bean.TaxItemBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.popwindow.InvoiceTypePopWindow;
import com.solvevio.invoiceapplication.util.DoubleUtil;
import com.solvevio.invoiceapplication.util.PatternUtil;
import com.solvevio.invoiceapplication.util.UIUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public class GoodsDialog  extends Dialog {


    @BindView(R.id.tv_taxable_items_result)
    TextView tv_taxable_items_result;

    @BindView(R.id.tv_total_tax)
    TextView tv_total_tax;

    @BindView(R.id.et_goods_name)
    EditText et_goods_name;

    @BindView(R.id.et_type)
    EditText et_type;

    @BindView(R.id.et_count)
    EditText et_count;

    @BindView(R.id.et_unit_price)
    EditText et_unit_price;

    @BindView(R.id.et_unit)
    EditText et_unit;

    @BindView(R.id.et_price)
    EditText et_price;

    @BindView(R.id.tv_input)
    TextView tv_input;

    @BindView(R.id.btn_save)
    Button btn_save;

    @BindView(R.id.iv_search)
    ImageView iv_search;



    /**
     * Tax category currently picked; it is sent with each search and on save.
     */
    private TaxItemBean taxItem;

    /**
     * Categories offered in the popup; positions from the popup index into this list.
     */
    private List<TaxItemBean> taxItemBean;

    private Context context;

    private IDialogClickListener dialogClickListener;

    private String companyId;

    /**
     * Decor view used to ask which field holds focus, which tells a user edit apart from a write
     * made by another watcher.
     */
    private View rootview;

    /**
     * Tax rate as a fraction. The tax shown is amount / (1 + rate) × rate, so an amount of 113 at
     * 0.13 holds a tax of about 13.
     */
    private double rate;

    /**
     * True while the count holds a value worked out from amount / unit price rather than typed.
     */
    private boolean countFromPrice;

    public GoodsDialog(Context context, List<TaxItemBean> taxItemBean, String companyId,double rate,IDialogClickListener dialogClickListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.taxItemBean = taxItemBean;
        this.dialogClickListener = dialogClickListener;
        this.companyId = companyId;
        this.rate=rate;
    }


    private int count = 1;
    /**
     * Leaves rate at 0, so every tax figure shown is zero.
     */
    public GoodsDialog(Context context, List<TaxItemBean> taxItemBean,String companyId, IDialogClickListener dialogClickListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.taxItemBean = taxItemBean;
        this.dialogClickListener = dialogClickListener;
        this.companyId = companyId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods);
        ButterKnife.bind(this);

        // When nothing has focus, findFocus returns null, and the watchers' catch blocks swallow
        // the resulting exception, skipping that update.
        rootview=getWindow().getDecorView();

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);

        // Defaults to the first category, so a null or empty list fails here.
        taxItem =taxItemBean.get(0);
        tv_taxable_items_result.setText(taxItem.getItemName());

        et_unit_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // When the user empties the unit price, the count is emptied too and nothing
                    // else is recomputed.
                    if (rootview.findFocus().getId()==et_unit_price.getId()){
                        if (StringUtil.isEmpty(et_unit_price.getText().toString().trim())){
                            et_count.setText("");
                            return;
                        }
                    }

                    // With unit price or count empty, only a missing count is derived: amount 100
                    // and unit price 8 give count 12.5. An empty amount makes Double.valueOf
                    // throw, and the catch swallows it.
                    if (StringUtil.isEmpty(et_unit_price.getText().toString().trim())
                            ||StringUtil.isEmpty(et_count.getText().toString().trim())){


                        if (StringUtil.isEmpty(et_count.getText().toString().trim())){
                            et_count.setText(DoubleUtil.EightDecimal(Double.valueOf(et_price.getText().toString().trim())/Double.valueOf(et_unit_price.getText().toString().trim())));
                            // Marks the count as derived, so later unit price edits re-derive it
                            // instead of changing the amount.
                            countFromPrice=true;

                        }
                    }else {

                        // A count worked out from the amount follows the unit price being typed,
                        // so the amount entered is kept.
                        if (countFromPrice&&!StringUtil.isEmpty(et_price.getText().toString().trim())&&rootview.findFocus().getId()==et_unit_price.getId()){
                            // Setting the count fires the count watcher. Since the amount lacks
                            // focus, that watcher rewrites the amount as unit price × count at two
                            // decimals, so the amount can shift by rounding.
                            et_count.setText(DoubleUtil.EightDecimal(Double.valueOf(et_price.getText().toString().trim())/Double.valueOf(et_unit_price.getText().toString().trim())));
                            return;
                        }

                        // Unless the user is editing the amount, it becomes unit price × count at
                        // two decimals; 2.5 × 4 gives 10.
                        if (rootview.findFocus().getId()!=et_price.getId()){
                            et_price.setText(""+ DoubleUtil.twoDecimal(Double.valueOf(et_unit_price.getText().toString().trim())*Double.valueOf(et_count.getText().toString().trim())));

                        }

                        // Refreshes the tax held in the amount, using the formula on rate.
                        tv_total_tax.setText(DoubleUtil.twoDecimal(Double.valueOf(et_price.getText().toString().trim())/(1+rate)*rate));

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // Typing in the count marks it as user-entered again. Emptying it clears the
                    // unit price and stops.
                    if (rootview.findFocus().getId()==et_count.getId()){
                        countFromPrice=false;
                        if (StringUtil.isEmpty(et_count.getText().toString().trim())){
                            et_unit_price.setText("");
                            return;
                        }
                    }

                    if (StringUtil.isEmpty(et_unit_price.getText().toString().trim())
                            ||StringUtil.isEmpty(et_count.getText().toString().trim())){


                        // A missing unit price is derived as amount / count; amount 100 and count
                        // 4 give 25.
                        if (StringUtil.isEmpty(et_unit_price.getText().toString().trim())){
                            et_unit_price.setText(DoubleUtil.EightDecimal(Double.valueOf(et_price.getText().toString().trim())/Double.valueOf(et_count.getText().toString().trim())));

                        }
                    }else {

                        // Unless the amount has focus, it is rewritten from unit price × count.
                        // This also runs when the unit price watcher sets the count.
                        if (rootview.findFocus().getId()!=et_price.getId()){
                            et_price.setText(""+ DoubleUtil.twoDecimal(Double.valueOf(et_unit_price.getText().toString().trim())*Double.valueOf(et_count.getText().toString().trim())));
                        }else {

                            if (StringUtil.isEmpty(et_unit_price.getText().toString().trim())){
                                et_unit_price.setText(DoubleUtil.EightDecimal(Double.valueOf(et_price.getText().toString().trim())/Double.valueOf(et_count.getText().toString().trim())));

                            }

                        }

                        tv_total_tax.setText(DoubleUtil.twoDecimal(Double.valueOf(et_price.getText().toString().trim())/(1+rate)*rate));

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {

                    // An emptied amount changes nothing, not even the tax text.
                    if (!StringUtil.isEmpty(et_price.getText().toString().trim())){

                        if (!StringUtil.isEmpty(et_count.getText().toString().trim())&&!StringUtil.isEmpty(et_unit_price.getText().toString().trim())){

                            // Unit price is re-derived only when unit price × count misses the
                            // amount by more than 1, so rounded amounts written by the other
                            // watchers do not loop back into it. With count 10 and unit price 10,
                            // typing 120 gives unit price 12, while typing 100.5 leaves it at 10.
                            if (Math.abs((Double.valueOf(et_unit_price.getText().toString().trim())*Double.valueOf(et_count.getText().toString().trim())- Double.valueOf(et_price.getText().toString().trim())))>1){
                                et_unit_price.setText(DoubleUtil.EightDecimal(Double.valueOf(et_price.getText().toString().trim())/Double.valueOf(et_count.getText().toString().trim())));
                            }


                        }else {

                            // With exactly one of count and unit price set, the missing one is
                            // derived from the amount, unless the user is typing in that very
                            // field.
                            if (!StringUtil.isEmpty(et_count.getText().toString().trim())&&StringUtil.isEmpty(et_unit_price.getText().toString().trim())){

                                if (rootview.findFocus().getId()!=et_unit_price.getId()){
                                    et_unit_price.setText(DoubleUtil.EightDecimal(Double.valueOf(et_price.getText().toString().trim())/Double.valueOf(et_count.getText().toString().trim())));
                                }

                            }else if (StringUtil.isEmpty(et_count.getText().toString().trim())&&!StringUtil.isEmpty(et_unit_price.getText().toString().trim())){

                                if (rootview.findFocus().getId()!=et_count.getId()){
                                    et_count.setText(DoubleUtil.EightDecimal(Double.valueOf(et_price.getText().toString().trim())/Double.valueOf(et_unit_price.getText().toString().trim())));

                                }
                            }


                        }

                        // Tax is refreshed for every non-empty amount, whichever branch ran.
                        tv_total_tax.setText(DoubleUtil.twoDecimal(Double.valueOf(et_price.getText().toString().trim())/(1+rate)*rate));
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }



    @Override
    public void dismiss() {
        // Hides the soft keyboard while the window still exists, then closes.
        UIUtil.hideKeyboard(context, getWindow());
        super.dismiss();
    }

    @OnClick({R.id.tv_taxable_items_result,R.id.tv_input, R.id.btn_save,R.id.iv_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:{


                // Searches goods names within the current tax category, using the typed name as
                // the query.
                requestData(et_goods_name.getText().toString().trim());
                break;
            }
            case R.id.tv_taxable_items_result: {

                    InvoiceTypePopWindow invoiceTypePopWindow = new InvoiceTypePopWindow<TaxItemBean>(context, new InvoiceTypePopWindow.PopClickListener() {
                        @Override
                        public void click(int pos) {

                            // The popup reports an index into the same list it was given.
                            taxItem=taxItemBean.get(pos);

                            tv_taxable_items_result.setText(taxItem.getItemName());
                        }


                    }, taxItemBean);
                    invoiceTypePopWindow.showPopupWindow(tv_taxable_items_result);


                break;
            }

            case R.id.btn_save: {

                // Checks run in order, and the first failure shows a toast and returns, leaving
                // the dialog open. The name is required and the amount must pass isNumber. Unit
                // price and count are optional but must pass isCount when given.
                if (TextUtils.isEmpty(et_goods_name.getText().toString().trim())) {
                    Toast.makeText(context, "请输入货物名称", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!PatternUtil.isNumber(et_price.getText().toString().trim())) {
                    Toast.makeText(context, "请输入金额", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!StringUtil.isEmpty(et_unit_price.getText().toString().trim())&&!PatternUtil.isCount(et_unit_price.getText().toString().trim())) {
                    Toast.makeText(context, "请输入正确的单价，最多8位小数", Toast.LENGTH_SHORT).show();
                    return;
                }else if (!StringUtil.isEmpty(et_count.getText().toString().trim())&&!PatternUtil.isCount(et_count.getText().toString().trim())) {
                    Toast.makeText(context, "商品数量错误，最多8位小数", Toast.LENGTH_SHORT).show();
                    return;
                }
                String et_count_str;

                // An empty count is sent as "1". The unit price itself is never sent, only the
                // amount.
                if (StringUtil.isEmpty(et_count.getText().toString().trim())){
                    et_count_str="1";
               }else {
                    et_count_str=et_count.getText().toString().trim();
               }

                // The dialog closes before the listener runs.
                dismiss();
                dialogClickListener.click(taxItem, et_goods_name.getText().toString().trim(),et_type.getText().toString().trim(), et_unit.getText().toString().trim(),et_count_str, et_price.getText().toString().trim());
                break;
            }
            default:
                break;
        }
    }


    private void requestData(String query) {
        // The request carries the saved token, the query, the current tax item id and the company
        // id. The context must be an RxAppCompatActivity for the lifecycle binding, or the cast
        // throws.
        HttpClient.getClient().queryInvoiceItemName(SharedPref.getToken(), query,taxItem.getId(),companyId)
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers((RxAppCompatActivity) context))
                .subscribe(new ProgressDialogSubscriber<List<GoodsItemBean>>(context) {
                    @Override
                    protected void _onNext(List<GoodsItemBean> goodsItemBeans) {

                        // An empty result shows nothing; otherwise, picking an entry replaces the
                        // typed goods name.
                        if (goodsItemBeans.size()>0){
                            InvoiceTypePopWindow invoiceTypePopWindow = new InvoiceTypePopWindow<GoodsItemBean>(context, new InvoiceTypePopWindow.PopClickListener() {
                                @Override
                                public void click(int pos) {

                                    et_goods_name.setText(goodsItemBeans.get(pos).getName());
                                }

                            }, goodsItemBeans);
                           invoiceTypePopWindow.showPopupWindow(et_goods_name);

                        }


                    }


                });
    }


    /**
     * Receives the saved line: the category, then the trimmed name, et_type text, unit, count and
     * amount strings.
     */
    public interface IDialogClickListener {
        void click(TaxItemBean taxItem,String goodsName,String et_type,  String unit,String count,String price);
    }


}
