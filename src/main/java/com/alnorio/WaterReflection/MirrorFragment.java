/*
 * A photo mirror editor screen. It loads the image named by the "path" argument and scales it to
 * the display width. It then makes an upright copy, an upside-down copy and a left-right flipped
 * copy, which the layout views arrange in twenty patterns. Three horizontal thumbnail lists share
 * one adapter class, and the fragment's mode field, set by the tab buttons, decides whether a tap
 * changes the arrangement, a 3D overlay or a grunge frame. Stickers picked in another activity
 * stack in stickerContainer, and a badge keeps swapping between an image and a text prompt until
 * premium access or a "watchAds" result removes it. The done button captures mainLayout, trims its
 * transparent border, stamps the watermark when required, saves the picture and opens the share
 * screen; onViewCreated must run first, since every later method reads the views, bitmaps and
 * measured size it sets up.
 */
package com.alnorio.WaterReflection;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnorio.WaterReflection.mirror.PromoMirrorView;
import com.alnorio.WaterReflection.utility.AppUtils;
import com.alnorio.WaterReflection.utility.AutoResizeTextView;
import com.alnorio.WaterReflection.utility.ImageSaver;
import com.alnorio.WaterReflection.utility.PremiumUtils;
import com.alnorio.WaterReflection.utility.WatermarkHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Only the back and done buttons reach onClick through this listener; the tabs, the badge, the
 * sticker area and the thumbnails each get their own listener.
 */
public class MirrorFragment extends Fragment implements View.OnClickListener {

    // --- State ---
    static int stickerIndex;
    /**
     * The 3D overlay position last applied to frameImage, where 0 means no overlay; it is written
     * by the 3D list tap and again by applyMirrorFrame.
     */
    int mirrorIndex = 0;

    /**
     * Twenty thumbnails for the mirror list. Position i is passed to showModeLayout as index i, so
     * positions 0 to 7 are drawn by promoMirror and positions 8 to 19 by the panel views.
     * Positions 4 and 10 to 19 are the pro ones for users without premium.
     */
    private int[] modelResIds    = { R.mipmap.model1, R.mipmap.model2, R.mipmap.model3, R.mipmap.model4, R.mipmap.model5,
            R.mipmap.model6, R.mipmap.model7, R.mipmap.model8, R.mipmap.model9, R.mipmap.model10,
            R.mipmap.model11, R.mipmap.model12, R.mipmap.model13, R.mipmap.model14, R.mipmap.model15,
            R.mipmap.model16, R.mipmap.model17, R.mipmap.model18, R.mipmap.model19, R.mipmap.model20 };

    /**
     * Thumbnails for the 3D list, parallel to mirrorResIds: tapping position i applies
     * mirrorResIds[i]. Both arrays hold 31 entries, and position 0 is the empty choice.
     */
    private int[] preMirrorResIds = { R.mipmap.none_150, R.drawable.pre_mirror_3d_1, R.drawable.pre_mirror_3d_2, R.drawable.pre_mirror_3d_3, R.drawable.pre_mirror_3d_4, R.drawable.pre_mirror_3d_5,
            R.drawable.pre_mirror_3d_6, R.drawable.pre_mirror_3d_7, R.drawable.pre_mirror_3d_8, R.drawable.pre_mirror_3d_9,
            R.drawable.pre_mirror_3d_10, R.drawable.pre_mirror_3d_11, R.drawable.pre_mirror_3d_12, R.drawable.pre_mirror_3d_13, R.drawable.pre_mirror_3d_14,
            R.drawable.pre_mirror_3d_15, R.drawable.pre_mirror_3d_16, R.drawable.pre_mirror_3d_17, R.drawable.pre_mirror_3d_18,
            R.drawable.pre_mirror_3d_19, R.drawable.pre_mirror_3d_20, R.drawable.pre_mirror_3d_21, R.drawable.pre_mirror_3d_22, R.drawable.pre_mirror_3d_23, R.drawable.pre_mirror_3d_24,
            R.drawable.pre_mirror_3d_25, R.drawable.pre_mirror_3d_26, R.drawable.pre_mirror_3d_27,
            R.drawable.pre_mirror_3d_28, R.drawable.pre_mirror_3d_29, R.drawable.pre_mirror_3d_30 };

    /**
     * Overlay drawables for frameImage, indexed by 3D list position. Entry 0 is never loaded,
     * because applyMirrorFrame clears the image for index 0 instead of looking it up.
     */
    private int[] mirrorResIds    = { 0, R.drawable.mirror_3d_1, R.drawable.mirror_3d_2, R.drawable.mirror_3d_3, R.drawable.mirror_3d_4, R.drawable.mirror_3d_5,
            R.drawable.mirror_3d_6, R.drawable.mirror_3d_7, R.drawable.mirror_3d_8, R.drawable.mirror_3d_9,
            R.drawable.mirror_3d_10, R.drawable.mirror_3d_11, R.drawable.mirror_3d_12, R.drawable.mirror_3d_13, R.drawable.mirror_3d_14,
            R.drawable.mirror_3d_15, R.drawable.mirror_3d_16, R.drawable.mirror_3d_17, R.drawable.mirror_3d_18,
            R.drawable.mirror_3d_19, R.drawable.mirror_3d_20, R.drawable.mirror_3d_21, R.drawable.mirror_3d_22, R.drawable.mirror_3d_23, R.drawable.mirror_3d_24,
            R.drawable.mirror_3d_25, R.drawable.mirror_3d_26, R.drawable.mirror_3d_27,
            R.drawable.mirror_3d_28, R.drawable.mirror_3d_29, R.drawable.mirror_3d_30 };

    /**
     * Grunge frame drawables for frameMainImage, with 22 entries indexed by frame list position.
     * Entry 0 is never loaded, because applyGrungeFrame clears the image for index 0.
     */
    private int[] grungeResIds    = { 0, R.mipmap.grunge_1, R.mipmap.grunge_2, R.mipmap.grunge_3, R.mipmap.grunge_4, R.mipmap.grunge_5,
            R.mipmap.grunge_6, R.mipmap.grunge_7, R.mipmap.grunge_8, R.mipmap.grunge_9,
            R.mipmap.grunge_10, R.mipmap.grunge_11, R.mipmap.grunge_12, R.mipmap.grunge_13, R.mipmap.grunge_14,
            R.mipmap.grunge_15, R.mipmap.grunge_16, R.mipmap.grunge_17, R.mipmap.grunge_18,
            R.mipmap.grunge_19, R.mipmap.grunge_20, R.mipmap.grunge_21};

    /**
     * Frame list thumbnails, parallel to grungeResIds: position 0 is the empty choice, and
     * positions 1 to 21 preview grungeResIds[1] to grungeResIds[21].
     */
    private int[] preGrungeResIds = { R.mipmap.none_210, R.mipmap.pre_grunge_1, R.mipmap.pre_grunge_2, R.mipmap.pre_grunge_3, R.mipmap.pre_grunge_4, R.mipmap.pre_grunge_5,
            R.mipmap.pre_grunge_6, R.mipmap.pre_grunge_7, R.mipmap.pre_grunge_8, R.mipmap.pre_grunge_9,
            R.mipmap.pre_grunge_10, R.mipmap.pre_grunge_11, R.mipmap.pre_grunge_12, R.mipmap.pre_grunge_13, R.mipmap.pre_grunge_14,
            R.mipmap.pre_grunge_15, R.mipmap.pre_grunge_16, R.mipmap.pre_grunge_17, R.mipmap.pre_grunge_18, R.mipmap.pre_grunge_19,
            R.mipmap.pre_grunge_20, R.mipmap.pre_grunge_21};

    /**
     * sourceBitmap is the decoded photo after scaleToScreen. mirroredBitmap is the same photo
     * turned upside down by flipBitmap mode 1.
     */
    Bitmap    sourceBitmap,    mirroredBitmap;
    /**
     * flippedBitmap is the photo with left and right swapped, from flipBitmap mode 2. baseBitmap
     * points to the same object as sourceBitmap. watermarkBitmap is the badge, built once the
     * layout width is known.
     */
    Bitmap    flippedBitmap,   baseBitmap, watermarkBitmap;
    /**
     * The path of the source image, read from the "path" argument; the arguments bundle and this
     * key must be set before the fragment's view is created.
     */
    String    imagePath;
    /**
     * The size measured from promoMirror on the first layout pass; resetLayout reuses it, and both
     * values stay 0 until that pass has run.
     */
    int       layoutWidth, layoutHeight;
    /**
     * The grunge frame position last chosen; resetLayout applies it again, so redrawing the
     * arrangement keeps the frame.
     */
    int       grungeIndex          = 0;
    /**
     * Controls both the on-screen badge and the stamp on saved pictures. It is cleared by premium
     * access or a "watchAds" result, and clearing it also ends the badge animation loop.
     */
    boolean   showWatermark        = true;

    /**
     * Records which half of the badge is showing. When false, the image is showing, so the next
     * toggle animates the image out and the text in.
     */
    private boolean        animationFlipped  = false;

    /** 1 = mirror, 2 = 3D, 3 = filter, 4 = sticker, 5 = frame */
    int mode = 1;

    /** 1 = frame (grunge) list, 2 = 3D mirror-frame list */
    int subMode;

    /**
     * Copies of promoMirror's measured size; layoutWidth and layoutHeight receive the same values.
     */
    int measuredHeight, measuredWidth;
    // --- Mirror panels ---
    View         mirrorPanel1, mirrorPanel2, mirrorPanel3;
    /**
     * mainLayout is the region captured on save. stickerContainer holds the sticker views, and
     * watermarkLayout holds the badge image and text.
     */
    RelativeLayout mainLayout, watermarkLayout, stickerContainer;
    /**
     * frameImage shows a 3D overlay and frameMainImage shows a grunge frame. Each apply method
     * clears the other view, so after any tap at most one of them holds an image.
     */
    ImageView    frameImage, frameMainImage;
    /**
     * The text half of the badge; toggleWatermarkAnim animates it against watermarkImage.
     */
    AutoResizeTextView watermarkText;

    // --- RecyclerViews ---
    LinearLayoutManager modelLayoutManager, frame3dLayoutManager, frameLayoutManager;
    /**
     * modelList chooses arrangements, frame3dList chooses 3D overlays and frameList chooses grunge
     * frames; each tab shows one of them and hides the rest.
     */
    private RecyclerView modelList, frame3dList, frameList;
    /**
     * Three instances of one adapter class over different arrays. On a tap, every instance reads
     * the fragment's mode, so the action follows the active tab rather than the list that was
     * touched.
     */
    private ModelAdapter modelAdapter, frame3dAdapter, frameAdapter;

    // --- Tab views ---
    TextView mirrorTab, d3Tab, filterTab, stickerTab, frameTab;

    /**
     * Text stickers. This class only reads the list, in saveAndShare, to decide whether
     * currentTextSticker must leave edit mode.
     */
    private ArrayList<View> textStickers;
    /**
     * Image stickers in stacking order, with the last one on top. addSticker appends, onTop moves
     * a sticker to the end, and onDelete removes it. A non-empty list is taken to mean that
     * currentSticker is set.
     */
    private ArrayList<View> stickers;
    /**
     * Loaded once in the layout listener; each toggleWatermarkAnim call gives them new targets.
     */
    private AnimatorSet     outAnimator, inAnimator;
    /**
     * The image sticker in edit mode; selectSticker makes every newly added sticker the current
     * one.
     */
    private StickerView   currentSticker;
    private TextStickerView currentTextSticker;

    /**
     * Runs when the editor first starts and again on return from the purchase screen. Premium
     * access, or the activity's saved flag, hides the badge; premium access also rebinds the
     * mirror list so its pro badges are re-evaluated.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(PremiumUtils.isPremium(getActivity())){
            watermarkLayout.clearAnimation();
            watermarkLayout.setVisibility(View.GONE);
            showWatermark = false;
            if (modelAdapter != null) {
                modelAdapter.notifyDataSetChanged();
            }
        }
        // The activity flag is set by a "watchAds" result and reset in onDestroy, so the badge
        // stays hidden for the rest of this editor's life even without premium.
        if (((BaseActivity) getActivity()).isStateSaved()) {
            watermarkLayout.clearAnimation();
            watermarkLayout.setVisibility(View.GONE);
            showWatermark = false;

        }
    }

    /**
     * Binds the views, wires the tabs and lists, then decodes the photo and prepares its flipped
     * copies. It then waits for the first layout pass to size mainLayout and place the badge. If
     * the photo cannot be prepared, it pops the fragment and returns before any bitmap or badge
     * setup.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        promoMirror = view.findViewById(R.id.promo);


        watermarkLayout       = view.findViewById(R.id.watermark_rel);
        watermarkImage        = view.findViewById(R.id.watermark_image);
        watermarkText   = view.findViewById(R.id.watermark_text);
        frameList     = view.findViewById(R.id.framesimer);
        frameMainImage      = view.findViewById(R.id.framemainimage);
        stickerContainer       = view.findViewById(R.id.stickertext);
        frameImage      = view.findViewById(R.id.frameimage);
        frame3dList     = view.findViewById(R.id.frame3d);
        filterList     = view.findViewById(R.id.rvFilter);

        mirrorPanel1   = view.findViewById(R.id.mirrorview1);
        mirrorPanel2   = view.findViewById(R.id.mirrorview2);
        mirrorPanel3   = view.findViewById(R.id.mirrorview3);

        ImageView done = view.findViewById(R.id.done);
        done.setOnClickListener(this);
        modelList   = view.findViewById(R.id.recycler_view);

        // The four single-image views are set up once here; showPromoMode and the initial setup
        // keep them hidden.
        mirrorLeft = view.findViewById(R.id.left);
        mirrorRight  = view.findViewById(R.id.right);
        mirrorTop     = view.findViewById(R.id.top);
        mirrorBottom    = view.findViewById(R.id.bottom);

        // Three-panel mirror references
        mirror3Left    = view.findViewById(R.id.left3);
        mirror3Middle   = view.findViewById(R.id.middle3);
        mirror3Right  = view.findViewById(R.id.right3);

        // The top and bottom rows of three in mirrorPanel2, used by indices 12 and 13.
        mirror1Top     = view.findViewById(R.id.top1);
        mirror2Top    = view.findViewById(R.id.top2);
        mirror3Top  = view.findViewById(R.id.top3);

        mirror1Bottom  = view.findViewById(R.id.bottom1);
        mirror2Bottom    = view.findViewById(R.id.bottom2);
        mirror3Bottom    = view.findViewById(R.id.bottom3);

        // The row of four in mirrorPanel3, with mirror41Right as its fourth view, followed by that
        // panel's top and bottom rows of four.
        mirror4Left    = view.findViewById(R.id.left4);
        mirror4Middle = view.findViewById(R.id.middle4);
        mirror4Right   = view.findViewById(R.id.right4);
        mirror41Right    = view.findViewById(R.id.right41);

        mirror41Top        = view.findViewById(R.id.top41);
        mirror42Top     = view.findViewById(R.id.top42);
        mirror43Top    = view.findViewById(R.id.top43);
        mirror44Top    = view.findViewById(R.id.top44);

        mirror411Bottom     = view.findViewById(R.id.bottom411);
        mirror42Bottom    = view.findViewById(R.id.bottom42);
        mirror43Bottom   = view.findViewById(R.id.bottom43);
        mirror44Bottom    = view.findViewById(R.id.bottom44);

        // The tab buttons; each one sets mode and shows at most one list.
        mirrorTab = view.findViewById(R.id.mirror);
        d3Tab = view.findViewById(R.id.d3);
        filterTab = view.findViewById(R.id.filter);
        stickerTab = view.findViewById(R.id.sticker);
        frameTab = view.findViewById(R.id.frame);

        // The confirm callback assumes the view it receives is a TextStickerView and writes the
        // entered text into it.
        stickerDialog = new BubbleInputDialog(getActivity());
        stickerDialog.setListener(new BubbleInputDialog.OnInputListener() {
            @Override
            public void onConfirm(View view,String text) {
               ((TextStickerView)view).setText(text);
            }
        });

        // The filter list gets a horizontal layout manager here, but no adapter is set on it in
        // this class.
        filterList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // All three adapters start with their first item highlighted. For the mirror list that
            // item is arrangement 0, which matches the arrangement promoMirror starts on.
            modelAdapter = new ModelAdapter(modelResIds, getActivity());
            modelLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            modelList.setLayoutManager(modelLayoutManager);
            modelList.setAdapter(modelAdapter);
            frame3dAdapter = new ModelAdapter(preMirrorResIds, getActivity());
            frame3dLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            frame3dList.setLayoutManager(frame3dLayoutManager);
            frame3dList.setAdapter(frame3dAdapter);

        frameAdapter   = new ModelAdapter(preGrungeResIds, getActivity());
            frameLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            frameList.setLayoutManager(frameLayoutManager);
            frameList.setAdapter(frameAdapter);

        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        mainLayout = view.findViewById(R.id.mainlayout);
        // getArguments must not be null here; the caller supplies the image path under "path".
        Bundle args = getArguments();
        imagePath = args.getString("path");
        // Mode 1 makes thumbnail taps choose an arrangement, and only while mode is 1 does the pro
        // rule apply.
        mirrorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = 1;
                filterList.setVisibility(View.GONE);
                frame3dList.setVisibility(View.GONE);
                modelList.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.GONE);
            }
        });
        // Mode 2 sends taps to applyMirrorFrame with the tapped 3D list position.
        d3Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = 2; subMode = 2;

                modelList.setVisibility(View.GONE);
                frame3dList.setVisibility(View.VISIBLE);
                filterList.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);

            }
        });
        // The adapter's tap handler has no branch for mode 3, so thumbnail taps do nothing while
        // it is set.
        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = 3;
                frame3dList.setVisibility(View.GONE);
                modelList.setVisibility(View.GONE);
                filterList.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.GONE);
            }
        });
        // Opens the sticker picker with request code 200 and hides all four lists;
        // onActivityResult adds a sticker when the result is RESULT_OK.
        stickerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = 4;
                Intent intent = new Intent(getActivity(), StickerLayout.class);
                startActivityForResult(intent,200);
                frameList.setVisibility(View.GONE);
                filterList.setVisibility(View.GONE);
                frame3dList.setVisibility(View.GONE);
                modelList.setVisibility(View.GONE);
            }
        });
        // Mode 5 sends taps to applyGrungeFrame with the tapped frame list position.
        frameTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subMode = 1;
                mode = 5;
                frameList.setVisibility(View.VISIBLE);
                filterList.setVisibility(View.GONE);
                frame3dList.setVisibility(View.GONE);
                modelList.setVisibility(View.GONE);
            }
        });

        // The chosen image is first written to a fixed temporary file (at most 800 px, EXIF
        // rotation applied), which is then decoded. If that fails, there is no photo to edit, so
        // the editor closes with a message.
        String croppedTemp = Environment.getExternalStorageDirectory() + "/tmp_jamie.jpg";
        try {
            ImageUtils.compressImageToFile(imagePath, croppedTemp);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here leaves every bitmap null and registers no layout listener, so no
            // other method of this fragment should run after this path.
            AppUtils.getInstance().showSnackbar(getActivity().findViewById(R.id.content_main), getString(R.string.image_could_not_be_opened));
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }

        // An inSampleSize of 1 decodes every pixel without subsampling; scaleToScreen then fits
        // the result to the display width.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        Bitmap croppedBitmap = scaleToScreen(BitmapFactory.decodeFile(croppedTemp, opts));
        sourceBitmap  = croppedBitmap;
        baseBitmap = croppedBitmap;
        // Both copies are made from the scaled photo, so all three bitmaps share one size; for
        // example, a 1080x864 photo gives three 1080x864 bitmaps.
        mirroredBitmap = flipBitmap(  croppedBitmap, 1);
        flippedBitmap  = flipBitmap(  sourceBitmap, 2);

        // The panel groups and single-image views start hidden, and promoMirror shows arrangement
        // 0 drawn from sourceBitmap.
        mirrorPanel1.setVisibility(View.GONE);
        mirrorPanel2.setVisibility(View.GONE);
        mirrorPanel3.setVisibility(View.GONE);
        mirrorLeft.setVisibility(View.GONE);
        mirrorRight.setVisibility(View.GONE);
        mirrorTop.setVisibility(View.GONE);
        mirrorBottom.setVisibility(View.GONE);

        mirrorLeft.setImageBitmap(sourceBitmap);
        mirrorRight.setImageBitmap(flippedBitmap);
        promoMirror.setVisibility(View.VISIBLE);
        promoMirror.setSourceBitmap(sourceBitmap);
        promoMirror.setCurrentModeIndex(0);
        // promoMirror is redrawn 400 ms after this setup through the posted refresh.
        refreshPromoMirror();

        // Runs once promoMirror has a real size. It copies that size to mainLayout, then scales
        // the badge to the width and places it in the bottom-right corner.
        promoMirror.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // The listener removes itself first, so the sizing and the start of the animation
                // loop happen once, although later layout passes would fire the observer again.
                MirrorFragment.this.promoMirror.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                measuredHeight = MirrorFragment.this.promoMirror.getHeight();
                measuredWidth  = MirrorFragment.this.promoMirror.getWidth();

                layoutHeight = measuredHeight;
                layoutWidth  = measuredWidth;

                // The params object is changed in place without setLayoutParams; resetLayout later
                // applies the same size with setLayoutParams and requestLayout.
                ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
                layoutParams.width  = layoutWidth;
                layoutParams.height = layoutHeight;

                if (showWatermark) {
                    // The badge is built from layoutWidth, so its size follows the width of the
                    // display.
                    watermarkBitmap = WatermarkHelper.getInstance().createAppBadge(getActivity(), layoutWidth, 1.0f
                    );

                    watermarkImage.setImageBitmap(watermarkBitmap);
                    watermarkLayout.setVisibility(View.VISIBLE);
                    // The badge container gets exactly the bitmap's size, and setX and setY then
                    // place it one margin in from the bottom-right corner. For example, with a
                    // 1080 px wide layout, a 200 px wide badge and a 16 px margin, X = 1080 - 200
                    // - 16 = 864; Y is worked out the same way from the height.
                    RelativeLayout.LayoutParams wmParams = new RelativeLayout.LayoutParams(
                            watermarkBitmap.getWidth(),
                            watermarkBitmap.getHeight()
                    );
                    watermarkLayout.setLayoutParams(wmParams);

                    // Use the resized bitmap width/height in positioning
                    watermarkLayout.setX(layoutWidth - watermarkBitmap.getWidth()
                            - getResources().getDimension(R.dimen.pir_watermark_margin));
                    watermarkLayout.setY(layoutHeight - watermarkBitmap.getHeight()
                            - getResources().getDimension(R.dimen.pir_watermark_margin));

                    watermarkText.setText(getResources().getString(R.string.tap_to_remove));
                    // Both animators are inflated from XML and cast to AnimatorSet, so both
                    // resources must define sets.
                    outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.out_animation);
                    inAnimator   = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.in_animation);
                    // When the in-animation ends, the next toggle is posted one second later. The
                    // image and the text keep swapping until the watermark is removed or the
                    // fragment is closed.
                    inAnimator.addListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationCancel(Animator a) {}
                        @Override public void onAnimationEnd(Animator a) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Checking showWatermark and isAdded before each toggle ends
                                    // the loop once the badge is removed or the fragment is
                                    // detached.
                                    if (showWatermark && isAdded()) toggleWatermarkAnim();
                                }
                            }, 1000);
                        }
                        @Override public void onAnimationRepeat(Animator a) {}
                        @Override public void onAnimationStart(Animator a) {}
                    });

                    // The first toggle starts the cycle: the image goes out and the text comes in.
                    toggleWatermarkAnim();
                } else {
                    // On this premium path no animators are loaded and watermarkBitmap stays null,
                    // so toggleWatermarkAnim must not be called.
                    watermarkLayout.clearAnimation();
                    watermarkLayout.setVisibility(View.GONE);
                }

            }
        });
        // The temp file is deleted once it has been decoded; after this point only the bitmaps in
        // memory are used.
        File tmpFile = new File(croppedTemp);
        if (tmpFile.exists()) tmpFile.delete();

        // Tapping the badge opens the purchase screen with request code 1925.
        watermarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchWatermarkPurchase();
            }
        });
        // Any touch on the sticker area takes the current sticker out of edit mode. Returning
        // false does not consume the touch, so the container's own touch handling still runs.
        stickerContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(stickers.size() > 0) {
                    currentSticker.setInEdit(false);
                }
                return false;
            }
        });
    }

    /**
     * Shows the grunge frame at index and clears the 3D overlay; index 0 clears both. The index
     * must be between 0 and 21 to fit grungeResIds. requestLayout lets the frame view take the
     * size of its new drawable.
     */
    void applyGrungeFrame(int index) {
        grungeIndex = index;
        frameImage.setImageBitmap(null);

        if (index != 0) {
            frameMainImage.setImageResource(grungeResIds[index]);
        } else {
            frameMainImage.setImageBitmap(null);
        }
        frameMainImage.requestLayout();

    }

    /**
     * Shows the 3D overlay at index and clears the grunge frame. frameImage is made visible here
     * because resetLayout hides it. Index 0 clears the overlay but leaves frameImage visible, and
     * valid indices run from 0 to 30.
     */
    void applyMirrorFrame(int index) {
        mirrorIndex = index;
        frameMainImage.setImageBitmap(null);

        if (index != 0) {
            frameImage.setVisibility(View.VISIBLE);
            frameImage.setImageResource(mirrorResIds[index]);
        } else {
            frameImage.setImageBitmap(null);
        }

    }



    // --- UI ---
    ImageView      watermarkImage;
    /**
     * The back button; onClick passes it to the activity's back handling.
     */
    ImageView      back;

    /**
     * The filter list; the filter tab shows it, and hideOptionList closes it.
     */
    RecyclerView   filterList;
    private BubbleInputDialog stickerDialog;

    /**
     * Swaps which badge half is animated out and which is animated in, then flips
     * animationFlipped, so two calls in a row return to the first pairing. It needs outAnimator
     * and inAnimator, which exist only after the badge has been set up in the layout listener.
     */
    public void toggleWatermarkAnim(){
        if(!animationFlipped) {
            outAnimator.setTarget(watermarkImage);
            inAnimator.setTarget(watermarkText);
            outAnimator.start();
            inAnimator.start();
            animationFlipped = true;
        } else {
            outAnimator.setTarget(watermarkText);
            inAnimator.setTarget(watermarkImage);
            outAnimator.start();
            inAnimator.start();
            animationFlipped = false;
        }

    }

    /**
     * Adds the StickerAssets.images entry at stickerIndex as a sticker covering the whole
     * container, appends it to stickers and selects it. stickerIndex must be a valid index into
     * that array when request 200 returns.
     */
    private void addSticker() {
        final StickerView sticker = new StickerView(getActivity());
        sticker.setImageResource(StickerAssets.images[stickerIndex]);
        sticker.setOperationListener(new StickerView.OperationListener() {
            // Removes the sticker from the list and from the container together so the two stay in
            // step; currentSticker is not changed here.
            @Override public void onDelete() {
                stickers.remove(sticker);
                stickerContainer.removeView(sticker);
            }
            // Keeps only one sticker, image or text, in edit mode at a time.
            @Override public void onEdit(StickerView sv) {
                if(currentTextSticker!=null) currentTextSticker.setInEdit(false);
                currentSticker.setInEdit(false);
                currentSticker = sv;
                currentSticker.setInEdit(true);
            }
            // Only the list order changes here. The sticker view has already raised itself to the
            // top of stickerContainer before this call.
            @Override public void onTop(StickerView sv) {
                // For example, with stickers [A, B, C], onTop(A) gives [B, C, A], while onTop(C)
                // returns at once because C is already last.
                int idx = stickers.indexOf(sv);
                if(idx==stickers.size()-1) return;
                StickerView moved = (StickerView)stickers.remove(idx);
                stickers.add(stickers.size(), moved);
            }
        });
        // Each sticker view fills the whole container, on top of the stickers added before it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        stickerContainer.addView(sticker, params);
        stickers.add(sticker);
        selectSticker(sticker);
    }


    /**
     * Takes the current image sticker and any text sticker out of edit mode, then makes the given
     * sticker current and puts it in edit mode.
     */
    private void selectSticker(StickerView sticker) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        if  (currentTextSticker != null) {
            currentTextSticker.setInEdit(false);
        }
        currentSticker = sticker;
        currentSticker.setInEdit(true);

    }

    /**
     * Draws arrangements 0 to 7 from sourceBitmap; showModeLayout hides it for indices 8 to 19.
     */
    PromoMirrorView promoMirror;
    /**
     * Posts promoMirror.refresh to run 400 ms later on the thread that calls this method, which is
     * the main thread for every caller shown here. Each call posts its own refresh and none is
     * cancelled, so several quick taps lead to several refreshes.
     */
    private void refreshPromoMirror() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
               promoMirror.refresh();
            }
        }, 400);
    }
    /**
     * Hides both panel groups and the single-image views, then asks promoMirror to draw the
     * arrangement at index. invalidate asks for a redraw right away, and the delayed refresh
     * follows.
     */
    private void showPromoMode(int index) {
        mirrorPanel1.setVisibility(View.GONE);
        mirrorPanel2.setVisibility(View.GONE);
        mirrorPanel3.setVisibility(View.GONE);

        mirrorLeft.setVisibility(View.GONE);
        mirrorRight.setVisibility(View.GONE);
        mirrorTop.setVisibility(View.GONE);
        mirrorBottom.setVisibility(View.GONE);

        promoMirror.setVisibility(View.VISIBLE);
        promoMirror.setCurrentModeIndex(index);
        promoMirror.invalidate();
        refreshPromoMirror();

    }

    /**
     * Gives mainLayout the measured size again, centred in its parent, then redraws the selected
     * arrangement and the current grunge frame. Hiding frameImage removes any 3D overlay until the
     * next 3D tap. It relies on layoutWidth and layoutHeight from the first layout pass, which are
     * 0 before that pass.
     */
    private void resetLayout() {
        frameImage.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();


        layoutParams.height   = layoutHeight;
        layoutParams.width    = layoutWidth;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mainLayout.setLayoutParams(layoutParams);
        mainLayout.requestLayout();
        showModeLayout(selectedModel);
        applyGrungeFrame(grungeIndex);
    }

    /**
     * Request code 1925 is handled in onActivityResult, where a "watchAds" or "purchase" value can
     * remove the badge.
     */
    private void launchWatermarkPurchase() {
        Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
        intent.putExtra("fromActivity", "Watermark");
        startActivityForResult(intent, 1925);
    }

    /**
     * Opened for a pro arrangement with request code 1924. selectedModel is already set to that
     * arrangement, so a successful result can show it through resetLayout.
     */
    private void launchUseartPurchase() {
        Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
        intent.putExtra("fromActivity","useart");
        startActivityForResult(intent, 1924);
    }
    /**
     * The mirror list position last tapped, from 0 to 19, including pro positions that are still
     * waiting on the purchase screen; resetLayout passes it to showModeLayout.
     */
    int selectedModel;

    /**
     * Indices 0 to 7 go to promoMirror. Indices 8 to 13 use mirrorPanel2, whose unused views are
     * hidden with INVISIBLE and so keep their space; indices 14 to 19 use mirrorPanel3, whose
     * unused views are hidden with GONE and give up their space. Each branch sets every view of
     * its panel, so the result does not depend on the previous arrangement, and any other index
     * changes nothing.
     */
    void showModeLayout(int index) {
        if (index == 0) showPromoMode(0);
        else if (index == 1) showPromoMode(1);
        else if (index == 2) showPromoMode(2);
        else if (index == 3) showPromoMode(3);
        else if (index == 4) showPromoMode(4);
        else if (index == 5) showPromoMode(5);
        else if (index == 6) showPromoMode(6);
        else if (index == 7) showPromoMode(7);
        else if (index == 8) {
            // Indices 8 to 11 show one row of three: 8 has all three upright, 9 flips the middle
            // left to right, 10 flips the outer two left to right, and 11 turns the middle upside
            // down.
            promoMirror.setVisibility(View.GONE);
            mirrorPanel1.setVisibility(View.GONE);
            mirrorPanel2.setVisibility(View.VISIBLE);
            mirrorPanel3.setVisibility(View.GONE);
            mirror1Top.setVisibility(View.INVISIBLE);
            mirror2Top.setVisibility(View.INVISIBLE);
            mirror3Top.setVisibility(View.INVISIBLE);
            mirror1Bottom.setVisibility(View.INVISIBLE);
            mirror2Bottom.setVisibility(View.INVISIBLE);
            mirror3Bottom.setVisibility(View.INVISIBLE);
            mirror3Left.setVisibility(View.VISIBLE);
            mirror3Right.setVisibility(View.VISIBLE);
            mirror3Middle.setVisibility(View.VISIBLE);
            mirror3Left.setImageBitmap(sourceBitmap);
            mirror3Middle.setImageBitmap(sourceBitmap);
            mirror3Right.setImageBitmap(sourceBitmap);

        } else if (index == 9) {
            promoMirror.setVisibility(View.GONE);
            mirrorPanel1.setVisibility(View.GONE);
            mirrorPanel2.setVisibility(View.VISIBLE);
            mirrorPanel3.setVisibility(View.GONE);
            mirror1Top.setVisibility(View.INVISIBLE);
            mirror2Top.setVisibility(View.INVISIBLE);
            mirror3Top.setVisibility(View.INVISIBLE);
            mirror1Bottom.setVisibility(View.INVISIBLE);
            mirror2Bottom.setVisibility(View.INVISIBLE);
            mirror3Bottom.setVisibility(View.INVISIBLE);
            mirror3Left.setVisibility(View.VISIBLE);
            mirror3Right.setVisibility(View.VISIBLE);
            mirror3Middle.setVisibility(View.VISIBLE);
            mirror3Left.setImageBitmap(sourceBitmap);
            mirror3Middle.setImageBitmap(flippedBitmap);
            mirror3Right.setImageBitmap(sourceBitmap);
        } else if (index == 10) {
            promoMirror.setVisibility(View.GONE);
            mirrorPanel1.setVisibility(View.GONE);
            mirrorPanel2.setVisibility(View.VISIBLE);
            mirrorPanel3.setVisibility(View.GONE);
            mirror1Top.setVisibility(View.INVISIBLE);
            mirror2Top.setVisibility(View.INVISIBLE);
            mirror3Top.setVisibility(View.INVISIBLE);
            mirror1Bottom.setVisibility(View.INVISIBLE);
            mirror2Bottom.setVisibility(View.INVISIBLE);
            mirror3Bottom.setVisibility(View.INVISIBLE);
            mirror3Left.setVisibility(View.VISIBLE);
            mirror3Right.setVisibility(View.VISIBLE);
            mirror3Middle.setVisibility(View.VISIBLE);
            mirror3Left.setImageBitmap(flippedBitmap);
            mirror3Middle.setImageBitmap(sourceBitmap);
            mirror3Right.setImageBitmap(flippedBitmap);
        } else if (index == 11) {
            promoMirror.setVisibility(View.GONE);
            mirrorPanel1.setVisibility(View.GONE);
            mirrorPanel2.setVisibility(View.VISIBLE);
            mirrorPanel3.setVisibility(View.GONE);
            mirror1Top.setVisibility(View.INVISIBLE);
            mirror2Top.setVisibility(View.INVISIBLE);
            mirror3Top.setVisibility(View.INVISIBLE);
            mirror1Bottom.setVisibility(View.INVISIBLE);
            mirror2Bottom.setVisibility(View.INVISIBLE);
            mirror3Bottom.setVisibility(View.INVISIBLE);
            mirror3Left.setVisibility(View.VISIBLE);
            mirror3Right.setVisibility(View.VISIBLE);
            mirror3Middle.setVisibility(View.VISIBLE);
            mirror3Left.setImageBitmap(sourceBitmap);
            mirror3Middle.setImageBitmap(mirroredBitmap);
            mirror3Right.setImageBitmap(sourceBitmap);
        } else if (index == 12) {
            // Indices 12 and 13 show two rows of three: 12 puts upright copies on top and
            // upside-down copies below, and 13 does the reverse.
            promoMirror.setVisibility(View.GONE);
            mirrorPanel1.setVisibility(View.GONE);
            mirrorPanel2.setVisibility(View.VISIBLE);
            mirrorPanel3.setVisibility(View.GONE);
            mirror1Top.setVisibility(View.VISIBLE);
            mirror2Top.setVisibility(View.VISIBLE);
            mirror3Top.setVisibility(View.VISIBLE);
            mirror1Bottom.setVisibility(View.VISIBLE);
            mirror2Bottom.setVisibility(View.VISIBLE);
            mirror3Bottom.setVisibility(View.VISIBLE);
            mirror3Left.setVisibility(View.INVISIBLE);
            mirror3Right.setVisibility(View.INVISIBLE);
            mirror3Middle.setVisibility(View.INVISIBLE);
            mirror1Top.setImageBitmap(sourceBitmap);
            mirror2Top.setImageBitmap(sourceBitmap);
            mirror3Top.setImageBitmap(sourceBitmap);
            mirror1Bottom.setImageBitmap(mirroredBitmap);
            mirror2Bottom.setImageBitmap(mirroredBitmap);
            mirror3Bottom.setImageBitmap(mirroredBitmap);
        } else if (index == 13) {
            promoMirror.setVisibility(View.GONE);
            mirrorPanel1.setVisibility(View.GONE);
            mirrorPanel2.setVisibility(View.VISIBLE);
            mirrorPanel3.setVisibility(View.GONE);
            mirror1Top.setVisibility(View.VISIBLE);
            mirror2Top.setVisibility(View.VISIBLE);
            mirror3Top.setVisibility(View.VISIBLE);
            mirror1Bottom.setVisibility(View.VISIBLE);
            mirror2Bottom.setVisibility(View.VISIBLE);
            mirror3Bottom.setVisibility(View.VISIBLE);
            mirror3Left.setVisibility(View.INVISIBLE);
            mirror3Right.setVisibility(View.INVISIBLE);
            mirror3Middle.setVisibility(View.INVISIBLE);
            mirror1Bottom.setImageBitmap(sourceBitmap);
            mirror2Bottom.setImageBitmap(sourceBitmap);
            mirror3Bottom.setImageBitmap(sourceBitmap);
            mirror1Top.setImageBitmap(mirroredBitmap);
            mirror2Top.setImageBitmap(mirroredBitmap);
            mirror3Top.setImageBitmap(mirroredBitmap);
        } else if (index == 14){
            // Indices 14 to 17 fill the row of four. 14 is all upright; 15 flips the middle and
            // 41Right views left to right; 16 flips the left and right views instead; and 17 turns
            // the middle and 41Right views upside down.
            promoMirror.setVisibility(View.GONE);
            mirrorPanel1.setVisibility(View.GONE);
            mirrorPanel2.setVisibility(View.GONE);
            mirrorPanel3.setVisibility(View.VISIBLE);

            mirror41Top.setVisibility(View.GONE);
            mirror42Top.setVisibility(View.GONE);
            mirror43Top.setVisibility(View.GONE);
            mirror44Top.setVisibility(View.GONE);
            mirror411Bottom.setVisibility(View.GONE);
            mirror42Bottom.setVisibility(View.GONE);
            mirror43Bottom.setVisibility(View.GONE);
            mirror44Bottom.setVisibility(View.GONE);
            mirror4Left.setVisibility(View.VISIBLE);
            mirror4Right.setVisibility(View.VISIBLE);
            mirror4Middle.setVisibility(View.VISIBLE);
            mirror41Right.setVisibility(View.VISIBLE);
            mirror4Left.setImageBitmap(sourceBitmap);
            mirror4Middle.setImageBitmap(sourceBitmap);
            mirror4Right.setImageBitmap(sourceBitmap);
            mirror41Right.setImageBitmap(sourceBitmap);
        } else if (index == 15){
            promoMirror.setVisibility(View.GONE);
            mirrorPanel1.setVisibility(View.GONE);
            mirrorPanel2.setVisibility(View.GONE);
            mirrorPanel3.setVisibility(View.VISIBLE);

            mirror41Top.setVisibility(View.GONE);
            mirror42Top.setVisibility(View.GONE);
            mirror43Top.setVisibility(View.GONE);
            mirror44Top.setVisibility(View.GONE);
            mirror411Bottom.setVisibility(View.GONE);
            mirror42Bottom.setVisibility(View.GONE);
            mirror43Bottom.setVisibility(View.GONE);
            mirror44Bottom.setVisibility(View.GONE);
            mirror4Left.setVisibility(View.VISIBLE);
            mirror4Right.setVisibility(View.VISIBLE);
            mirror4Middle.setVisibility(View.VISIBLE);
            mirror41Right.setVisibility(View.VISIBLE);
            mirror4Left.setImageBitmap(sourceBitmap);
            mirror4Middle.setImageBitmap(flippedBitmap);
            mirror4Right.setImageBitmap(sourceBitmap);
            mirror41Right.setImageBitmap(flippedBitmap);
        } else if (index == 16){
            promoMirror.setVisibility(View.GONE);
            mirrorPanel1.setVisibility(View.GONE);
            mirrorPanel2.setVisibility(View.GONE);
            mirrorPanel3.setVisibility(View.VISIBLE);

            mirror41Top.setVisibility(View.GONE);
            mirror42Top.setVisibility(View.GONE);
            mirror43Top.setVisibility(View.GONE);
            mirror44Top.setVisibility(View.GONE);
            mirror411Bottom.setVisibility(View.GONE);
            mirror42Bottom.setVisibility(View.GONE);
            mirror43Bottom.setVisibility(View.GONE);
            mirror44Bottom.setVisibility(View.GONE);
            mirror4Left.setVisibility(View.VISIBLE);
            mirror4Right.setVisibility(View.VISIBLE);
            mirror4Middle.setVisibility(View.VISIBLE);
            mirror41Right.setVisibility(View.VISIBLE);
            mirror4Left.setImageBitmap(flippedBitmap);
            mirror4Middle.setImageBitmap(sourceBitmap);
            mirror4Right.setImageBitmap(flippedBitmap);
            mirror41Right.setImageBitmap(sourceBitmap);
        } else if (index == 17){
            promoMirror.setVisibility(View.GONE);
            mirrorPanel1.setVisibility(View.GONE);
            mirrorPanel2.setVisibility(View.GONE);
            mirrorPanel3.setVisibility(View.VISIBLE);

            mirror41Top.setVisibility(View.GONE);
            mirror42Top.setVisibility(View.GONE);
            mirror43Top.setVisibility(View.GONE);
            mirror44Top.setVisibility(View.GONE);
            mirror411Bottom.setVisibility(View.GONE);
            mirror42Bottom.setVisibility(View.GONE);
            mirror43Bottom.setVisibility(View.GONE);
            mirror44Bottom.setVisibility(View.GONE);
            mirror4Left.setVisibility(View.VISIBLE);
            mirror4Right.setVisibility(View.VISIBLE);
            mirror41Right.setVisibility(View.VISIBLE);
            mirror4Middle.setVisibility(View.VISIBLE);
            mirror4Left.setImageBitmap(sourceBitmap);
            mirror4Middle.setImageBitmap(mirroredBitmap);
            mirror4Right.setImageBitmap(sourceBitmap);
            mirror41Right.setImageBitmap(mirroredBitmap);
        } else if (index == 18){
            // Indices 18 and 19 use two rows of four: 18 puts upright copies on top and
            // upside-down copies below, and 19 does the reverse.
            promoMirror.setVisibility(View.GONE);
            mirrorPanel1.setVisibility(View.GONE);
            mirrorPanel2.setVisibility(View.GONE);
            mirrorPanel3.setVisibility(View.VISIBLE);

            mirror41Top.setVisibility(View.VISIBLE);
            mirror42Top.setVisibility(View.VISIBLE);
            mirror43Top.setVisibility(View.VISIBLE);
            mirror44Top.setVisibility(View.VISIBLE);
            mirror411Bottom.setVisibility(View.VISIBLE);
            mirror42Bottom.setVisibility(View.VISIBLE);
            mirror43Bottom.setVisibility(View.VISIBLE);
            mirror44Bottom.setVisibility(View.VISIBLE);
            mirror4Left.setVisibility(View.GONE);
            mirror4Right.setVisibility(View.GONE);
            mirror4Middle.setVisibility(View.GONE);
            mirror41Right.setVisibility(View.GONE);
            mirror41Top.setImageBitmap(sourceBitmap);
            mirror42Top.setImageBitmap(sourceBitmap);
            mirror43Top.setImageBitmap(sourceBitmap);
            mirror44Top.setImageBitmap(sourceBitmap);
            mirror411Bottom.setImageBitmap(mirroredBitmap);
            mirror42Bottom.setImageBitmap(mirroredBitmap);
            mirror43Bottom.setImageBitmap(mirroredBitmap);
            mirror44Bottom.setImageBitmap(mirroredBitmap);
        }else if (index == 19){
            promoMirror.setVisibility(View.GONE);
            mirrorPanel1.setVisibility(View.GONE);
            mirrorPanel2.setVisibility(View.GONE);
            mirrorPanel3.setVisibility(View.VISIBLE);

            mirror41Top.setVisibility(View.VISIBLE);
            mirror42Top.setVisibility(View.VISIBLE);
            mirror43Top.setVisibility(View.VISIBLE);
            mirror44Top.setVisibility(View.VISIBLE);
            mirror411Bottom.setVisibility(View.VISIBLE);
            mirror42Bottom.setVisibility(View.VISIBLE);
            mirror43Bottom.setVisibility(View.VISIBLE);
            mirror44Bottom.setVisibility(View.VISIBLE);
            mirror4Left.setVisibility(View.GONE);
            mirror4Right.setVisibility(View.GONE);
            mirror4Middle.setVisibility(View.GONE);
            mirror41Right.setVisibility(View.GONE);
            mirror411Bottom.setImageBitmap(sourceBitmap);
            mirror42Bottom.setImageBitmap(sourceBitmap);
            mirror43Bottom.setImageBitmap(sourceBitmap);
            mirror44Bottom.setImageBitmap(sourceBitmap);
            mirror41Top.setImageBitmap(mirroredBitmap);
            mirror42Top.setImageBitmap(mirroredBitmap);
            mirror43Top.setImageBitmap(mirroredBitmap);
            mirror44Top.setImageBitmap(mirroredBitmap);
        }
    }
    /**
     * Returns a new bitmap of the same size, reflected through a matrix. Mode 1 scales y by -1,
     * turning the image upside down; mode 2 scales x by -1, swapping left and right; any other
     * mode returns null. The default label sits between the two cases but only catches other
     * values.
     */
    public Bitmap flipBitmap(Bitmap source, int mode) {
        Matrix m = new Matrix();
        switch (mode) {
            case 1: m.preScale(1, -1); break;
            default: return null;
            case 2: m.preScale(-1, 1); break;
        }
        return Bitmap.createBitmap(source, 0, 0,
                source.getWidth(), source.getHeight(), m, true);
    }
    /**
     * Closes the first visible list, checked in the order model, 3D, filter, frame, and closes
     * only one per call. Only when no list is visible does it pop the fragment off the back stack.
     */
    public void hideOptionList() {
        if (modelList.getVisibility() == View.VISIBLE) {
            modelList.setVisibility(View.GONE);
        } else if (frame3dList.getVisibility() == View.VISIBLE) {
            frame3dList.setVisibility(View.GONE);
        } else if (filterList.getVisibility() == View.VISIBLE) {
            filterList.setVisibility(View.GONE);
        } else if (frameList.getVisibility() == View.VISIBLE) {
            frameList.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
    /**
     * Scales the bitmap to fit a square whose side is the display width. A tall image keeps full
     * height and shrinks in width; every other image keeps full width. With a 1080 px wide
     * display, 800x1600 and 2000x4000 become 540x1080 and 2000x1000 becomes 1080x540. A small
     * 500x400 image is scaled up to 1080x864, because the else branch always stretches the width
     * to the display width.
     */
    public Bitmap scaleToScreen(Bitmap bmp) {
        float w = bmp.getWidth(), h = bmp.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Both sides start at the display width, which is the side of the target square.
        int sw = dm.widthPixels, sh = sw;
        float ratio = w / h, inv = h / w;
        // A portrait image gets the display width as its height, and the width follows the
        // aspect ratio.
        if (h > w) { sw = (int) (sh * ratio); }
        else                   { sh = (int) (sw * inv); }
        // With filtering off, scaling picks the nearest source pixels instead of blending them.
        return Bitmap.createScaledBitmap(bmp, sw, sh, false);
    }
    /**
     * Crops away border rows and columns whose pixels are all 0, that is, fully transparent;
     * opaque black is 0xFF000000 and is kept. For example, in a 10x10 bitmap whose only non-zero
     * pixels are (3,2) and (6,7), the result is left 3, top 2, right 7 and bottom 8, a 4x6 crop
     * starting at (3,2). An all-zero bitmap finds no edge and comes back at full size.
     */
    static Bitmap trimBitmap(Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pix = new int[w * h];
        bmp.getPixels(pix, 0, w, 0, 0, w, h);
        // find left
        int left = 0, top = 0;
        for (int x = 0; x < w; x++) {
            boolean stop = false;
            for (int y = 0; y < h; y++) {
                // Pixels are stored row by row, so the pixel at (x, y) sits at index x + y * w.
                if (pix[x + y * w] != 0) { stop = true; break; }
            }
            if (stop) { left = x; break; }
        }
        // find top
        for (int y = 0; y < h; y++) {
            boolean stop = false;
            // Columns to the left of left are already known to be empty, so the row scan starts at
            // left.
            for (int x = left; x < w; x++) {
                if (pix[x + y * w] != 0) { stop = true; break; }
            }
            if (stop) { top = y; break; }
        }
        // find right
        int right = w;
        for (int x = w - 1; x >= left; x--) {
            boolean stop = false;
            for (int y = top; y < h; y++) {
                if (pix[x + y * w] != 0) { stop = true; break; }
            }
            // right and bottom are exclusive bounds, hence x + 1 here and y + 1 below.
            if (stop) { right = x + 1; break; }
        }
        // find bottom
        int bottom = h;
        for (int y = h - 1; y >= top; y--) {
            boolean stop = false;
            for (int x = w - 1; x >= left; x--) {
                if (pix[x + y * w] != 0) { stop = true; break; }
            }
            if (stop) { bottom = y + 1; break; }
        }
        // crop
        return Bitmap.createBitmap(bmp, left, top, right - left, bottom - top);
    }
    /**
     * The single-image views: mirrorLeft holds the upright photo and mirrorRight the left-right
     * flipped one; both stay hidden.
     */
    ImageView    mirrorLeft, mirrorRight;
    ImageView    mirrorTop, mirrorBottom;
    /**
     * The middle row of three in mirrorPanel2, used by indices 8 to 11.
     */
    ImageView    mirror3Left, mirror3Middle, mirror3Right;
    ImageView    mirror1Top, mirror2Top, mirror3Top;
    ImageView    mirror1Bottom, mirror2Bottom, mirror3Bottom;
    ImageView    mirror4Left, mirror4Middle, mirror4Right;
    ImageView    mirror41Right;
    ImageView    mirror41Top, mirror42Top, mirror43Top, mirror44Top;
    ImageView    mirror411Bottom, mirror42Bottom, mirror43Bottom, mirror44Bottom;
    /**
     * Takes stickers out of edit mode first so no edit frame is saved, and returns early while the
     * activity has running loaders. It captures mainLayout through its drawing cache without the
     * on-screen badge, trims the transparent border and stamps the watermark for non-premium
     * users. It then saves the picture under "Images" and opens the share screen with the path in
     * "filenew". A null capture or save path shows an error snackbar instead.
     */
    public void saveAndShare() {
        // 1) Deselect any active text or sticker so its edit border is removed
        if (textStickers.size() > 0) {
            currentTextSticker.setInEdit(false);
        }
        if (stickers.size() > 0) {
            currentSticker.setInEdit(false);
        }

        if (getActivity().getSupportLoaderManager().hasRunningLoaders()) {
            return;
        }

        // 2) Capture the entire main layout into a bitmap
        if (mainLayout != null) {
            // The old cache is destroyed first, so getDrawingCache builds a new one from the
            // current state of the views.
            mainLayout.destroyDrawingCache();
            mainLayout.setDrawingCacheEnabled(true);
            // The on-screen badge is left out of the capture; the saved picture is stamped below.
            int watermarkVisibility = watermarkLayout.getVisibility();
            watermarkLayout.setVisibility(View.GONE);
            Bitmap capture = trimBitmap(mainLayout.getDrawingCache());
            watermarkLayout.setVisibility(watermarkVisibility);

            // 3) If not premium and watermark is shown, overlay watermark
            if (!PremiumUtils.isPremium(getActivity()) && showWatermark) {
                // Passes in the badge bitmap built in the layout listener; this branch runs only
                // when showWatermark is still set and the user lacks premium.
                capture = WatermarkHelper.getInstance().applyWatermark(getActivity(), capture, watermarkBitmap);
            }

            if (capture != null) {
                // 4) Save final capture
                String savedPath = ImageSaver.getInstance().saveBitmap(capture, "Images");

                // 5) Clean up drawing cache
                mainLayout.destroyDrawingCache();
                mainLayout.setDrawingCacheEnabled(false);

                // The share screen is opened only when a path came back; otherwise control falls
                // through to the error snackbar below.
                if (savedPath != null) {
                    // 6) Restore watermark visibility after save (if not premium)
                    if (!PremiumUtils.isPremium(getActivity()) && showWatermark) {
                        watermarkLayout.setVisibility(View.VISIBLE);
                    }

                    // 7) Launch share activity
                    Intent it = new Intent(getActivity(), ShareActivityNew.class);
                    it.putExtra("filenew", savedPath);
                    startActivity(it);
                    ((BaseActivity) getActivity()).initActivityHelper();
                    return;
                }
            }

            // 8) Show an error when the image could not be saved
            AppUtils.getInstance().showSnackbar(mainLayout, getContext().getString(R.string.image_could_not_be_saved));
        }

    }



    /**
     * Handles three request codes. 200 adds a sticker. 1924, from the pro arrangement prompt,
     * redraws the chosen arrangement on a "watchAds" or "purchase" value. 1925, from the badge,
     * removes the badge. A missing "value" extra is read as an empty string, which matches neither
     * value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A sticker is added on RESULT_OK even when data is null, since addSticker reads
        // stickerIndex rather than the intent.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
                addSticker();
        } else if (data != null && requestCode == 1924 && resultCode == Activity.RESULT_OK) {
            String value = "";
            if (data.hasExtra("value")) value = data.getStringExtra("value");
            // Only "purchase" rebinds the list, so the pro badges are checked against PremiumUtils
            // again; "watchAds" just shows the chosen arrangement.
            if (value.equalsIgnoreCase("watchAds")) {
                resetLayout();
            } else if (value.equalsIgnoreCase("purchase")) {
                resetLayout();
                if (modelAdapter == null) return;
                modelAdapter.notifyDataSetChanged();
            }
        } else if (data != null && requestCode == 1925 && resultCode == Activity.RESULT_OK) {
            String value = "";
            if (data.hasExtra("value")) value = data.getStringExtra("value");
            if (value.equalsIgnoreCase("watchAds") || value.equalsIgnoreCase("purchase")) {
                boolean premium = false;
                // A "watchAds" value sets the activity flag, and the check below reads it at once,
                // so the badge goes away without premium. The flag stays set until onDestroy and
                // also hides the badge in onResume.
                if (value.equalsIgnoreCase("watchAds")){
                    ((BaseActivity)getActivity()).setStateSaved(true);
                }
                if (((BaseActivity)getActivity()).isStateSaved()) {
                    showWatermark = false;
                    watermarkLayout.clearAnimation();
                    watermarkLayout.setVisibility(View.GONE);

                    return;
                }
                // A "purchase" value hides the badge only if PremiumUtils now reports premium;
                // otherwise the badge stays and keeps animating.
                premium = PremiumUtils.isPremium(getActivity());

                if (premium) {

                    showWatermark = false;
                    watermarkLayout.clearAnimation();
                    watermarkLayout.setVisibility(View.GONE);

                    if (modelAdapter == null) return;
                    modelAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Only the back and done ids registered in onViewCreated are handled; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back goes through the activity's back handling rather than popping the back
                // stack directly.
                getActivity().onBackPressed();
                break;
            case R.id.done:
               saveAndShare();
                break;
        }
    }

    /**
     * Creates both sticker lists before any view exists, so the touch listener and saveAndShare
     * always find a list to check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        textStickers = new ArrayList<>();
        stickers = new ArrayList<>();


    }

    /**
     * Inflates the layout and sets showWatermark from premium status before onViewCreated's layout
     * listener reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mirror_fragment, container, false);
        ((MainActivity)getActivity()).isConnected();
        if(!PremiumUtils.isPremium(getActivity())) {
                showWatermark = true;
        }  else {
            showWatermark = false;
        }
        if(!showWatermark) {
            try {
                watermarkLayout.clearAnimation();
                watermarkLayout.setVisibility(View.GONE);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Clears the activity's saved flag, which ends the badge-free state a "watchAds" result gave,
     * then recycles the photo bitmaps. baseBitmap is the same object as sourceBitmap, so its
     * isRecycled check skips a second recycle.
     */
    @Override
    public void onDestroy() {
        ((BaseActivity)getActivity()).setStateSaved(false);
        if(sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if(mirroredBitmap != null && !mirroredBitmap.isRecycled()) {
            mirroredBitmap.recycle();
        }
        if(flippedBitmap != null && !flippedBitmap.isRecycled()) {
            flippedBitmap.recycle();
        }
        if(baseBitmap != null && !baseBitmap.isRecycled()) {
            baseBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Thumbnail adapter shared by the three lists. Each instance keeps one highlighted position
     * and hands taps to the fragment according to mode.
     */
    public class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.ItemHolder> {
        /**
         * Drawable or mipmap ids in display order; getItemCount returns the array's length.
         */
        int[] resIds;
        private final Context context;
        /**
         * The highlighted position, which starts at the first item and moves on every tap, even
         * when the tap opens the purchase screen.
         */
        private int selectedPosition = 0;

        public ModelAdapter(int[] ids, Context ctx) {
            resIds = ids;
            context = ctx;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            holder.thumbnail.setImageResource(resIds[position]);

            // move highlight when selected
            holder.container.setBackgroundColor(position == selectedPosition
                    ? ContextCompat.getColor(context, R.color.colorAccent)
                    : ContextCompat.getColor(context, R.color.colorPrimary));
            holder.thumbnail.setBackgroundColor(ContextCompat.getColor(MirrorFragment.this.getActivity(), R.color.graylight));

            // The pro rule: while mode is 1 and the user lacks premium, positions 4 and 10 to 19
            // show the badge. For example, position 9 is free and position 10 is pro.
            boolean showProBadge = (mode == 1) &&
                    (position == 4 || position > 9) &&
                    !PremiumUtils.isPremium(MirrorFragment.this.getActivity());
            holder.proBadge.setVisibility(showProBadge
                    ? View.VISIBLE
                    : View.GONE);

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the new and the old positions are rebound so the highlight moves. The
                    // position captured at bind time stays correct because the arrays never change
                    // and items never move.
                    int old = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(old);

                    if (mode == 1) {
                        selectedModel = position;
                        // Uses the same rule as the badge: a pro tap opens the purchase screen and
                        // leaves the picture unchanged until a successful result arrives.
                        if ((position == 4 || position > 9) && !PremiumUtils.isPremium(MirrorFragment.this.getActivity())) {
                            launchUseartPurchase();
                        } else {
                            resetLayout();
                        }
                    } else if (mode == 2) {
                        mirrorIndex = position;
                        applyMirrorFrame(position);
                    } else if (mode == 5) {
                        grungeIndex = position;
                        applyGrungeFrame(position);
                    }
                }
            });
        }

        @Override public int getItemCount() { return resIds.length; }

        /**
         * Each item inflates horizontal_item_view, and ItemHolder looks up its thumbnail, pro
         * badge and background container once.
         */
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_item_view, parent, false);
            return new ItemHolder(v);
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView proBadge;
            FrameLayout container;

            public ItemHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.image);
                proBadge = itemView.findViewById(R.id.ivPro);
                container = itemView.findViewById(R.id.layout);
            }
        }
    }
}
