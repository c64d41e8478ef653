/*
 * Resolves a view type for each item and position, and a layout id for each type.
 */
package com.solvevio.invoiceapplication.ui.base.adapter;

public interface MultiItemTypeSupport<T>
{
    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}
