/*
 * Shows Photo items as small square thumbnails, about four and a half per screen width, each
 * loaded with Glide, center-cropped and shown with a close button. Sizes are fixed in the
 * constructor and applied when each holder is made. Binding only loads the image and stores the
 * Photo in the frame's tag, which the frame's click listener passes to the selection listener.
 */
package app.gallery.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.res.GalleryColors;
import app.gallery.res.GalleryIds;
import app.gallery.res.GalleryLayouts;

import app.gallery.res.model.Photo;
import app.gallery.res.util.OnItemClickListener;
import app.gallery.res.util.DisplayUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    protected Context context;
    public ArrayList<Photo> images;
    protected OnItemClickListener selectionListener;
    protected int itemSize;
    private int padding;
    private DisplayUtil displayUtil;
    public ThumbnailAdapter(Context context, ArrayList<Photo> receivedImages, OnItemClickListener listener) {
        this.context = context;
        this.selectionListener = listener;
        this.displayUtil = DisplayUtil.getInstance();
        DisplayMetrics dimension = displayUtil.getDisplayMetrics(context);

        this.padding = displayUtil.dpToPx(this.context, 5);

        // Example: a 1080 px wide display gives 1080 / 4.5 = 240, and with 15 px padding the cell
        // is 240 - 30 = 210 px.
        this.itemSize = (int) (dimension.widthPixels / 4.5f);
        this.itemSize -= padding * 2;

        this.images = receivedImages;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder , int position) {

        Photo imageItem = images.get(position);

        Glide.with(context)
                .load(imageItem.path)
                .apply(new RequestOptions().placeholder(GalleryColors.black)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.imageView);

        // The tag lets the click listener, built once per holder, find the photo bound to it now.
        holder.frame.setTag(imageItem);
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(GalleryLayouts.row_image, parent, false);
        return new ThumbnailViewHolder(v);
    }

    class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private View closeButton;
        private FrameLayout frame;
        private View rootView;

        ThumbnailViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            frame = itemView.findViewById(GalleryIds.frame);
            imageView = itemView.findViewById(GalleryIds.image_view_image_select);
            closeButton = itemView.findViewById(GalleryIds.btnClose);
            frame.getLayoutParams().height = itemSize;
            frame.getLayoutParams().width = itemSize;
            // The image view is sized to match the frame, so the picture fills the square.
            imageView.getLayoutParams().height = itemSize ;
            imageView.getLayoutParams().width = itemSize ;
            // The close button is always shown, but this holder attaches no listener to it, so its
            // taps are not handled here.
            closeButton.setVisibility(View.VISIBLE);
            // Center-crop fills the square without distortion; the margins set next go on left,
            // top and bottom only, and their cast requires the frame's params to be
            // RecyclerView.LayoutParams.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ((RecyclerView.LayoutParams) frame.getLayoutParams())
                    .setMargins(padding, padding, 0, padding);

            frame.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps are ignored when no listener was supplied.
                            if (selectionListener != null) {
                                Photo imageItem = (Photo) view.getTag();
                                selectionListener.onItemClick(imageItem);
                            }
                        }
                    }
            );
        }
    }
}
