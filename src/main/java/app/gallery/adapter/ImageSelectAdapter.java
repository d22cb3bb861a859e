/*
 * Shows a grid of Photo items, four per screen width, loading each with Glide and marking selected
 * ones with a visible overlay. albumImages is the displayed list; images is a separate list,
 * created on the first selecting tap, that collects the photos picked while multi-select is on. In
 * that mode a tap toggles the photo's selected flag, refreshes its overlay and adds it to or
 * removes it from images, unless the cap read from the hosting GalleryActivity is already reached.
 * Every tap then reaches the selection listener. Cells slide in when first bound past the furthest
 * animated position, unless disableAnimation is set.
 */
package app.gallery.adapter;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.res.GalleryColors;
import app.gallery.res.GalleryIds;
import app.gallery.res.GalleryLayouts;
import app.gallery.res.GalleryStrings;

import app.gallery.res.model.Photo;
import app.gallery.res.util.OnItemClickListener;
import app.gallery.res.util.DisplayUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.gallery.ui.GalleryActivity;

import java.util.ArrayList;

public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.ImageViewHolder> {
    protected Context context;
    protected OnItemClickListener selectionListener;

    /**
     * albumImages backs the grid and its item count; images holds only the photos selected in
     * multi-select mode, in tap order.
     */
    public ArrayList<Photo> albumImages;
    public ArrayList<Photo> images;
    protected int itemSize;
    private int padding;
    private int lastAnimatedPosition = -1;
    private DisplayUtil displayUtil;
    private boolean multiSelect;
    /**
     * Read on every bind, so when true no slide-in starts for cells bound from then on.
     */
    public boolean disableAnimation;

    public ImageSelectAdapter(
            Context givenContext,
            ArrayList<Photo> receivedImages,
            OnItemClickListener listener,
            boolean multiSelect
    ) {
        this.context = givenContext;
        this.selectionListener = listener;
        this.multiSelect = multiSelect;

        displayUtil = DisplayUtil.getInstance();
        DisplayMetrics dimension = displayUtil.getDisplayMetrics(givenContext);
        padding = displayUtil.dpToPx(this.context, 2);
        //calculate size of each item for optimum item size for displaying images
        //depending on screen orientation
        itemSize = dimension.widthPixels / 4;

        // Leaves room for the margin on both sides of each frame; e.g. 1080 px wide with 6 px
        // padding gives 270 - 12 = 258 px.
        this.itemSize -= padding * 2;

        this.albumImages = receivedImages;

    }

    private void animateItem(RecyclerView.ViewHolder holder, int position) {
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(this.context,
                    android.R.anim.slide_in_left);
            holder.itemView.startAnimation(animation);
            lastAnimatedPosition = position;
        }

        int anchor;
        // The anchor is 2 when there are more than two photos, else 0; binding it keeps the
        // animated mark at least that high.
        if (albumImages.size() > 2) {
            anchor = 2;
        } else {
            anchor = 0;
        }

        if (position == anchor) {
            lastAnimatedPosition = Math.max(lastAnimatedPosition, position);
        }
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {

        Photo imageItem = albumImages.get(position);

        if (!disableAnimation) {
            animateItem(holder, position);
        }

        Glide.with(context)
                .load(imageItem.path)
                .apply(new RequestOptions().placeholder(GalleryColors.black)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.imageView);


        holder.frame.setTag(imageItem);
        // Refreshing the overlay on every bind keeps a recycled view from showing the previous
        // photo's selection.
        updateSelectionState(imageItem, holder.alphaView);
    }

    private void updateSelectionState(Photo imageItem, View view) {
        // INVISIBLE hides the overlay but keeps its space in the layout.
        if (imageItem.selected) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(GalleryLayouts.row_image_select, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public void onViewDetachedFromWindow(ImageViewHolder holder) {
        // Stops a running slide on a view leaving the window so it does not carry over after
        // recycling.
        holder.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return albumImages.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private View rootView;
        private View frame;
        private View alphaView;

        ImageViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            frame = itemView.findViewById(GalleryIds.frame);
            imageView = itemView.findViewById(GalleryIds.image_view_image_select);
            alphaView = itemView.findViewById(GalleryIds.view_alpha);

            frame.getLayoutParams().height = itemSize;
            frame.getLayoutParams().width = itemSize;
            // Margins are set only on Lollipop and newer, and the cast requires the frame's params
            // to be FrameLayout.LayoutParams.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) frame.getLayoutParams();
                layoutParams.setMargins(padding, padding, padding, padding);
            }


            frame.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (selectionListener != null) {
                                Photo imageItem = (Photo) view.getTag();

                                // Without multi-select the tap changes no state here and only
                                // reaches the listener.
                                if (multiSelect) {
                                    boolean showMessage = false;
                                    // A null images list means nothing was picked yet and skips
                                    // the cast; otherwise context must be a GalleryActivity. E.g.
                                    // with maxSelectImages 5 and five photos in images, tapping a
                                    // sixth shows the message, while tapping one of the five
                                    // deselects it and leaves four.
                                    if (images != null &&
                                            images.size() == ((GalleryActivity) context)
                                                    .maxSelectImages) {
                                        showMessage = true;
                                    }
                                    // At the cap, a tap on an already selected photo still falls
                                    // through and deselects it.
                                    if (showMessage && !imageItem.selected) {
                                        // The three strings are joined with single spaces, and the
                                        // result is used as a format pattern with maxSelectImages
                                        // as its argument.
                                        String message =
                                                context.getString(GalleryStrings.you_cannot_select_more_than_this)
                                                        + " "
                                                        + context.getString(GalleryStrings.percentage_dee)
                                                        + " "
                                                        + context.getString(GalleryStrings.photos);
                                        displayUtil.showMessage(frame,
                                                String.format(message,
                                                        ((GalleryActivity)
                                                                context).maxSelectImages));
                                    } else {

                                        if (imageItem.selected) {
                                            imageItem.selected = false;
                                        } else {
                                            imageItem.selected = true;
                                        }

                                        // ImageViewHolder.this reaches this holder's overlay,
                                        // since the clicked view passed in is the frame.
                                        updateSelectionState(imageItem, ImageViewHolder.this.alphaView);

                                        if (images == null) {
                                            images = new ArrayList<>();
                                        }

                                        if (imageItem.selected ) {
                                            images.add(imageItem);
                                        } else {
                                            // ArrayList.remove(Object) drops the first element
                                            // equal to the photo.
                                            images.remove(imageItem);
                                        }
                                    }
                                }

                                // The listener hears every tap, including one refused at the cap.
                                selectionListener.onItemClick(imageItem);
                            }
                        }
                    }
            );
        }

        void clearAnimation() {
            rootView.clearAnimation();
        }
    }
}
