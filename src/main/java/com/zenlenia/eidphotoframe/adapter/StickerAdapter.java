/*
 * RecyclerView adapter that shows each drawable resource id in the given list as the image of one
 * row. Rows are inflated from row_sticker, and binding only sets the image. The adapter keeps a
 * reference to the caller's list, so any change to that list must be followed by a notify call.
 */
package com.zenlenia.eidphotoframe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlenia.eidphotoframe.R;

import java.util.ArrayList;

/**
 * Lists the frames as thumbnails, one drawable id a row.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private final Context context;
    private final ArrayList<Integer> frameIds;

    public StickerAdapter(Context context, ArrayList<Integer> frameIds) {
        this.context = context;
        this.frameIds = frameIds;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With the parent passed and attachToRoot false, the row takes its layout params from the
        // RecyclerView without being attached twice.
        View view = LayoutInflater.from(context).inflate(R.layout.row_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // position indexes frameIds directly, so the list must not shrink without notifying the
        // adapter.
        holder.frame.setImageResource(frameIds.get(position));
    }

    @Override
    public int getItemCount() {
        return frameIds.size();
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView frame;

        StickerViewHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.img_frame);
        }
    }
}
