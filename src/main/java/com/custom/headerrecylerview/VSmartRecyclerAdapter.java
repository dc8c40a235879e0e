/*
 * Shows the wrapped adapter's rows below an optional header row. Every position is shifted by
 * offset(), which is 1 while a header view is set and 0 otherwise. The observer registered in the
 * constructor passes the wrapped adapter's change events on with that shift. The view-type, create
 * and bind calls send row 0 to the header and every other row to the wrapped adapter at its
 * position minus the offset.
 */
package com.custom.headerrecylerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a RecyclerView adapter and can show one header view as the first row. The wrapped
 * adapter keeps its own positions: its notifyItem* calls are passed on one row lower while a
 * header is shown.
 */
public class VSmartRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must not equal any view type of the wrapped adapter, because getItemViewType,
     * onCreateViewHolder and onBindViewHolder all treat this value as the header row.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 101;

    private final RecyclerView.Adapter adapter;
    private View headerView;

    public VSmartRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // offset() is read when each event arrives, so the shift follows whether a header is set
        // at that moment.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Each moved item is passed on as a single move; with a header, a move from 2 to 5
                // becomes notifyItemMoved(3, 6).
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + offset() + i, toPosition + offset() + i);
                }
            }
        });
    }

    public void setHeaderView(View view) {
        headerView = view;
        // A full refresh is needed because adding or dropping the header shifts every row below
        // it.
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        headerView = null;
        notifyDataSetChanged();
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    private int offset() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + offset();
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        // With a header, row 3 asks the wrapped adapter for its row 2.
        return adapter.getItemViewType(position - offset());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header is put in a holder of its own at bind time, so a new header view set later
            // replaces the old one in the same row.
            FrameLayout holderView = new FrameLayout(parent.getContext());
            holderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made.
            return new RecyclerView.ViewHolder(holderView) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_HEADER) {
            FrameLayout holderView = (FrameLayout) holder.itemView;
            // A view can have only one parent, so the header is detached from any other holder
            // before it is added. If it already sits in this holder, nothing is redone.
            if (headerView.getParent() != holderView) {
                holderView.removeAllViews();
                if (headerView.getParent() != null) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                holderView.addView(headerView);
            }
            return;
        }
        adapter.onBindViewHolder(holder, position - offset());
    }
}
