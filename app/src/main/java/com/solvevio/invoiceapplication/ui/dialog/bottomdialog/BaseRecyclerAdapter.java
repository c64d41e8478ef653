/*
 * A generic RecyclerView adapter that hands view creation, view-type choice and click handling to
 * a BaseRecyclerListener. Each item view implements BaseRecyclerItem to receive its data. One
 * list, read by adapter position, is shared by binding, view-type lookup and the holders' click
 * handlers. setContentList replaces that list and addContentList appends to it, and each triggers
 * a full refresh.
 */
package com.solvevio.invoiceapplication.ui.dialog.bottomdialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BaseRecyclerAdapter<R> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseRecyclerViewHolder> {

    /**
     * Kept by reference, not copied, so appends write into the caller's list. A null list counts
     * as zero items.
     */
    private List<R> contentList;

    // 监听
    private  BaseRecyclerListener<R> baseRecyclerListener;

    public BaseRecyclerAdapter(BaseRecyclerListener<R> baseRecyclerListener) {
        this.baseRecyclerListener = baseRecyclerListener;
    }

    // 设置数据(覆盖原来数据)
    public void setContentList(List<R> source){
        this.contentList = source;
        notifyDataSetChanged();
    }

    // 添加数据(非覆盖，在contentList尾部添加)
    public void addContentList(List<R> source){
        if(contentList == null){
            // With no list yet, the given list is adopted as is, and later appends modify that
            // same object.
            contentList = source;
        }else{
            contentList.addAll(source);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        BaseRecyclerItem<R> view = baseRecyclerListener.initiateView(viewGroup.getContext(), viewType);

        // The cast needs every object returned by initiateView to be a View; any other type throws
        // ClassCastException here.
        return new BaseRecyclerViewHolder<R>((View)view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder baseRecyclerViewHolder, int i) {
        Log.i("position", i + "ItemCount:" + getItemCount());

        // The item gets its data, its position and the list size; for example, the third of five
        // entries receives index 2 and length 5.
        baseRecyclerViewHolder.item.setInfo(contentList.get(i), i, contentList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, so the list is non-null
        // whenever this runs.
        return baseRecyclerListener.initiateType(contentList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return (contentList == null ? 0 :contentList.size());
    }

    class BaseRecyclerViewHolder<R> extends RecyclerView.ViewHolder {

        BaseRecyclerItem<R> item;

        BaseRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            this.item = (BaseRecyclerItem<R>) itemView;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("******totalLength", "" + contentList.size() );
                    Log.i("******currentIndex", "" + getAdapterPosition() );

                    // getAdapterPosition returns -1 while an update is pending or after the item
                    // is removed; such taps are logged and dropped instead of indexing the list
                    // with -1.
                    if(getAdapterPosition()<0){
                        Log.i("******loading", "加载中" );
                    }else{
                        baseRecyclerListener.onItemClick(contentList.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A negative position means the holder is not laid out or was removed; the
                    // long press is ignored.
                    if(getAdapterPosition()>=0){
                        baseRecyclerListener.onItemLongClick(contentList.get(getAdapterPosition()), getAdapterPosition());
                    }

                    return true;    // 表示事件被消费了，不会再向上传递
                }
            });
        }
    }

    public interface BaseRecyclerListener<T>{
        // 点击监听
        void onItemClick(T t, int location);

        // 长点击监听
        void onItemLongClick(T t, int location);

        // 根据viewType 初始化View对象
        BaseRecyclerItem<T> initiateView(Context context, int viewType);

        // 根据数据Bean 和 对应的位置 获取viewType
        int initiateType(T bean, int position);
    }

    public interface BaseRecyclerItem<T>{
        // 给view赋值
        void setInfo(T dataBean, int index, int totalLength);
    }
}
