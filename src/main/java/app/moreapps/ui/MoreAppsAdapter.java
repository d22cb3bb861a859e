/*
 * Shows app entries as square cells a third of the screen width wide, each with an icon fetched
 * from its URL by Picasso, a name, and a frame animation that runs while the icon loads. The
 * shared animation field is pointed at the cell's progress drawable before each start and each
 * stop, so startAnimation and stopAnimation act on whichever cell set it last. A tap hands the
 * cell's package name, app name and link to the click listener. After the Picasso request, binding
 * also calls the ImageLoader with the icon view and cell size.
 */
package app.moreapps.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lib.moreapps.AppDrawables;
import app.lib.moreapps.AppIds;
import app.lib.moreapps.AppLayouts;
import app.lib.moreapps.data.AppClickListener;
import app.lib.moreapps.data.AppInfo;
import app.lib.moreapps.data.ImageLoader;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppViewHolder> {
    ArrayList<AppInfo> apps;
    AppClickListener clickListener;
    ImageLoader imageLoader;
    int itemSize;
    /**
     * Holds the drawable of the cell being started or stopped, so start and stop act on that one
     * cell's animation.
     */
    AnimationDrawable animation;

    public MoreAppsAdapter(
            ArrayList<AppInfo> showApps,
            Context context,
            AppClickListener listener
    ) {
        this.apps = showApps;
        this.clickListener = listener;
        // Example: a 1080 px wide display gives 360 px cells.
        this.itemSize = context.getResources().getDisplayMetrics().widthPixels / 3;
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return apps != null ? apps.size() : 0;
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, final int position) {
        holder.progressView.setVisibility(View.VISIBLE);
        // The background must be an AnimationDrawable for the cast on the next line to hold.
        holder.progressView.setBackgroundResource(AppDrawables.animation_rabbit);
        animation = (AnimationDrawable) holder.progressView.getBackground();
        startAnimation();
        Picasso.get()
                .load(apps.get(position).getIconUrl())
                .into(holder.appIcon, new Callback() {
                    @Override
                    public void onSuccess() {
                        // On success the progress view is hidden and its own drawable is reloaded
                        // into the field before stopping it.
                        holder.progressView.setVisibility(View.GONE);
                        animation = (AnimationDrawable) holder.progressView.getBackground();
                        stopAnimation();
                    }

                    @Override
                    public void onError(Exception e) {
                        // Appending an empty string turns a null message into the text "null"; on
                        // failure the progress view stays visible.
                        Log.e("picasso", e.getMessage() + "");
                        holder.progressView.setVisibility(View.VISIBLE);
                    }
                });
        holder.nameView.setText(apps.get(position).getName());
        // The package name travels in the view tag and comes back as the first argument on click.
        holder.itemView.setTag(apps.get(position).getPackageName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured when this cell was bound.
                clickListener.onAppClick(
                        view.getTag(),
                        apps.get(position).getName(),
                        apps.get(position).getLink()
                );
            }
        });

        imageLoader.load(holder.appIcon,
                null,
                itemSize);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                AppLayouts.more_apps_item,
                parent,
                false);
        return new AppViewHolder(view);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;

        ImageView appIcon;
        ImageView progressView;

        TextView nameView;

        public AppViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(AppIds.item_layout);
            appIcon = itemView.findViewById(AppIds.appIconImage);
            progressView = itemView.findViewById(AppIds.progress);
            nameView = itemView.findViewById(AppIds.tvAppName);
            itemLayout.getLayoutParams().width = itemSize;
            itemLayout.getLayoutParams().height = itemSize;
        }
    }

    public void startAnimation() {
        // animation must already be set, which onBindViewHolder does just before calling this.
        animation.start();
    }

    public void stopAnimation() {
        // Stopping is skipped when the drawable is not running.
        if (animation.isRunning()) {
            animation.stop();
        }
    }
}
