package com.alnorio.WaterReflection.adapter;

import com.alnorio.WaterReflection.model.ImageSettings;
import com.alnorio.WaterReflection.utility.ResultCallback;

import java.util.ArrayList;

/**
 * Lists collage templates by their preview image (held in ImageSettings.getImageId()); a tap hands
 * the template to the callback.
 */
public class LayoutAdapter extends ThumbnailListAdapter<ImageSettings> {
    public LayoutAdapter(ArrayList<ImageSettings> layouts, ResultCallback callback) {
        super(layouts, callback);
    }

    @Override
    int imageOf(ImageSettings layout) {
        // Each row shows the template's preview image; the whole ImageSettings, not the id, goes
        // to the callback.
        return layout.getImageId();
    }
}
