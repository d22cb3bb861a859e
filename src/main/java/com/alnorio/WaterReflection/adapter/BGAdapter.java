package com.alnorio.WaterReflection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnorio.WaterReflection.R;
import com.alnorio.WaterReflection.model.Background;
import com.alnorio.WaterReflection.utility.ResultCallback;

import java.util.ArrayList;

/**
 * Lists the collage backgrounds by their pattern image; a tap hands the background to the
 * callback.
 */
public class BGAdapter extends RecyclerView.Adapter<BGAdapter.Holder> {
    private final ArrayList<Background> backgrounds;
    private final ResultCallback callback;

    public BGAdapter(ArrayList<Background> backgrounds, ResultCallback callback) {
        this.backgrounds = backgrounds;
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.thumbnail.setImageResource(backgrounds.get(position).resourceId);
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onResult(backgrounds.get(getBindingAdapterPosition()));
                }
            });
        }
    }
}
