/*
 * Adapter that shows each drawable resource in StickerAssets.images as one gallery_item view.
 */
package com.alnorio.WaterReflection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {

    private Context context;

    public ImageAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count follows StickerAssets.images; getItem and getItemId return null and 0, so
        // callers have to work by position.
        return StickerAssets.images.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates only when no recycled view is passed in; a reused view just gets its image
        // replaced.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.gallery_item, null);
        }

        ImageView imageView = convertView.findViewById(R.id.imgQueue);
        imageView.setImageResource(StickerAssets.images[position]);

        return convertView;
    }
}
