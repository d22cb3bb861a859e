/*
 * Runs a photo collage editor: a chosen layout resource is inflated into llroot1, and each of up
 * to six cells is bound to an ImageItem in frames that keeps its photo path, decoded bitmap,
 * rotation and flips across layout changes. Photo paths from the arguments fill empty frames in
 * order, bitmaps are decoded at screen width, and the layout is rebuilt, after which a short
 * delayed task repaints frame borders and rebinds bitmaps. Tapping a frame selects it and swaps
 * the bottom tool panels, which slide by translationY and record whether they are shown in their
 * view tag. Stickers sit in an overlay list with one active sticker in edit mode. Saving captures
 * llRoot without the on-screen badge, stamps a watermark when one is still shown for a non-premium
 * user, writes the file and opens the share screen.
 */
package com.alnorio.WaterReflection;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnorio.WaterReflection.adapter.BGAdapter;
import com.alnorio.WaterReflection.adapter.LayoutAdapter;
import com.alnorio.WaterReflection.components.TouchImageView;
import com.alnorio.WaterReflection.model.Background;
import com.alnorio.WaterReflection.model.BackgroundList;
import com.alnorio.WaterReflection.model.FrameSpec;
import com.alnorio.WaterReflection.model.ImageItem;
import com.alnorio.WaterReflection.model.ImageSettings;
import com.alnorio.WaterReflection.model.LayoutCatalog;
import com.alnorio.WaterReflection.utility.AppUtils;
import com.alnorio.WaterReflection.utility.AutoResizeTextView;
import com.alnorio.WaterReflection.utility.ImageSaver;
import com.alnorio.WaterReflection.utility.PremiumUtils;
import com.alnorio.WaterReflection.utility.ResultCallback;
import com.alnorio.WaterReflection.utility.WatermarkHelper;

import java.util.ArrayList;

public class PhotoFragment extends Fragment {
    /**
     * Padding in pixels applied to all four sides of each frame container; driven by
     * sbBorderMargin, and its starting value is pushed into that seek bar in onViewCreated.
     */
    private int borderMargin = 5;
    /**
     * Corner radius passed to every frame foreground drawable; driven by sbBorderRadius.
     */
    private int borderRadius = 0;
    @BindView(R.id.llBottomBgListMain)
    View llBottomBgListMain;
    @BindView(R.id.llBottomfilterList)
    View llBottomfilterList;
    @BindView(R.id.llBottomLayoutList)
    View llBottomLayoutList;
    @BindView(R.id.llBottomToolsMain)
    View llBottomToolsMain;
    @BindView(R.id.llBottomToolsImage)
    View llBottomToolsImage;
    @BindView(R.id.llBottomBorder)
    View llBottomBorder;



    @BindView(R.id.sbBorderMargin)
    SeekBar sbBorderMargin;
    @BindView(R.id.sbBorderRadius)
    SeekBar sbBorderRadius;
    @BindView(R.id.colorPickerControl)
    View colorPickerControl;
    @BindView(R.id.watermark_rel)
    RelativeLayout watermark_rel;
    @BindView(R.id.watermark_image)
    ImageView watermark_image;
    @BindView(R.id.watermark_text)
    AutoResizeTextView watermark_text;


    /**
     * Current layout settings, read from the "layout" argument in onCreate and replaced by the
     * layout list or a random pick; its layer count decides which layouts loadLayouts offers.
     */
    private ImageSettings layout;
    private ImageSaver imageProcessor;
    private DisplayMetrics displayMetrics;
    private Background background;
    /**
     * One ImageItem per cell, indexed as the layout's frame specs; setupFrame appends or reuses
     * entries, and nothing in this class removes them, so data at higher indexes outlives a
     * smaller layout.
     */
    private ArrayList<ImageItem> frames;
    /**
     * Posts refreshTask after each rebuild.
     */
    private Handler handler;


    @BindView(R.id.ll_root)
    RelativeLayout llRoot;
    @BindView(R.id.ll_root1)
    LinearLayout llroot1;
    @BindView(R.id.rvBottomBgListMain)
    RecyclerView rvBottomBgListMain;
    @BindView(R.id.rvBottomLayout)
    RecyclerView rvBottomLayout;
    @BindView(R.id.rvBottomFilter)
    RecyclerView rvBottomFilter;

    @BindView(R.id.stickertext)
    RelativeLayout stickertext;

    /**
     * Sticker views in the order they were added; onTop moves one to the end.
     */
    private ArrayList<View> stickers;
    @BindView(R.id.sticker)
    TextView sticker1;
    /**
     * The sticker in edit mode; addSticker always sets it, so it is non-null whenever stickers is
     * non-empty.
     */
    private StickerView activeSticker;
    private TextStickerView activeText;
    Bitmap watermarkBitmap;

    /**
     * While true the badge animates on screen and saved images get stamped; cleared for premium
     * users, a saved-state flag, or a matching premium page result.
     */
    boolean showWatermark = true;
    private AnimatorSet hideAnimator;
    private AnimatorSet showAnimator;
    /**
     * Records which of badge image and badge text is currently faded in, so animateWatermark knows
     * which way to swap.
     */
    private boolean watermarkSwapped = false;


    /**
     * The ll_img_cont view of the currently inflated layout, replaced on every rebuild.
     */
    LinearLayout imageContainer;

    /**
     * Slides every bottom panel away; the main tools panel only when main is true, so callers
     * passing false can then show the main or image tools alone.
     */
    private void hideBottomPanels(boolean main) {
        hidePanel(llBottomBgListMain);
        hidePanel(llBottomfilterList);
        hidePanel(llBottomLayoutList);
        if (main)
            hidePanel(llBottomToolsMain);
        hidePanel(llBottomToolsImage);
        hidePanel(llBottomBorder);
    }

    /**
     * Rotates the selected frame's bitmap by 90 degrees and records the angle so loadFrameBitmap
     * can reapply it when the photo is decoded again.
     */
    private void rotateImage() {
        ImageItem item = getSelectedFrame();
        if (item.bitmap != null) {
            item.rotation += 90;
            // Keeps rotation in 0, 90, 180, 270: a frame at 270 goes to 360 and is wrapped to 0.
            if (item.rotation == 360) item.rotation = 0;
            Bitmap rotatedImage = imageProcessor.rotateBitmap(item.bitmap, 90);
            // The old bitmap is recycled only after the rotated copy exists, and the view gets the
            // new one right after.
            item.bitmap.recycle();
            item.bitmap = rotatedImage;
            item.imageView.setImageBitmap(rotatedImage);
        }
    }

    /**
     * Rebinds every frame's bitmap with zoom reset to 1, and redraws the red border on the
     * selected frame.
     */
    private void refreshFrames() {
        for (int i = 0; i < frames.size(); i++) {
            ImageItem item = frames.get(i);
            if (item.bitmap != null) {
                item.imageView.setImageBitmap(item.bitmap);
                item.imageView.setZoom(1);
                item.imageView.invalidate();
            }
            // Runs after updateFrameForegrounds in refreshTask has painted every frame as
            // unselected, so the selection border is restored.
            if (item.selected){
                ((FrameLayout)item.frame).setForeground(createFrameForeground(true,
                        item.frame));
            }
        }
        countEmptyFrames();
    }

    /**
     * Applies the current margin as padding to each frame container.
     */
    private void applyFramePadding() {
        for (int i = 0; i < frames.size(); i++) {
            frames.get(i).container.setPadding(borderMargin, borderMargin, borderMargin, borderMargin);
        }
    }

    /**
     * Lists every background horizontally; a tap reports the chosen Background to
     * backgroundCallback.
     */
    private void setupBackgroundList() {
        rvBottomBgListMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        BGAdapter adapter = new BGAdapter(BackgroundList.getInstance().backgrounds, backgroundCallback);
        rvBottomBgListMain.setAdapter(adapter);
    }

    /**
     * Offers only layouts with the same cell count as the current layout, computed once when the
     * view is created.
     */
    private void setupLayoutList() {
        rvBottomLayout.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        ArrayList<ImageSettings> items = loadLayouts();

        LayoutAdapter adapter = new LayoutAdapter(items, layoutCallback);
        rvBottomLayout.setAdapter(adapter);
    }

    /**
     * Toggles selection: the tapped frame becomes selected unless it already was, and every other
     * frame is deselected, so at most one frame is selected. Tapping the selected frame 2 again
     * deselects all and brings back the main tools.
     */
    private View.OnClickListener frameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            for (int i = 0; i < frames.size(); i++) {
                ImageItem item = frames.get(i);

                // Both the image view and its frame use this listener, so a match on either counts
                // as a tap on that cell.
                if ((item.imageView == view || item.frame == view) && !item.selected) {
                    ((FrameLayout)item.frame).setForeground(createFrameForeground(true,
                            item.frame));
                    item.selected = true;
                } else {((FrameLayout)item.frame).setForeground(createFrameForeground(false,
                        item.frame));
                    item.selected = false;

                }
            }


            // With no frame selected the main tools show; otherwise every panel including the main
            // tools hides and the image tools show.
            if (getSelectedFrame() == null) {
                hideBottomPanels(false);
                showPanel(llBottomToolsMain);
            } else {
                hideBottomPanels(true);
                showPanel(llBottomToolsImage);

           }
        }
    };

    /**
     * Runs after a delay, so it checks the fragment still has an activity before touching views.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null) {

                updateFrameForegrounds();
                refreshFrames();
            }
        }
    };

    /**
     * Gives every frame the unselected border built from the current background and radius.
     */
    private void updateFrameForegrounds() {
        for (int i = 0; i < frames.size(); i++) {
            View v = frames.get(i).frame;
            ((FrameLayout)v).setForeground(createFrameForeground(false,v));
        }
    }

    /**
     * Applies a layout picked from the layout list and rebuilds the editor with it.
     */
    private ResultCallback layoutCallback = new ResultCallback() {
        @Override
        public void onResult(Object object) {
            layout = (ImageSettings) object;
            rebuildLayout();
        }
    };
    /**
     * Applies a background picked from the list to the current container, then repaints unselected
     * borders, which take their colour or pattern from background.
     */
    private ResultCallback backgroundCallback = new ResultCallback() {
        @Override
        public void onResult(Object object) {
            background = (Background) object;
            imageContainer.setBackgroundResource(background.resourceId);
            updateFrameForegrounds();
        }
    };

    /**
     * position indexes StickerAssets.images; the new sticker fills the stickertext overlay, joins
     * the list and becomes the active sticker.
     */
    private void addSticker(int position) {

        StickerView stickerView = new StickerView(getActivity());
        stickerView.setImageResource(StickerAssets.images[position]);


        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                // Removes the sticker from both the list and the overlay.
                stickers.remove(stickerView);
                stickertext.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView view) {
                if (activeText != null) {
                    activeText.setInEdit(false);
                }
                // onEdit assumes an active sticker already exists. That holds because addSticker
                // sets the new sticker active as soon as it is added.
                activeSticker.setInEdit(false);
                activeSticker = view;
                activeSticker.setInEdit(true);

            }

            @Override
            public void onTop(StickerView view) {
                // Reorders the stickers list so view comes last: [a, b, c] with onTop(a) removes
                // index 0 and appends it, giving [b, c, a]; a sticker already last returns early.
                int currentIndex = stickers.indexOf(view);
                if (currentIndex == stickers.size() - 1) {
                    return;
                }
                StickerView moved = (StickerView) stickers.remove(currentIndex);
                stickers.add(stickers.size(), moved);

            }

        });

        // Each sticker view spans the whole overlay.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        stickertext.addView(stickerView, params);


        stickers.add(stickerView);

        setActiveSticker(stickerView);

    }

    /**
     * Keeps a single item in edit mode by switching off the previous sticker and the active text
     * before enabling view.
     */
    private void setActiveSticker(StickerView view) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        if(activeText!=null) {
            activeText.setInEdit(false);
        }
        activeSticker = view;
        activeSticker.setInEdit(true);
    }

    /**
     * A margin change repads containers and refreshes frames; a radius change only rebuilds
     * borders. fromUser is not checked, so programmatic setProgress calls land here too.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbBorderMargin) {
                borderMargin = progress;
                applyFramePadding();
                refreshFrames();
            } else if (seekBar == sbBorderRadius) {
                borderRadius = progress;
                updateFrameForegrounds();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Assigns each path to the first frame whose path is null; paths beyond the empty frames are
     * dropped. Frames [x, null, null] with paths [p, q, r] become [x, p, q] and r is unused.
     */
    private void loadPhotoPaths(ArrayList<String> paths) {
        for (int i = 0; i < paths.size(); i++) {
            for (int j = 0; j < frames.size(); j++) {
                ImageItem item = frames.get(j);
                if (item.path == null) {
                    item.path = paths.get(i);
                    break;
                }
            }
        }
        // Decodes every frame's bitmap and rebuilds the layout with them.
        reloadFrames(-1);
    }

    /**
     * This throws away the previous inflated layout and rebuilds the frame views. ImageItem
     * entries in frames are reused by index, so their paths, bitmaps and transforms survive a
     * change of layout. layout.getLayoutId() is the layout resource to inflate.
     */
    private void rebuildLayout() {
        // Inflated with no parent; it is attached to llroot1 just below.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(layout.getLayoutId(), null);

        // Only the new layout stays in llroot1.
        llroot1.removeAllViews();
        llroot1.addView(view, 0);

        // Releases the previous container's drawing cache before the reference is replaced.
        if (imageContainer != null) {
            imageContainer.destroyDrawingCache();
            imageContainer.setDrawingCacheEnabled(false);
        }
        imageContainer = view.findViewById(R.id.ll_img_cont);

        // Both the collage container and the sticker overlay are forced to a square whose side is
        // the screen width.
        imageContainer.getLayoutParams().height = displayMetrics.widthPixels;

        stickertext.getLayoutParams().height = displayMetrics.widthPixels;



     // The badge is rebuilt and its animators reloaded on every rebuild while the watermark is
     // shown.
     if(showWatermark){

         // Watermark badge
         watermarkBitmap = WatermarkHelper.getInstance().
                 createAppBadge(getActivity(), displayMetrics.widthPixels, 1.0f);
         watermark_image.setImageBitmap(watermarkBitmap);
         watermark_rel.setVisibility(View.VISIBLE);


         RelativeLayout.LayoutParams lp = new RelativeLayout
                 .LayoutParams(watermarkBitmap.getWidth(), watermarkBitmap.getHeight());
         watermark_rel.setLayoutParams(lp);
         // Places the badge at the bottom right of the square: width 1080, badge 200 and margin 16
         // give an x of 864, and y is worked out the same way.
         watermark_rel.setX(displayMetrics.widthPixels - watermarkBitmap.getWidth() - getResources().
                 getDimension(R.dimen.pir_watermark_margin));
         watermark_rel.setY(displayMetrics.widthPixels - watermarkBitmap.getHeight() - getResources().
                 getDimension(R.dimen.pir_watermark_margin));
         watermark_text.setText(getResources().
                 getString(R.string.tap_to_remove));
         hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.out_animation);
         showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.in_animation);
         // After each show animation ends, the next swap is scheduled one second later. This keeps
         // the badge and the text alternating until the watermark is removed or the editor closes.
         showAnimator.addListener(new Animator.AnimatorListener() {
             @Override
             public void onAnimationStart(Animator animator) {

             }

             @Override
             public void onAnimationEnd(Animator animator) {

                 // The follow-up swap checks showWatermark and isAdded, so it stops once the
                 // watermark is removed or the fragment is gone.
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         if (showWatermark && isAdded()) animateWatermark();
                     }
                 }, 1000);

             }

             @Override
             public void onAnimationCancel(Animator animator) {


             }

             @Override
             public void onAnimationRepeat(Animator animator) {


             }
         });

         // Starts the first swap; the show animator's listener keeps the cycle going.
         animateWatermark();
     }
     else {
         watermark_rel.clearAnimation();
         watermark_rel.setVisibility(View.GONE);
     }
        // Any touch on the overlay takes the active sticker out of edit mode; returning false lets
        // the touch reach the stickers.
        stickertext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                deselectSticker();
                return false;
            }
        });


        // For background type 1, resourceId holds an RGB colour rather than a resource id.
        // pickRandomBackground builds such entries.
        if (background.type == 1) {
            imageContainer.setBackgroundColor(background.resourceId);
        } else {
            imageContainer.setBackgroundResource(background.resourceId);
        }
        // Orientation comes from the layout settings.
        imageContainer.setOrientation(layout.getOrientation());
        // Enabled here; the next rebuild destroys and disables this cache before swapping
        // containers.
        imageContainer.setDrawingCacheEnabled(true);

        ArrayList<FrameSpec> frameSpecs = layout.getLayers();

        // Binds up to six cells in order; cell i uses the ids image(i+1), fl(i+1) and
        // flChild(i+1), so the inflated layout must hold them for every spec, and specs past six
        // are ignored.
        if (frameSpecs.size() > 0) {
            setupFrame(frameSpecs.get(0), 0, view.findViewById(R.id.image1), view.findViewById(R.id.fl1), view.findViewById(R.id.flChild1));
        }
        if (frameSpecs.size() > 1) {
            setupFrame(frameSpecs.get(1), 1, view.findViewById(R.id.image2), view.findViewById(R.id.fl2), view.findViewById(R.id.flChild2));
        }
        if (frameSpecs.size() > 2) {
            setupFrame(frameSpecs.get(2), 2, view.findViewById(R.id.image3), view.findViewById(R.id.fl3), view.findViewById(R.id
                    .flChild3));
        }
        if (frameSpecs.size() > 3) {
            setupFrame(frameSpecs.get(3), 3, view.findViewById(R.id.image4), view.findViewById(R.id.fl4), view.findViewById(R.id.flChild4));
        }
        if (frameSpecs.size() > 4) {
            setupFrame(frameSpecs.get(4), 4, view.findViewById(R.id.image5), view.findViewById(R.id.fl5), view.findViewById(R.id.flChild5));
        }
        if (frameSpecs.size() > 5) {
            setupFrame(frameSpecs.get(5), 5, view.findViewById(R.id.image6), view.findViewById(R.id.fl6), view.findViewById(R.id.flChild6));
        }
        // New containers need the current margin as padding.
        applyFramePadding();

        // yield, then apply the correct foreground based on selection
        handler.postDelayed(refreshTask, 10);

    }


    /**
     * Request code 1925 is matched in onActivityResult to handle the result from the premium page.
     */
    private void openPremiumPage() {
        // The "fromActivity" extra tells the premium page it was opened from the watermark.
        Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
        intent.putExtra("fromActivity", "Watermark");
        startActivityForResult(intent, 1925);

    }


    /**
     * Makes a gone panel visible, slides it to its resting position and tags it as shown.
     */
    private void showPanel(View view) {
        if (view.getVisibility() == View.GONE)
            view.setVisibility(View.VISIBLE);
        view.animate().translationY(0);

        view.setTag(true);
    }

    /**
     * Reads the shown state from the panel's tag. With deselectImages true, opening first hides
     * the other panels and closing hides them all; so pressing bLayout while the layout panel is
     * open closes it through hideBottomPanels.
     */
    private void togglePanel(View panel, boolean deselectImages) {
        boolean shown = false;
        if (panel.getTag() instanceof Boolean) {
            shown = (boolean) panel.getTag();
        }

        if (!shown || panel.getVisibility() == View.GONE) {
            if (deselectImages) hideBottomPanels(false);
            showPanel(panel);
        } else {
            if (deselectImages)
                hideBottomPanels(false);
            else hidePanel(panel);
        }
    }

    /**
     * Flips the selected bitmap top to bottom and toggles the flag that loadFrameBitmap reapplies
     * on decode.
     */
    private void flipVertical() {
        ImageItem item = getSelectedFrame();
        if (item.bitmap != null) {
            item.flippedVertically = !item.flippedVertically;
            Bitmap flippedImage = imageProcessor.flipBitmapVertically(item.bitmap);
            item.bitmap.recycle();
            item.bitmap = flippedImage;
            item.imageView.setImageBitmap(flippedImage);
        }
    }

    /**
     * Sizes the container from the spec, sets gravity only when its parent is a LinearLayout, and
     * binds the cell to frames[index]. Reusing an existing item keeps its path, bitmap and
     * transforms; appending relies on calls arriving in index order 0, 1, 2 and so on.
     */
    private void setupFrame(FrameSpec frameSpec, int index, TouchImageView imageView, View container, View frame) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height = frameSpec.getHeight();
        layoutParams.width = frameSpec.getWidth();

        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).gravity = frameSpec.getGravity();
        }

        frame.setBackgroundColor(getResources().getColor(R.color.grey));
        imageView.setOnClickListener(frameClickListener);
        frame.setOnClickListener(frameClickListener);

        if (frames.size() > index) {
            ImageItem item = frames.get(index);
            item.imageView = imageView;
            item.container = container;
            item.frame = frame;
        } else {
            frames.add(new ImageItem(imageView, container, frame));
        }

    }

    /**
     * Decodes every frame's bitmap, then rebuilds the layout.
     */
    private void reloadFrames(final int selected) {
        reloadAllFrameBitmaps();
        rebuildLayout();

    }

    /**
     * Decodes each frame in turn; frames with no path are skipped inside loadFrameBitmap.
     */
    private void reloadAllFrameBitmaps() {
        // Load regular bitmap
        for (int i = 0; i < frames.size(); i++) {
            loadFrameBitmap(i);
        }
    }

    /**
     * Decodes the path bounded by the screen width in both directions, then reapplies the stored
     * transforms in order: rotation, horizontal mirror, vertical mirror. A frame at 90 degrees
     * with a horizontal flip is rotated first, then mirrored on x.
     */
    private void loadFrameBitmap(final int index) {
        ImageItem item = frames.get(index);
        if (item.path != null) {
            Bitmap bm = imageProcessor.decodeBitmap(item.path, displayMetrics.widthPixels, displayMetrics.widthPixels);
            if (item.rotation != 0 || item.flippedHorizontally || item.flippedVertically) {
                Matrix matrix = new Matrix();
                if (item.rotation != 0)
                    matrix.postRotate(item.rotation);
                if (item.flippedHorizontally) {
                    matrix.postScale(-1, 1);
                }
                if (item.flippedVertically) {
                    matrix.postScale(1, -1);
                }

                // Builds a transformed copy with filtering on; the decoded original is recycled
                // straight after.
                Bitmap flippedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                bm.recycle();
                bm = flippedBitmap;
            }

            // The previous bitmap is recycled only if it is still live, then replaced.
            if (item.bitmap != null && !item.bitmap.isRecycled()) {
                item.bitmap.recycle();
            }
            item.bitmap = bm;

        }
    }

    /**
     * Counts frames with no photo path, whether or not a bitmap has been decoded.
     */
    private int countEmptyFrames() {
        int empty = 0;
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i).path == null) empty++;
        }
        return empty;
    }

    /**
     * Fetches catalog layouts with as many cells as the current layout has layers.
     */
    private ArrayList<ImageSettings> loadLayouts() {
        int layers = layout.getLayers().size();
        return LayoutCatalog.getInstance(AppUtils.getInstance()
                .getDisplayMetrics(getActivity())).getLayoutsByCellCount(layers);
    }

    /**
     * There is an even chance of a random RGB colour, with each channel in 0..254 and tagged type
     * 1, or a random entry from the background list.
     */
    private void pickRandomBackground() {

        if (AppUtils.getInstance().randomInt(1, 2) == 1) {
            int rgb = Color.rgb(AppUtils.getInstance().randomInt(0, 254),
                    AppUtils.getInstance().randomInt(0, 254),
                    AppUtils.getInstance().randomInt(0, 254));

            background = new Background(rgb, 1);


        } else {

            ArrayList<Background> backgrounds = BackgroundList.getInstance()
                    .backgrounds;
            // Picks a list entry with an index bounded by 0 and size - 1.
            background = backgrounds.get(AppUtils.getInstance()
                    .randomInt(0, backgrounds.size() - 1));

        }
    }

    /**
     * Returns the first selected frame or null; frameClickListener keeps at most one selected.
     */
    private ImageItem getSelectedFrame() {
        for (int i = 0; i < frames.size(); i++) {
            ImageItem item = frames.get(i);
            if (item.selected) return item;
        }
        return null;
    }

    /**
     * A selected frame gets a 5 px red border. Background type 2 gets a patterned border sized to
     * the frame's current dimensions. All other backgrounds get a thin border in the background's
     * colour or resource.
     */
    private Drawable createFrameForeground(boolean isSelected, View frame) {
        if (isSelected) {
            return imageProcessor.createBorderDrawable(getResources(), borderRadius, Color.RED, 5);
        } else {
            if (background.type == 2) {
                return imageProcessor.createPatternBorderDrawable(getResources(), borderRadius, background.resourceId, R.color.white, 1, frame.getWidth
                        (), frame.getHeight());
            } else {
                return imageProcessor.createBorderDrawable(getResources(), borderRadius, background.resourceId, 0.1f);
            }
        }
    }

    /**
     * Flips the selected bitmap left to right and toggles the flag that loadFrameBitmap reapplies
     * on decode.
     */
    private void flipHorizontal() {
        ImageItem item = getSelectedFrame();
        if (item.bitmap != null) {
            item.flippedHorizontally = !item.flippedHorizontally;
            Bitmap flippedImage = imageProcessor.flipBitmapHorizontally(item.bitmap);
            item.bitmap.recycle();
            item.bitmap = flippedImage;
            item.imageView.setImageBitmap(flippedImage);
        }
    }

    /**
     * Slides the panel down by its own height and tags it as hidden; its visibility is left
     * unchanged.
     */
    private void hidePanel(View view) {
        view.animate().translationY(view.getHeight());
        view.setTag(false);
    }

    /**
     * When the panel's tag says shown, hides the non-main panels, shows the main tools and reports
     * true.
     */
    private boolean hidePanelIfShown(View view) {
        if (view.getTag() != null && ((boolean) view.getTag()) == true) {
            hideBottomPanels(false);
            showPanel(llBottomToolsMain);
            return true;
        }
        return false;
    }

    /**
     * Picks a layout with the same cell count and a fresh random background, then rebuilds; frame
     * photos carry over by index.
     */
    private void pickRandomLayout() {
        ArrayList<ImageSettings> items = loadLayouts();
        layout = items.get(AppUtils.getInstance().randomInt(0, items.size() - 1));
        pickRandomBackground();
        rebuildLayout();
    }

    /**
     * Returns early while loaders are running, and when frames are empty, for instance with a
     * snackbar reading "2 " followed by the empty-frames message.
     */
    public void saveImage() {
        deselectSticker();

        if (getActivity().getSupportLoaderManager().hasRunningLoaders()) {
            return;
        }


        int emptyFrames = countEmptyFrames();
        if (emptyFrames > 0) {
            AppUtils.getInstance().showSnackbar(imageContainer, emptyFrames + " " + getContext().getString(R.string.frames_are_empty));
            return;
        }
        if (llRoot != null) {

            // Deselects the selected frame first so its red border is not captured.
            closeEditing();

            // Clears any stale cache so the capture reflects the current view.
            llRoot.destroyDrawingCache();
            llRoot.setDrawingCacheEnabled(true);
            // The on-screen badge is left out of the capture; the saved picture is stamped below.
            int watermarkVisibility = watermark_rel.getVisibility();
            watermark_rel.setVisibility(View.GONE);
            Bitmap capture = llRoot.getDrawingCache();
            watermark_rel.setVisibility(watermarkVisibility);

            // Stamping uses the same badge bitmap that is shown on screen.
            if (!PremiumUtils.isPremium(getActivity()) && showWatermark){
                capture = WatermarkHelper.getInstance().applyWatermark(getActivity(), capture, watermarkBitmap);
            }

            if (capture != null){

                // A null path means the write failed and falls through to the failure snackbar.
                String path = imageProcessor.saveBitmap(capture, "Images");
                llRoot.destroyDrawingCache();
                llRoot.setDrawingCacheEnabled(false);
                if (path != null) {
                    // Restores the on-screen badge for users who still see the watermark.
                    if(!PremiumUtils.isPremium(getActivity())&& showWatermark) {
                        watermark_rel.setVisibility(View.VISIBLE);
                    }
                    Intent launchshare = new Intent(getActivity(),
                            ShareActivityNew.class);
                    launchshare.putExtra("filenew", path);
                    startActivity(launchshare);


                    ((BaseActivity) getActivity()).initActivityHelper();

                    return;
                }
            }
            AppUtils.getInstance().showSnackbar(imageContainer, getContext().getString(R
                    .string.image_could_not_be_saved));
        }
    }


    public void customizeView(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Premium users lose the watermark when the fragment resumes.
        if (PremiumUtils.isPremium(getActivity())) {
           watermark_rel.clearAnimation();
            watermark_rel.setVisibility(View.GONE);
            showWatermark = false;
        }

        // The activity's saved-state flag, set when ads are watched, also removes the watermark.
        if(((BaseActivity) getActivity()).isStateSaved()){
            watermark_rel.clearAnimation();
            watermark_rel.setVisibility(View.GONE);
            showWatermark = false;
        }
    }

    @Override


    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Read before rebuildLayout, which needs the screen width.
        displayMetrics = AppUtils.getInstance().getDisplayMetrics(getActivity());
        // Keeps an existing background when the view is recreated.
        if (background == null) pickRandomBackground();

        setupLayoutList();
        setupBackgroundList();

        sbBorderMargin.setOnSeekBarChangeListener(seekBarListener);
        sbBorderRadius.setOnSeekBarChangeListener(seekBarListener);
        sbBorderMargin.setProgress(borderMargin);
        sbBorderRadius.setProgress(borderRadius);

        // Runs once llroot1 is attached. The rebuild must come first because frames stays empty
        // until setupFrame runs, and loadPhotoPaths only fills existing frames before rebuilding
        // again with decoded bitmaps.
        llroot1.post(new Runnable() {
            @Override
            public void run() {
                rebuildLayout();
                loadPhotoPaths(getArguments().getStringArrayList("path"));
            }
        });

        RelativeLayout mainLayout = view.findViewById(R.id.main);

        // A touch on the main area takes the active sticker out of edit mode; returning false lets
        // the touch continue.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (stickers.size() > 0) {
                    activeSticker.setInEdit(false);

                }
                return false;
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);

        // For the sticker picker, the chosen sticker index is read from
        // MainActivity.stickerIndex, not from the result Intent.
        if (requestCode == 200 && result == Activity.RESULT_OK && null != data) {
            // The sticker picker's choice is applied by adding a new sticker at that index.
            int selectedsticker = MainActivity.stickerIndex;

            addSticker(selectedsticker);
        }else if(data != null &&requestCode == 1925 &&
                result == Activity.RESULT_OK){
            // Defaults to an empty string so the checks below work when the extra is missing.
            String value = "";
            if(data.hasExtra("value")){
                value = data.getStringExtra("value");
            }
            // Only the "watchAds" and "purchase" results clear the watermark. Watching ads also
            // sets the activity's saved-state flag, which onResume checks again later.
            if( value.equalsIgnoreCase("watchAds")|| value.equalsIgnoreCase("purchase")) {
                if(value.equalsIgnoreCase("watchAds"))
                    ((BaseActivity) getActivity()).setStateSaved(true);
                // Removes the watermark only when the saved-state flag or premium status now
                // holds.
                if(((BaseActivity) getActivity()).isStateSaved() || PremiumUtils.isPremium(getActivity())){
                    showWatermark = false;
                    watermark_rel.clearAnimation();
                    watermark_rel.setVisibility(View.GONE);
                }
            }


        }


    }

    /**
     * Routes taps on the fragment's buttons and on the watermark badge.
     */
    @OnClick
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                ((MainActivity) getActivity()).onBackPressed();

                break;

            }
            case R.id.bHFlip:
                flipHorizontal();
                break;
            case R.id.bVFlip:
                flipVertical();
                break;
            case R.id.bRotate:
                rotateImage();
                break;
            case R.id.done:
                saveImage();
                break;
            case R.id.bClose:
                closeEditing();
                break;

            case R.id.bLayout:
                // Layout, background and border buttons toggle their panel and close the others.
                togglePanel(llBottomLayoutList, true);
                break;
            case R.id.bBG:
                togglePanel(llBottomBgListMain, true);
                break;
            case R.id.bRandom:
                // Closes panels other than the main tools before applying a random layout.
                hideBottomPanels(false);
                pickRandomLayout();
                break;
            case R.id.bBorder:
                togglePanel(llBottomBorder, true);
                break;
            case R.id.sticker:

                Intent stickerIntent = new Intent(getActivity(), StickerLayout.class);
                // Request code 200 is matched in onActivityResult to add the chosen sticker.
                startActivityForResult(stickerIntent, 200);

                break;
            case R.id.watermark_rel:
                openPremiumPage();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting layout comes from the fragment arguments; state lists are created here,
        // before any view exists.
        layout = (ImageSettings) getArguments().getSerializable("layout");
        frames = new ArrayList<>();
        handler = new Handler();
        imageProcessor = ImageSaver.getInstance();
        stickers = new ArrayList<>();
        new com.google.android.gms.ads.AdRequest.Builder().build();
    }


    @Override


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        // ButterKnife binds the annotated fields from this inflated view just below.
        View view = inflater.inflate(R.layout.frag_photo, container, false);
        ((MainActivity)getActivity()).isConnected();
        customizeView(view);
        ButterKnife.bind(this, view);
              ((MainActivity) getActivity()).getSupportActionBar().hide();
        // Watermark state starts from premium status each time the view is created.
        if (!PremiumUtils.isPremium(getActivity())) {
            showWatermark = true;
        }
        else{
            showWatermark = false;
        }

        if(!showWatermark){
            try {
                watermark_rel.clearAnimation();
                watermark_rel.setVisibility(View.GONE);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        return view;

    }

    /**
     * Closes one thing per call: a selected frame first, by replaying a tap on it, otherwise the
     * first shown panel among background, filter, layout and border. Returns false when nothing
     * was open.
     */
    public boolean closeEditing() {
        ImageItem frame = getSelectedFrame();
        if (frame != null) {
            // The frame is selected, so the listener deselects every frame and shows the main
            // tools.
            frameClickListener.onClick(frame.frame);
            return true;
        }
        return hidePanelIfShown(llBottomBgListMain)
                || hidePanelIfShown(llBottomfilterList) || hidePanelIfShown(llBottomLayoutList)

                || hidePanelIfShown(llBottomBorder);
    }


    /**
     * Recycles every live frame bitmap when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (frames != null) {
            for (int i = 0; i < frames.size(); i++) {
                ImageItem item = frames.get(i);
                if (item.bitmap != null && !item.bitmap.isRecycled()) {
                    item.bitmap.recycle();
                }
            }
        }
        super.onDestroy();
    }

    /**
     * True once any frame has a decoded bitmap.
     */
    public boolean hasFrameImages() {
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i).bitmap != null) return true;
        }
        return false;
    }

            /**
             * Each call fades one of badge image and badge text out and the other in, retargeting
             * both animators, then flips watermarkSwapped for the next call.
             */
            public void animateWatermark() {

                if (!watermarkSwapped) {
                    hideAnimator.setTarget(watermark_image);
                    showAnimator.setTarget(watermark_text);
                    hideAnimator.start();
                    showAnimator.start();
                    watermarkSwapped = true;
                } else {
                    hideAnimator.setTarget(watermark_text);
                    showAnimator.setTarget(watermark_image);
                    hideAnimator.start();
                    showAnimator.start();
                    watermarkSwapped = false;
                }
            }

            @Override
            public void onDestroyView() {
                super.onDestroyView();
    }


    /**
     * Uses activeSticker, which addSticker sets whenever a sticker is added.
     */
    public void deselectSticker() {
        if (stickers.size() > 0) {
            activeSticker.setInEdit(false);
        }

    }

}
