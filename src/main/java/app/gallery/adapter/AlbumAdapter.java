/*
 * Binds a list of Album records to square grid cells, two per screen width, each showing a cover
 * image loaded with Glide plus the album name and photo count. The constructor fixes the cell size
 * from the display width once, and each view holder applies that size when it is created, so every
 * cell shares it. Binding stores the Album in the frame's tag, which the holder's single click
 * listener reads to pass the current album to the selection listener. A cell slides in the first
 * time its position is bound beyond the furthest position animated so far.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.res.GalleryColors;
import app.gallery.res.GalleryIds;
import app.gallery.res.GalleryLayouts;

import app.gallery.res.model.Album;
import app.gallery.res.util.OnItemClickListener;
import app.gallery.res.util.DisplayUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    protected Context context;
    public ArrayList<Album> albums;
    protected OnItemClickListener selectionListener;
    protected int itemSize;
    private int padding;
    /**
     * Highest position that has played the slide-in; starting at -1 lets position 0 animate on its
     * first bind.
     */
    private int lastAnimatedPosition = -1;
    private DisplayUtil displayUtil;

    public AlbumAdapter(
            Context context,
            ArrayList<Album> albums,
            OnItemClickListener selectionListener
    ) {
        this.context = context;
        this.selectionListener = selectionListener;

        this.displayUtil = DisplayUtil.getInstance();
        DisplayMetrics dimension = displayUtil.getDisplayMetrics(context);
        padding = displayUtil.dpToPx(this.context, 5);

        //calculate size of each item for optimum item size for displaying images
        //depending on screen orientation
        itemSize = dimension.widthPixels / 2;

        // Removes the margin the holder puts on both sides of the frame, so frame plus margins
        // fill half the width; e.g. a 1080 px wide display with 15 px padding gives 540 - 30 = 510
        // px.
        this.itemSize -= padding * 2;

        this.albums = albums;

    }

    private void animateItem(RecyclerView.ViewHolder holder, int position) {
        // Only positions past the furthest one animated slide in, so scrolling back over earlier
        // cells does not replay the animation.
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(this.context,
                    android.R.anim.slide_in_left);
            holder.itemView.startAnimation(animation);
            lastAnimatedPosition = position;
        }

        int anchor;
        if (albums.size() > 1) {
            anchor = 1;
        } else {
            anchor = 0;
        }

        // When the anchor position is bound (1 with two or more albums, else 0), the mark is kept
        // at least that high.
        if (position == anchor) {
            lastAnimatedPosition = Math.max(lastAnimatedPosition, position);
        }
    }

    @Override
    public void onViewDetachedFromWindow(AlbumViewHolder holder) {
        if (holder instanceof AlbumViewHolder) {
            // Stops a slide still running on a view that leaves the window, so the recycled view
            // does not carry it into its next bind.
            holder.clearAnimation();
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {

        Album albumItem = albums.get(position);

        animateItem(holder, position);

        Glide.with(context)
                .load(albumItem.path)
                .apply(new RequestOptions().placeholder(GalleryColors.black)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.imageView);
        holder.nameText.setText(albumItem.name);
        // Renders the count in parentheses after a leading space, e.g. 12 becomes " (12)".
        holder.countText.setText(" (" + albumItem.count + ")");

        // The tag is how the click listener, built once per holder, finds the album bound to it
        // now.
        holder.frame.setTag(albumItem);


    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(GalleryLayouts.row_image_select, parent, false);
        return new AlbumViewHolder(v);
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private View alphaView;
        private LinearLayout nameContainer;
        private View rippleView;
        private View frame;
        private TextView nameText;
        private TextView countText;
        private View rootView;

        AlbumViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            frame = itemView.findViewById(GalleryIds.frame);
            imageView = itemView.findViewById(GalleryIds.image_view_image_select);
            alphaView = itemView.findViewById(GalleryIds.view_alpha);
            rippleView = itemView.findViewById(GalleryIds.rippleView);
            nameContainer = itemView.findViewById(GalleryIds.nameCont);
            nameText = itemView.findViewById(GalleryIds.text);
            countText = itemView.findViewById(GalleryIds.textCount);
            frame.getLayoutParams().height = itemSize;
            frame.getLayoutParams().width = itemSize;
            // The ripple view spans the frame plus both margins, so it covers the whole half-width
            // column.
            rippleView.getLayoutParams().height = itemSize + padding * 2;
            rippleView.getLayoutParams().width = itemSize + padding * 2;
            nameContainer.setVisibility(View.VISIBLE);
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
                            // Taps are ignored when no listener was supplied.
                            if (selectionListener != null) {
                                Album albumItem = (Album) view.getTag();

                                selectionListener.onItemClick(albumItem);
                            }
                        }
                    }
            );
        }

        void clearAnimation() {
            this.rootView.clearAnimation();
        }
    }
}
