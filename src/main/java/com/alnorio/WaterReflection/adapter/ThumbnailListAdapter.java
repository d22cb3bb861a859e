/*
 * Shared RecyclerView adapter for lists that show one image per item. Subclasses supply only
 * imageOf, every row inflates item_thumbnail, and each row's click looks up its item by the
 * current adapter position and passes it to the callback. The list is held by reference, so a
 * caller that changes it must notify the adapter.
 */
package com.alnorio.WaterReflection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnorio.WaterReflection.R;
import com.alnorio.WaterReflection.utility.ResultCallback;

import java.util.ArrayList;

/**
 * Lists items by one image each in the item_thumbnail row; a tap hands the item to the callback.
 */
abstract class ThumbnailListAdapter<T> extends RecyclerView.Adapter<ThumbnailListAdapter<T>.Holder> {
    private final ArrayList<T> items;
    private final ResultCallback callback;

    ThumbnailListAdapter(ArrayList<T> items, ResultCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    /** The drawable or mipmap that shows the item. */
    abstract int imageOf(T item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Each bind loads imageOf's resource id into the reused row, so imageOf must return a
        // valid drawable or mipmap id.
        holder.thumbnail.setImageResource(imageOf(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            // The listener is set once per holder rather than on every bind, and it reads the
            // position at click time, so it follows the holder through rebinding.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onResult(items.get(getBindingAdapterPosition()));
                }
            });
        }
    }
}
