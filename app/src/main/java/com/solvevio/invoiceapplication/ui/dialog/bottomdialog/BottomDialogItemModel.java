/*
 * Holds the title of one bottom dialog entry, set only in the constructor and never changed.
 */
package com.solvevio.invoiceapplication.ui.dialog.bottomdialog;

/**
 * 底部弹框的一项
 */
public class BottomDialogItemModel {
    private String title;

    public BottomDialogItemModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
