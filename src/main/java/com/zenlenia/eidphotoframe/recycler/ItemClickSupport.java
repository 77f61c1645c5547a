/*
 * Adds item click handling to a RecyclerView without touching its adapter. One instance is kept in
 * the view's tag under R.id.item_click_support, and from either returns it or creates and
 * registers a new one. Listeners are hooked onto each child as it attaches, and each click is
 * turned into an adapter position through the child's ViewHolder before the callback runs.
 */
package com.zenlenia.eidphotoframe.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlenia.eidphotoframe.R;

public class ItemClickSupport {
    /**
     * Read when a child attaches and again on each click; setting it after children are already
     * attached does not hook those children until they attach again.
     */
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private final RecyclerView recyclerView;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View view);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View view);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checked again at click time because the listener may have been replaced or cleared
            // since the view was hooked.
            if (ItemClickSupport.this.itemClickListener != null) {
                RecyclerView.ViewHolder holder = ItemClickSupport.this.recyclerView.getChildViewHolder(v);
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while adapter updates
                // are pending, and that value reaches the callback unchanged.
                ItemClickSupport.this.itemClickListener.onItemClick(ItemClickSupport.this.recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (ItemClickSupport.this.itemLongClickListener == null) {
                // Returning false leaves the long press unconsumed, so other handling of it can
                // still run.
                return false;
            }
            RecyclerView.ViewHolder holder = ItemClickSupport.this.recyclerView.getChildViewHolder(v);
            return ItemClickSupport.this.itemLongClickListener.onItemLongClick(ItemClickSupport.this.recyclerView, holder.getAdapterPosition(), v);
        }
    };

    // Hooks the click listeners onto each child view as it gets attached
    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (ItemClickSupport.this.itemClickListener != null) {
                view.setOnClickListener(ItemClickSupport.this.clickListener);
            }
            if (ItemClickSupport.this.itemLongClickListener != null) {
                view.setOnLongClickListener(ItemClickSupport.this.longClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    /**
     * Private so that from is the entry point; the tag lets a later from call find this instance
     * instead of registering a second attach listener.
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(this.attachListener);
    }

    // Reuses the instance already stored in the view's tag, if any
    public static ItemClickSupport from(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        return support == null ? new ItemClickSupport(recyclerView) : support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        // Returns this so the call can be chained straight after from.
        return this;
    }
}
