/*
 * Wraps one RecyclerView row and caches its child views by id, so the setters for text, image
 * resource and image url look each view up only once. Url images go through ImageLoaderManager
 * with the context given at construction.
 */
package com.solvevio.invoiceapplication.ui.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.invoiceapplication.util.ImageLoaderManager;

/**
 * Holds one row of BaseRecyclerAdapter; views are looked up once by id and then cached.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The first lookup of an id searches the row's view tree and stores the result in mViews;
        // later calls read the cache. An id missing from the row stores null, so it is searched
        // again next time.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is used.
        return (T) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
    }

    public void setImageByUrl(int viewId, String url) {
        ImageLoaderManager.loadImage(mContext, url, getView(viewId));
    }
}
