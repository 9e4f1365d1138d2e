package com.chootdev.recycleclick;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the RecycleClick library, which no registry here serves. It does the library's
 * job: each row attached to the RecyclerView gets a click listener that reports the adapter
 * position of the tapped row.
 */
public class RecycleClick {

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private final View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                listener.onItemClicked(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private RecycleClick(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(rowClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    public static RecycleClick addTo(RecyclerView recyclerView) {
        return new RecycleClick(recyclerView);
    }

    public RecycleClick setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
