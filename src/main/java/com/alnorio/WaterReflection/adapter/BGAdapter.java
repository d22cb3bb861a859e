package com.alnorio.WaterReflection.adapter;

import com.alnorio.WaterReflection.model.Background;
import com.alnorio.WaterReflection.utility.ResultCallback;

import java.util.ArrayList;

/**
 * Lists the collage backgrounds by their pattern image; a tap hands the background to the
 * callback.
 */
public class BGAdapter extends ThumbnailListAdapter<Background> {
    public BGAdapter(ArrayList<Background> backgrounds, ResultCallback callback) {
        super(backgrounds, callback);
    }

    @Override
    int imageOf(Background background) {
        // Each row shows the pattern's drawable; the tapped Background itself, not the id, reaches
        // the callback.
        return background.resourceId;
    }
}
