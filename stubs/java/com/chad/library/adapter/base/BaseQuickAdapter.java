// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): a RecyclerView adapter that inflates
// one item layout, calls convert, and keeps header and footer views and a load-more row.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int SCALEIN = 2;
    private static final int HEADER_VIEW = 0x111, LOADING_VIEW = 0x222, FOOTER_VIEW = 0x333;
    static final int CLICK = 0, LONG_CLICK = 1, CHILD_CLICK = 2;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;
    private LinearLayout mHeaderLayout, mFooterLayout;
    private int pageSize = -1;
    private boolean mNextLoadEnable, mLoadingMoreEnable;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mOpenAnimationEnable, mFirstOnlyEnable = true;
    private int mAnimationType;
    private RecyclerView mRecyclerView;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public void openLoadMore(int pageSize) {
        this.pageSize = pageSize;
        mNextLoadEnable = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mRequestLoadMoreListener = listener;
    }

    /** Ends paging: no load-more row until openLoadMore or setNewData. */
    public void loadComplete() {
        mNextLoadEnable = false;
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    private boolean isLoadMore() {
        return mNextLoadEnable && pageSize != -1 && mRequestLoadMoreListener != null && mData.size() >= pageSize;
    }

    /**
     * In this stub, openLoadAnimation and isFirstOnly only store their settings, so rows never
     * animate. BaseRecyclerViewAdapterHelper runs the chosen animation on each row as it is
     * attached, on every attach or only the first, according to isFirstOnly.
     */
    public void openLoadAnimation() {
        mOpenAnimationEnable = true;
    }

    public void openLoadAnimation(int animationType) {
        mOpenAnimationEnable = true;
        mAnimationType = animationType;
    }

    public void isFirstOnly(boolean firstOnly) {
        mFirstOnlyEnable = firstOnly;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) mNextLoadEnable = true;
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        mData.addAll(data);
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        addData(mData.size(), item);
    }

    public void addData(int position, T item) {
        // Here and in remove, this stub redraws the whole list. BaseRecyclerViewAdapterHelper
        // instead calls notifyItemInserted or notifyItemRemoved at position plus the header count,
        // so only that row animates.
        mData.add(position, item);
        notifyDataSetChanged();
    }

    public void add(int position, T item) {
        addData(position, item);
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    public void addHeaderView(View header) {
        mHeaderLayout = addTo(mHeaderLayout, header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterLayout = addTo(mFooterLayout, footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (mFooterLayout == null) return;
        mFooterLayout.removeAllViews();
        mFooterLayout = null;
        notifyDataSetChanged();
    }

    private static LinearLayout addTo(LinearLayout layout, View v) {
        if (layout == null) {
            layout = new LinearLayout(v.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        layout.addView(v);
        return layout;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + (isLoadMore() ? 1 : 0) + (mFooterLayout == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderLayoutCount();
        if (position < header) return HEADER_VIEW;
        int i = position - header;
        if (i < mData.size()) return 0;
        i -= mData.size();
        return i == 0 && isLoadMore() ? LOADING_VIEW : FOOTER_VIEW;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            FrameLayout holderView = new FrameLayout(mContext);
            holderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(holderView);
        }
        if (viewType == LOADING_VIEW) {
            FrameLayout loading = new FrameLayout(mContext);
            loading.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loading.addView(new ProgressBar(mContext), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            return new BaseViewHolder(loading);
        }
        final BaseViewHolder holder = new BaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(v -> dispatch(CLICK, v, holder));
        holder.itemView.setOnLongClickListener(v -> dispatch(LONG_CLICK, v, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                hold((ViewGroup) holder.itemView, mHeaderLayout);
                break;
            case FOOTER_VIEW:
                hold((ViewGroup) holder.itemView, mFooterLayout);
                break;
            case LOADING_VIEW:
                if (isLoadMore() && !mLoadingMoreEnable) {
                    mLoadingMoreEnable = true;
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
                break;
            default:
                convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    private static void hold(ViewGroup holderView, View content) {
        holderView.removeAllViews();
        if (content == null) return;
        if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
        holderView.addView(content);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /** Hands a click on a row (or on a child registered with addOnClickListener) to the
     *  OnItemClickListeners added to the RecyclerView; true when one took it. */
    boolean dispatch(int kind, View v, BaseViewHolder holder) {
        if (mRecyclerView == null) return false;
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        boolean handled = false;
        for (RecyclerView.OnItemTouchListener l : touchListeners(mRecyclerView)) {
            if (!(l instanceof OnItemClickListener)) continue;
            OnItemClickListener c = (OnItemClickListener) l;
            if (kind == CLICK) c.SimpleOnItemClick(this, v, position);
            else if (kind == LONG_CLICK) c.onItemLongClick(this, v, position);
            else c.onItemChildClick(this, v, position);
            handled = true;
        }
        return handled;
    }

    // RecyclerView keeps its item touch listeners private; this reads them.
    @SuppressWarnings("unchecked")
    private static List<RecyclerView.OnItemTouchListener> touchListeners(RecyclerView rv) {
        try {
            Field f = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
            f.setAccessible(true);
            return new ArrayList<>((List<RecyclerView.OnItemTouchListener>) f.get(rv));
        } catch (ReflectiveOperationException e) {
            return new ArrayList<>();
        }
    }
}
