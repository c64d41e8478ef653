/*
 * Builds and shows a bottom sheet that lists BottomDialogItemModel entries in a vertical
 * RecyclerView. Each row is a BottomSheetItemView. A tap passes the chosen item to the caller's
 * listener and then dismisses the sheet. Long presses do nothing, and all rows share one view
 * type.
 */
package com.solvevio.invoiceapplication.ui.dialog.bottomdialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solvevio.invoiceapplication.R;

import java.util.List;

public class BottomSheetDialogUtils {
    /**
     * 底部弹出的选择dialog
     * @param activity Activity
     * @param context activity.this
     * @param datas BottomDialogItemModel
     * @param onItemSelectedLisener 事件回调
     */
    public static void showBottomSheetDialog(Activity activity, Context context, List<BottomDialogItemModel> datas,
                                             OnItemSelectedLisener onItemSelectedLisener) {
        // The sheet is created before the adapter so the click handler can capture it and dismiss
        // it.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        BaseRecyclerAdapter<BottomDialogItemModel> adapter = new BaseRecyclerAdapter<>(
                new BaseRecyclerAdapter.BaseRecyclerListener<BottomDialogItemModel>() {
                    @Override
                    public void onItemClick(BottomDialogItemModel s, int position) {
                        // The callback runs while the sheet is still showing; dismissal follows
                        // right after.
                        onItemSelectedLisener.onItemSeleced(s);
                        bottomSheetDialog.dismiss();
                    }

                    @Override
                    public void onItemLongClick(BottomDialogItemModel s, int position) {

                    }

                    @Override
                    public int initiateType(BottomDialogItemModel s, int position) {
                        // Returning one constant type lets every row reuse holders from the same
                        // pool.
                        return 0;
                    }

                    @Override
                    public BaseRecyclerAdapter.BaseRecyclerItem initiateView(Context context, int viewType) {
                        return new BottomSheetItemView(context);
                    }

                });

        // It is inflated without a parent because the bottom sheet supplies the container when
        // setContentView is called.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_bottomsheet_dialog, null, false);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The list is stored by reference before the adapter is attached, so the first layout
        // already sees all items.
        adapter.setContentList(datas);
        recyclerView.setAdapter(adapter);

        bottomSheetDialog.setContentView(contentView);
        bottomSheetDialog.show();
    }

    public interface OnItemSelectedLisener {
        void onItemSeleced(BottomDialogItemModel mItemName);
    }
}
