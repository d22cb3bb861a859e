package com.alnorio.WaterReflection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnorio.WaterReflection.R;
import com.alnorio.WaterReflection.model.ImageSettings;
import com.alnorio.WaterReflection.utility.ResultCallback;

import java.util.ArrayList;

/**
 * Lists collage templates by their preview image (held in ImageSettings.getWidth()); a tap hands
 * the template to the callback.
 */
public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.Holder> {
    private final ArrayList<ImageSettings> layouts;
    private final ResultCallback callback;

    public LayoutAdapter(ArrayList<ImageSettings> layouts, ResultCallback callback) {
        this.layouts = layouts;
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.thumbnail.setImageResource(layouts.get(position).getWidth());
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onResult(layouts.get(getBindingAdapterPosition()));
                }
            });
        }
    }
}
