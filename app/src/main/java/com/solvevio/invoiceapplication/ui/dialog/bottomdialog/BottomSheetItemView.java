/*
 * A list row for the bottom sheet. It inflates its layout into itself and binds its title view. On
 * bind, the adapter calls setInfo, which shows the item's title.
 */
package com.solvevio.invoiceapplication.ui.dialog.bottomdialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvevio.invoiceapplication.R;

public class BottomSheetItemView  extends LinearLayout implements BaseRecyclerAdapter.BaseRecyclerItem<BottomDialogItemModel> {
    @BindView(R.id.text_item_bottom_sheet)
    TextView textView;

    private Context context;

    public BottomSheetItemView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    @Override
    public void setInfo(BottomDialogItemModel dataBean, int index, int totalLength) {
        textView.setText(dataBean.getTitle());
    }

    private void initView() {
        // Full width, with the height following the text, so each row spans the sheet.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // With this view as root, the layout's children are added straight into this LinearLayout.
        // ButterKnife.bind must follow so the text view can be found.
        inflate(getContext(), R.layout.item_bottom_sheet_dialog, this);
        ButterKnife.bind(this);
    }
}
