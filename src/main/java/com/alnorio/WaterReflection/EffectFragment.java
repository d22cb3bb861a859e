/*
 * Runs a photo editor screen that shows the picture passed in the "path" argument above a
 * vertically flipped copy blended with a water texture, then lets the user change that texture and
 * its opacity, lay a grunge frame over the result and add stickers. onViewCreated decodes the
 * photo once and keeps the flipped reflectionSource as the master for the reflection; every
 * texture or opacity change rebuilds reflectionBitmap from a fresh copy of it through
 * maskWithTexture and applyWaterTexture. A one-shot layout listener sizes mainLayout to the photo
 * plus its reflection, and that size is later used for frames, the watermark badge and the saved
 * capture. Locked textures and the watermark send the user to PurchasePremiumActivity, and
 * onActivityResult applies the outcome. saveAndShare captures mainLayout, stamps the watermark for
 * non-premium users, saves the file and opens the share screen.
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
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnorio.WaterReflection.utility.AppUtils;
import com.alnorio.WaterReflection.utility.AutoResizeTextView;
import com.alnorio.WaterReflection.utility.ImageSaver;
import com.alnorio.WaterReflection.utility.PremiumUtils;
import com.alnorio.WaterReflection.utility.WatermarkHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class EffectFragment extends Fragment implements View.OnClickListener {
    /**
     * Position in StickerAssets.images of the image that addSticker uses; it is static and
     * package-visible, and this class only reads it.
     */
    static int stickerIndex;
    /**
     * When non-null, this text sticker is taken out of edit mode whenever an image sticker is
     * selected or edited, and before saving.
     */
    private TextStickerView selectedTextSticker;
    private ArrayList<View> textStickers;
    /**
     * Image stickers in stacking order, with the last one on top; addSticker appends, onDelete
     * removes and onTop moves a sticker to the end.
     */
    private ArrayList<View> imageStickers;
    /**
     * Image sticker in edit mode, set by selectSticker and onEdit; it is non-null once any sticker
     * has been added, which the touch listener and saveAndShare rely on when imageStickers is not
     * empty.
     */
    private StickerView selectedSticker;
    /**
     * Dialog whose confirm callback writes the entered text into the TextStickerView it is handed.
     */
    private BubbleInputDialog textInputDialog;

    ImageView leftArrow, rightArrow, topPreview, bottomPreview, backButton;
    TextView d3Tab, filterTab, stickerTab, frameTab;
    private RecyclerView frame3dList, filterList, framesList;
    /**
     * Preview thumbnails for the reflection textures; tapping position n applies waterResIds[n],
     * so both arrays hold 14 entries in the same order.
     */
    private int[] frame3dResIds = {R.drawable.l1, R.drawable.l2, R.drawable.l3,
            R.drawable.l4, R.drawable.l5, R.drawable.l6, R.drawable.l7, R.drawable.l8,
            R.drawable.l9, R.drawable.l10, R.drawable.l11, R.drawable.l12, R.drawable.l13, R.drawable.l14};

    /**
     * Full-size water textures, indexed by textureIndex and by the position passed to
     * applyWaterTexture.
     */
    private int[] waterResIds = {R.drawable.water1, R.drawable.water2, R.drawable.water3,
            R.drawable.water4, R.drawable.water5, R.drawable.water6, R.drawable.water7,
            R.drawable.water8, R.drawable.water9, R.drawable.water10,
            R.drawable.water11, R.drawable.water12, R.drawable.water13, R.drawable.water14, };

    /**
     * Grunge frame images decoded by setGrungeTexture; entry n matches thumbnail n of
     * preGrungeResIds, with 21 entries in each.
     */
    private int[] grungeResIds = {com.alnorio.WaterReflection.R.mipmap.grunge_1, com.alnorio.WaterReflection.R.mipmap.grunge_2, com.alnorio.WaterReflection.R.mipmap.grunge_3,
            com.alnorio.WaterReflection.R.mipmap.grunge_4, com.alnorio.WaterReflection.R.mipmap.grunge_5, com.alnorio.WaterReflection.R.mipmap.grunge_6,
            com.alnorio.WaterReflection.R.mipmap.grunge_7, com.alnorio.WaterReflection.R.mipmap.grunge_8, com.alnorio.WaterReflection.R.mipmap.grunge_9,
            com.alnorio.WaterReflection.R.mipmap.grunge_10, com.alnorio.WaterReflection.R.mipmap.grunge_11, com.alnorio.WaterReflection.R.mipmap.grunge_12,
            com.alnorio.WaterReflection.R.mipmap.grunge_13, com.alnorio.WaterReflection.R.mipmap.grunge_14, com.alnorio.WaterReflection.R.mipmap.grunge_15,
            com.alnorio.WaterReflection.R.mipmap.grunge_16, com.alnorio.WaterReflection.R.mipmap.grunge_17, com.alnorio.WaterReflection.R.mipmap.grunge_18,
            com.alnorio.WaterReflection.R.mipmap.grunge_19, com.alnorio.WaterReflection.R.mipmap.grunge_20, com.alnorio.WaterReflection.R.mipmap.grunge_21};

    /**
     * Thumbnails shown in framesList by framesAdapter.
     */
    private int[] preGrungeResIds = {com.alnorio.WaterReflection.R.mipmap.pre_grunge_1, com.alnorio.WaterReflection.R.mipmap.pre_grunge_2, com.alnorio.WaterReflection.R.mipmap.pre_grunge_3,
            com.alnorio.WaterReflection.R.mipmap.pre_grunge_4, com.alnorio.WaterReflection.R.mipmap.pre_grunge_5, com.alnorio.WaterReflection.R.mipmap.pre_grunge_6,
            com.alnorio.WaterReflection.R.mipmap.pre_grunge_7, com.alnorio.WaterReflection.R.mipmap.pre_grunge_8, com.alnorio.WaterReflection.R.mipmap.pre_grunge_9,
            com.alnorio.WaterReflection.R.mipmap.pre_grunge_10, com.alnorio.WaterReflection.R.mipmap.pre_grunge_11, com.alnorio.WaterReflection.R.mipmap.pre_grunge_12,
            com.alnorio.WaterReflection.R.mipmap.pre_grunge_13, com.alnorio.WaterReflection.R.mipmap.pre_grunge_14, com.alnorio.WaterReflection.R.mipmap.pre_grunge_15,
            com.alnorio.WaterReflection.R.mipmap.pre_grunge_16, com.alnorio.WaterReflection.R.mipmap.pre_grunge_17, com.alnorio.WaterReflection.R.mipmap.pre_grunge_18,
            com.alnorio.WaterReflection.R.mipmap.pre_grunge_19, com.alnorio.WaterReflection.R.mipmap.pre_grunge_20, com.alnorio.WaterReflection.R.mipmap.pre_grunge_21};
    ImageView frameImage, watermarkImage;
    RelativeLayout waterPanel, mainLayout, watermarkLayout, stickerLayer;
    SeekBar opacitySeekBar;
    /**
     * pixelBitmap holds a pixelated copy of the reflection made once in onViewCreated;
     * watermarkBitmap is the badge built for the current container width and reused to stamp the
     * saved image.
     */
    Bitmap pixelBitmap, watermarkBitmap;
    /**
     * Decoded photo at full size; it is shown in topPreview and drives the container size
     * calculation.
     */
    Bitmap originalBitmap;
    Bitmap flippedBitmap;
    /**
     * Vertically flipped photo kept unchanged as the master for every rebuild of the reflection;
     * it is always copied before being passed on, since maskWithTexture recycles its argument.
     */
    Bitmap reflectionSource;
    /**
     * Current textured reflection shown in bottomPreview, replaced on each texture or opacity
     * change.
     */
    Bitmap reflectionBitmap;
    /**
     * Active tab: 1 before any tab is chosen, 2 water textures, 3 filters, 4 stickers, 5 frames.
     * ImageAdapter reads it to decide what a tapped thumbnail does and whether to show pro badges.
     */
    int editMode = 1;
    /**
     * textureIndex is the texture applied to the reflection and reused on opacity changes;
     * lockedTextureIndex remembers a locked texture the user tapped until request 1924 returns.
     */
    int textureIndex, lockedTextureIndex;
    /**
     * Overlay alpha for the water texture, 0 to 255, matching the seek bar maximum.
     */
    int opacity = 100;
    /**
     * Size of mainLayout after the layout listener fits it to the photo and reflection; both stay
     * 0 until that listener has run.
     */
    int containerHeight, containerWidth;
    int lastEditMode;
    LinearLayoutManager frame3dLayoutManager, framesLayoutManager;

    private AnimatorSet inAnimator;
    private AnimatorSet outAnimator;
    /**
     * False means the next toggleWatermarkAnimation fades the badge image out and the text in;
     * true means the reverse.
     */
    private boolean isReversed = false;
    AutoResizeTextView watermarkText;
    /**
     * Whether the watermark badge is shown and stamped on saves; premium status or the result of
     * request 1925 clears it.
     */
    boolean showWatermark = true;

    private InterstitialAd interstitialAd;

    private ImageAdapter frame3dAdapter, framesAdapter;
    String imagePath;

    /**
     * Inflates the layout and requests an interstitial ad, then sets showWatermark from the
     * premium status so the layout listener registered in onViewCreated knows whether to build the
     * badge. View lookups happen in onViewCreated, which the framework calls after this method
     * returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.effect_fragment, container, false);
        ((MainActivity) getActivity()).isConnected();

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.add_idntra));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        if (!PremiumUtils.isPremium(getActivity())) {
            showWatermark = true;
        } else {
            showWatermark = false;
        }
        if (!showWatermark) {
            try {
                watermarkLayout.clearAnimation();
                watermarkLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    /**
     * Builds the displayed reflection: overlays water texture number textureResId at alpha opacity
     * onto a copy of src, then draws the result into a new ARGB_8888 bitmap of the same size. src
     * is recycled before returning, so callers pass a copy of reflectionSource and never the
     * master itself.
     */
    private Bitmap maskWithTexture(Bitmap src, int textureResId, int opacity) {
        int width = src.getWidth();
        int height = src.getHeight();

        Bitmap textured = applyWaterTexture(src.copy(src.getConfig(), true), textureResId, opacity);

        Bitmap masked = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(masked);

        Paint paint = new Paint();
        // A new Paint draws opaque black, so any transparent pixel of the textured image ends up
        // black rather than transparent in masked.
        c.drawRect(0, 0, width, height, paint);
        c.drawBitmap(textured, 0, 0, null);

        Paint maskPaint = new Paint();
        // With maskPaint's default alpha of 255, DST_IN multiplies every destination pixel by 1,
        // so the image drawn above is kept as it is.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        c.drawRect(0, 0, width, height, maskPaint);
        // textured has been drawn into masked and is no longer needed; the isRecycled checks keep
        // a bitmap from being recycled twice.
        if (textured != null && !textured.isRecycled()) {
            textured.recycle();
        }
        if (src != null) {
            if (!src.isRecycled())
                src.recycle();
        }
        if (textured != null) {
            if (!textured.isRecycled())
                textured.recycle();
        }

        return masked;
    }

    /**
     * Creates a sticker from StickerAssets.images[stickerIndex], wires its delete, edit and
     * bring-to-front callbacks to imageStickers and stickerLayer, adds it over the whole layer and
     * selects it. It runs when the sticker picker returns request 200 with RESULT_OK.
     */
    private void addSticker() {
        final StickerView sticker = new StickerView(getActivity());
        sticker.setImageResource(StickerAssets.images[stickerIndex]);
        sticker.setOperationListener(new StickerView.OperationListener() {
            // Deleting removes the sticker from both the list and the layer, so the two stay in
            // step.
            @Override
            public void onDelete() {
                imageStickers.remove(sticker);
                stickerLayer.removeView(sticker);
            }

            // Moves the edit frame to the tapped sticker; selectedSticker is non-null here because
            // addSticker selects every sticker it creates, and one must exist to be tapped.
            @Override
            public void onEdit(StickerView view) {
                if (selectedTextSticker != null)
                    selectedTextSticker.setInEdit(false);
                selectedSticker.setInEdit(false);
                selectedSticker = view;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView view) {
                // Moves the sticker to the end of the list, which is the top of the z-order in
                // list terms. The sticker view raises itself inside stickerLayer before this call.
                int index = imageStickers.indexOf(view);
                if (index == imageStickers.size() - 1)
                    return;
                // Example: with three stickers and index 0, the sticker is removed and re-added at
                // position 2, the last one.
                StickerView sticker = (StickerView) imageStickers.remove(index);
                imageStickers.add(imageStickers
                        .size(), sticker);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        stickerLayer.addView(sticker, lp);
        imageStickers.add(sticker);
        selectSticker(sticker);
    }

    /**
     * Scales water texture number textureResId to src's size and draws it over src with OVERLAY
     * blending at alpha opacity, into a new bitmap with the scaled texture's config. The input src
     * and both texture bitmaps are recycled, so only the returned bitmap stays alive. Example: a
     * 1000x750 src with opacity 100 gives a 1000x750 result where the texture shows at about 39
     * percent strength.
     */
    private Bitmap applyWaterTexture(Bitmap src, int textureResId, int opacity) {
        Bitmap water = BitmapFactory.decodeResource(getActivity().getResources(), waterResIds[textureResId]);
        Bitmap scaledWater = Bitmap.createScaledBitmap(water, src.getWidth(), src.getHeight(), true);
        Bitmap waterMark = Bitmap.createBitmap(scaledWater.getWidth(), scaledWater.getHeight(), scaledWater.getConfig());

        Canvas canvas = new Canvas(waterMark);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(opacity);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        canvas.drawBitmap(src, new Matrix(), null);
        canvas.drawBitmap(scaledWater, new Matrix(), paint);

        // Freeing the input here is why maskWithTexture hands in a copy; it still recycles its own
        // src afterwards.
        if (src != null) {
            if (!src.isRecycled())
                src.recycle();
        }
        if (water != null) {
            if (!water.isRecycled())
                water.recycle();
        }
        // If scaledWater and water are the same object, it was recycled just above and this check
        // skips it.
        if (scaledWater != null) {
            if (!scaledWater.isRecycled())
                scaledWater.recycle();
        }
        return waterMark;
    }


    /**
     * Gives the edit frame to sticker alone by first clearing it on the previous image sticker and
     * on the text sticker.
     */
    private void selectSticker(StickerView sticker) {
        if (selectedSticker != null)
            selectedSticker.setInEdit(false);
        if (selectedTextSticker != null)
            selectedTextSticker.setInEdit(false);
        selectedSticker = sticker;
        selectedSticker.setInEdit(true);
    }

    /**
     * Opens the purchase screen for the watermark; onActivityResult handles request 1925 and the
     * "value" extra it returns.
     */
    private void startWatermarkPurchase() {
        Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
        intent.putExtra("fromActivity", "Watermark");
        startActivityForResult(intent, 1925);
    }

    /**
     * Re-checks status each time the screen comes back: premium hides the badge and rebinds the
     * texture list so its pro badges disappear, and the BaseActivity flag, which onActivityResult
     * sets when request 1925 returns "watchAds", hides the badge without premium.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PremiumUtils.isPremium(getActivity())) {
            watermarkLayout.clearAnimation();
            watermarkLayout.setVisibility(View.GONE);
            showWatermark = false;
            if (frame3dAdapter != null)
                frame3dAdapter.notifyDataSetChanged();
        }
        if (((BaseActivity) getActivity()).isStateSaved()) {
            watermarkLayout.clearAnimation();
            watermarkLayout.setVisibility(View.GONE);
            showWatermark = false;
        }
    }

    /**
     * Makes a blocky copy by shrinking to one eighth and scaling back up. Example: 1000x750 goes
     * to 125x93 by integer division, then 1000x744, then back to 1000x750. A side shorter than 8
     * pixels gives a zero size, which createScaledBitmap rejects with an exception. The input is
     * left alone; only the two intermediate bitmaps are recycled.
     */
    public Bitmap pixelate(Bitmap bitmap) {
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        // Shrink by 8 and scale back up to get the pixelated look
        int destinationWidth = bitmap.getWidth() / 8;
        int destinationHeight = bitmap.getHeight() / 8;
        Bitmap bitmapImage = Bitmap.createScaledBitmap(bitmap, destinationWidth, destinationHeight, true);
        int newWidth = bitmapImage.getWidth() * 8;
        int newHeight = bitmapImage.getHeight() * 8;

        Bitmap scaledBimapImage = Bitmap.createScaledBitmap(bitmapImage, newWidth, newHeight, true);
        Bitmap pixelateImage = Bitmap.createScaledBitmap(scaledBimapImage, sourceWidth, sourceHeight, true);
        if (bitmapImage != null) {
            if (!bitmapImage.isRecycled())
                bitmapImage.recycle();
        }
        if (scaledBimapImage != null) {
            if (!scaledBimapImage.isRecycled())
                scaledBimapImage.recycle();
        }
        return pixelateImage;
    }

    /**
     * Binds views and tab listeners, loads the photo, builds the preview pair and registers the
     * layout listener, seek bar and touch handling. It needs a "path" argument, and the views
     * found here are the ones the rest of the class uses.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        framesList = rootView.findViewById(R.id.framesimer);
        frameImage = rootView.findViewById(R.id.framemainimage);
        stickerLayer = rootView.findViewById(R.id.stickertext);
        watermarkLayout = rootView.findViewById(R.id.watermark_rel);
        watermarkImage = rootView.findViewById(R.id.watermark_image);
        watermarkText = rootView.findViewById(R.id.watermark_text);
        frame3dList = rootView.findViewById(R.id.frame3d);
        filterList = rootView.findViewById(R.id.rvFilter);
        ((ImageView) rootView.findViewById(R.id.done)).setOnClickListener(this);
        leftArrow = rootView.findViewById(R.id.left);
        rightArrow = rootView.findViewById(R.id.right);
        topPreview = rootView.findViewById(R.id.top);
        bottomPreview = rootView.findViewById(R.id.bottom);
        d3Tab = rootView.findViewById(R.id.d3);
        filterTab = rootView.findViewById(R.id.filter);
        stickerTab = rootView.findViewById(R.id.sticker);
        frameTab = rootView.findViewById(R.id.frame);
        textStickers = new ArrayList<>();
        imageStickers = new ArrayList<>();
        textInputDialog = new BubbleInputDialog(getActivity());
        // The dialog hands back the view being edited, which must be a TextStickerView for the
        // cast to hold.
        textInputDialog.setListener(new BubbleInputDialog.OnInputListener() {
            @Override
            public void onConfirm(View content, String text) {
                ((TextStickerView) content).setText(text);
            }
        });
        filterList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        waterPanel = rootView.findViewById(R.id.waterfelection);

        // Both adapters read the shared outer editMode, so a tap in either list only acts while
        // its own tab's mode is active.
        frame3dAdapter = new ImageAdapter(frame3dResIds, getActivity());
        frame3dLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        frame3dList.setLayoutManager(frame3dLayoutManager);
        frame3dList.setAdapter(frame3dAdapter);

        framesAdapter = new ImageAdapter(preGrungeResIds, getActivity());
        framesLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        framesList.setLayoutManager(framesLayoutManager);
        framesList.setAdapter(framesAdapter);
        backButton = rootView.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        mainLayout = rootView.findViewById(R.id.mainlayout);
        imagePath = getArguments().getString("path");

        // Each tab sets editMode and leaves at most one of the three panels visible; the sticker
        // tab hides all of them and opens the picker, whose result comes back as request 200.
        d3Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = 2;
                lastEditMode = 2;
                waterPanel.setVisibility(View.VISIBLE);
                filterList.setVisibility(View.GONE);
                framesList.setVisibility(View.GONE);
            }
        });
        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = 3;
                waterPanel.setVisibility(View.GONE);
                filterList.setVisibility(View.VISIBLE);
                framesList.setVisibility(View.GONE);
            }
        });
        stickerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = 4;
                Intent stickerIntent = new Intent(getActivity(), StickerLayout.class);
                startActivityForResult(stickerIntent, 200);
                framesList.setVisibility(View.GONE);
                filterList.setVisibility(View.GONE);
                waterPanel.setVisibility(View.GONE);
            }
        });
        frameTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = 5;
                framesList.setVisibility(View.VISIBLE);
                filterList.setVisibility(View.GONE);
                waterPanel.setVisibility(View.GONE);
            }
        });
        // Tapping the badge offers watermark removal through request 1925.
        watermarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWatermarkPurchase();
            }
        });
        // The image is first compressed to a temporary file and decoded from there. The file is
        // deleted further down, after decoding and before any later use. If that fails, there is
        // no photo to edit, so the editor closes with a message.
        final String tempPath = "" + Environment.getExternalStorageDirectory() + "/tmp_robin.jpg";
        try {
            ImageUtils.compressImageToFile(imagePath, tempPath);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.getInstance().showSnackbar(getActivity().findViewById(R.id.content_main), getString(R.string.image_could_not_be_opened));
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }
        final ImageView reflectionImage = rootView.findViewById(R.id.reflection);
        // inSampleSize 1 decodes at full resolution, so every bitmap derived below has the photo's
        // full size and memory use grows with it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        originalBitmap = BitmapFactory.decodeFile(tempPath, options);
        // flippedBitmap and reflectionSource are separate vertical flips of the same photo;
        // reflectionSource is the one that later edits copy from.
        flippedBitmap = flipBitmap(originalBitmap, 1);
        reflectionSource = flipBitmap(originalBitmap, 1);
        topPreview.setVisibility(View.VISIBLE);
        bottomPreview.setVisibility(View.VISIBLE);
        leftArrow.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
        topPreview.setImageBitmap(originalBitmap);
        pixelBitmap = pixelate(reflectionSource.copy(reflectionSource.getConfig(), true));
        // The first reflection uses texture 0 and opacity 100, the field defaults, which matches
        // the seek bar position set below.
        reflectionBitmap = maskWithTexture(reflectionSource.copy(reflectionSource.getConfig(), true), textureIndex, opacity);
        bottomPreview.setImageBitmap(reflectionBitmap);
        // Runs once after the first layout, when mainLayout has a real size; the listener removes
        // itself first so the resize it requests does not run it again.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // mainLayout is resized to the photo and its reflection fitted into it, so the frame,
                // the badge and the saved capture cover exactly them.
                float scale = Math.min((float) mainLayout.getWidth() / originalBitmap.getWidth(),
                        mainLayout.getHeight() / (2f * originalBitmap.getHeight()));
                // Example: a 1080x1600 layout and a 1000x750 photo give ratios 1.08 and 1600/1500
                // = 1.067, so scale is 1.067, containerHeight 1600 and containerWidth 1067.
                containerHeight = Math.round(2 * originalBitmap.getHeight() * scale);
                containerWidth = Math.round(originalBitmap.getWidth() * scale);
                mainLayout.getLayoutParams().width = containerWidth;
                mainLayout.getLayoutParams().height = containerHeight;
                mainLayout.requestLayout();
                // The badge is sized from containerWidth, so it can only be built here, once the
                // container size is known.
                if (showWatermark) {
                    watermarkBitmap = WatermarkHelper.getInstance().createAppBadge(getActivity(), containerWidth, 1.0F);
                    watermarkImage.setImageBitmap(watermarkBitmap);
                    watermarkLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(watermarkBitmap.getWidth(), watermarkBitmap.getHeight());
                    watermarkLayout.setLayoutParams(params);
                    // Places the badge in the bottom-right corner, inset by the margin dimension
                    // on both axes.
                    watermarkLayout.setX(containerWidth - watermarkBitmap.getWidth() - getResources().getDimension(R.dimen.pir_watermark_margin));
                    watermarkLayout.setY(containerHeight - watermarkBitmap.getHeight() - getResources().getDimension(R.dimen.pir_watermark_margin));
                    watermarkText.setText(getResources().getString(R.string.tap_to_remove));
                    outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.out_animation);
                    inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.in_animation);
                    inAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Each time the in-animation ends, the image/text swap restarts after
                            // one second, so the watermark keeps alternating between badge and
                            // "tap to remove" until it is removed or the editor is closed.
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            // These checks end the loop once the badge is removed
                                            // or the fragment is detached, since the delayed
                                            // callback can fire after either.
                                            if (showWatermark && isAdded())
                                                toggleWatermarkAnimation();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    // Starts the first swap; later swaps are chained from inAnimator's end
                    // listener.
                    toggleWatermarkAnimation();
                } else {
                    watermarkLayout.clearAnimation();
                    watermarkLayout.setVisibility(View.GONE);
                }
            }
        });
        // The layout listener reads originalBitmap, not the file, so the file is not needed once
        // decoding is done.
        File mainFile = new File(tempPath);
        if (mainFile.exists()) {
            mainFile.delete();
        }

        opacitySeekBar = rootView.findViewById(R.id.seektransparent);
        // The range 0 to 255 maps progress straight to a Paint alpha.
        opacitySeekBar.setMax(255);
        opacitySeekBar.setProgress(opacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move rebuilds the whole reflection from a fresh copy with the current
                // textureIndex, so the work per move grows with the photo size.
                opacity = progress;
                reflectionBitmap = maskWithTexture(reflectionSource.copy(reflectionSource.getConfig(), true), textureIndex, opacity);
                bottomPreview.setImageBitmap(reflectionBitmap);
            }
        });
        // Any touch on the layer first takes the edit frame off the selected sticker; returning
        // false leaves the event to the layer's own handling.
        stickerLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (imageStickers.size() > 0)
                    selectedSticker.setInEdit(false);
                return false;
            }
        });
    }

    /**
     * Shows grunge frame number index over the container: it is decoded, fitted to the screen by
     * scaleToScreen, then stretched to containerWidth by containerHeight. The layout listener must
     * have run first; with a zero container size createScaledBitmap throws.
     */
    void setGrungeTexture(int index) {
        Bitmap grungeBitamp = BitmapFactory.decodeResource(getResources(), grungeResIds[index]);
        grungeBitamp = scaleToScreen(grungeBitamp);
        grungeBitamp = Bitmap.createScaledBitmap(grungeBitamp, containerWidth, containerHeight, true);
        frameImage.setImageBitmap(grungeBitamp);
        frameImage.requestLayout();
    }

    /**
     * Records index as the applied texture so later opacity changes keep it, then rebuilds and
     * shows the reflection from a copy of reflectionSource.
     */
    void applyReflectionTexture(int index) {
        textureIndex = index;
        this.reflectionBitmap = maskWithTexture(reflectionSource.copy(reflectionSource.getConfig(), true), index, opacity);
        bottomPreview.setImageBitmap(reflectionBitmap);
    }


    /**
     * Opens the purchase screen for a locked texture; the answer comes back as request 1924 and is
     * applied to lockedTextureIndex.
     */
    private void startUseArtPurchase() {
        Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
        intent.putExtra("fromActivity", "useart");
        startActivityForResult(intent, 1924);
    }

    /**
     * Swaps which of the badge image and the "tap to remove" text fades out and which fades in,
     * flipping isReversed on each call. Both animators must have been loaded by the layout
     * listener, which happens only while showWatermark is true.
     */
    public void toggleWatermarkAnimation() {
        if (!isReversed) {
            outAnimator.setTarget(watermarkImage);
            inAnimator.setTarget(watermarkText);
            outAnimator.start();
            inAnimator.start();
            isReversed = true;
        } else {
            outAnimator.setTarget(watermarkText);
            inAnimator.setTarget(watermarkImage);
            outAnimator.start();
            inAnimator.start();
            isReversed = false;
        }
    }

    /**
     * Mirrors the bitmap: type 1 flips it top to bottom, type 2 left to right, and any other type
     * returns null. The result is a new bitmap of the same size, with filtering on.
     */
    public Bitmap flipBitmap(Bitmap bitmap, int type) {
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Closes the first visible panel in the order water, filters, frames, so one back step closes
     * one panel; only when no panel is open does it pop this fragment off the back stack.
     */
    public void hidePanel() {
        if (waterPanel.getVisibility() == View.VISIBLE)
            waterPanel.setVisibility(View.GONE);
        else if (filterList.getVisibility() == View.VISIBLE)
            filterList.setVisibility(View.GONE);
        else if (framesList.getVisibility() == View.VISIBLE)
            framesList.setVisibility(View.GONE);
        else {
            getActivity().getSupportFragmentManager().popBackStack();
        }

    }

    /**
     * Fits the bitmap to the screen width, or to the screen height less 300 pixels when the bitmap
     * is narrow enough but too tall, keeping its aspect ratio; it may also upscale. Example on a
     * 1080x1920 screen, where the height limit is 1620: 800x2000 becomes 648x1620 and 1500x1000
     * becomes 1080x720. Sizes are truncated to int and scaled without filtering.
     */
    public Bitmap scaleToScreen(Bitmap bitmap) {

        float actualWidth = bitmap.getWidth(), actualHeight = bitmap.getHeight();
        float scaledWidth = 0, scaledHeight = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float widthReal = (float) metrics.widthPixels;
        float heightReal = (float) metrics.heightPixels - 300;
        float aspectRatio = actualWidth / actualHeight;
        float aspectRatioReal = actualHeight / actualWidth;
        // Fit to the height only when the width fits but the height is too tall; otherwise fit to the width
        if (actualWidth <= widthReal && actualHeight > heightReal) {
            scaledWidth = heightReal * aspectRatio;
            scaledHeight = heightReal;
        } else {
            scaledWidth = widthReal;
            scaledHeight = widthReal * aspectRatioReal;
        }

        bitmap = Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int) scaledHeight, false);

        return bitmap;
    }

    /**
     * Saves the edited picture and opens the share screen. It takes sticker frames out of edit
     * mode so they are not captured, does nothing while the activity has running loaders, captures
     * mainLayout's drawing cache without the on-screen badge, stamps the watermark when the user
     * is not premium and showWatermark is set, and saves the result. If capture or saving fails,
     * it shows a snackbar.
     */
    public void saveAndShare() {
        if (textStickers.size() > 0)
            selectedTextSticker.setInEdit(false);
        if (imageStickers.size() > 0)
            selectedSticker.setInEdit(false);
        if (getActivity().getSupportLoaderManager().hasRunningLoaders()) {
            return;
        }
        if (mainLayout != null) {
            mainLayout.destroyDrawingCache();
            mainLayout.setDrawingCacheEnabled(true);
            // The on-screen badge is left out of the capture; the saved picture is stamped below.
            int watermarkVisibility = watermarkLayout.getVisibility();
            watermarkLayout.setVisibility(View.GONE);
            Bitmap capture = mainLayout.getDrawingCache();
            watermarkLayout.setVisibility(watermarkVisibility);
            if (!PremiumUtils.isPremium(getActivity()) && showWatermark)
                capture = WatermarkHelper.getInstance().applyWatermark(getActivity(), capture, watermarkBitmap);
            if (capture != null) {
                // Saving comes before destroyDrawingCache, because without a watermark capture is
                // the cache bitmap that call frees.
                String fileLocation = ImageSaver.getInstance().saveBitmap(capture, "Images");
                mainLayout.destroyDrawingCache();
                mainLayout.setDrawingCacheEnabled(false);
                if (fileLocation != null) {
                    if (!PremiumUtils.isPremium(getActivity()) && showWatermark)
                        watermarkLayout.setVisibility(View.VISIBLE);
                    // The share screen receives the saved file path under the "filenew" extra.
                    Intent intent = new Intent(getActivity(), ShareActivityNew.class);
                    intent.putExtra("filenew", fileLocation);
                    startActivity(intent);
                    ((BaseActivity) getActivity()).initActivityHelper();
                    return;
                }
            }
            AppUtils.getInstance().showSnackbar(mainLayout, getContext().getString(R.string.image_could_not_be_saved));
        }
    }

    /**
     * Handles the three requests this class starts: 200 adds the chosen sticker, 1924 applies the
     * locked texture after an ad or a purchase, and 1925 removes the watermark. Result code -1 is
     * Activity.RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            addSticker();
        } else if (data != null && requestCode == 1924 && resultCode == -1) {
            // A missing "value" extra becomes an empty string, which matches neither case and
            // leaves everything unchanged.
            String extra = "";
            if (data.hasExtra("value")) {
                extra = data.getStringExtra("value");
            }
            if (extra.equalsIgnoreCase("watchAds")) {
                applyReflectionTexture(lockedTextureIndex);
            } else if (extra.equalsIgnoreCase("purchase")) {
                applyReflectionTexture(lockedTextureIndex);
                // After a purchase the texture list is rebound so its pro badges are hidden.
                if (frame3dAdapter == null)
                    return;
                frame3dAdapter.notifyDataSetChanged();
            }
        } else if (data != null && requestCode == 1925 && resultCode == -1) {
            String extra = "";
            if (data.hasExtra("value")) {
                extra = data.getStringExtra("value");
            }
            // For "watchAds" the BaseActivity flag is set before the check below; onResume reads
            // the same flag to keep the badge hidden.
            if (extra.equalsIgnoreCase("watchAds") || extra.equalsIgnoreCase("purchase")) {
                if (extra.equalsIgnoreCase("watchAds")) {
                    ((BaseActivity) getActivity()).setStateSaved(true);
                }
                if (((BaseActivity) getActivity()).isStateSaved()) {
                    showWatermark = false;
                    watermarkLayout.clearAnimation();
                    watermarkLayout.setVisibility(View.GONE);
                    return;
                } else if (!PremiumUtils.isPremium(getActivity())) {
                    return;
                }
                showWatermark = false;
                watermarkLayout.clearAnimation();
                watermarkLayout.setVisibility(View.GONE);
                if (frame3dAdapter == null)
                    return;
                frame3dAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears the BaseActivity flag so an ad-based watermark removal does not carry past this
     * fragment, then recycles the photo and reflection bitmaps.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseActivity) getActivity()).setStateSaved(false);
        if (originalBitmap != null) {
            if (!originalBitmap.isRecycled())
                originalBitmap.recycle();
        }
        if (flippedBitmap != null) {
            if (!flippedBitmap.isRecycled())
                flippedBitmap.recycle();
        }
        if (reflectionSource != null) {
            if (!reflectionSource.isRecycled())
                reflectionSource.recycle();
        }
        if (pixelBitmap != null) {
            if (!pixelBitmap.isRecycled())
                pixelBitmap.recycle();
        }
        if (reflectionBitmap != null) {
            if (!reflectionBitmap.isRecycled())
                reflectionBitmap.recycle();
        }
    }

    /**
     * The done button saves and shares; the back button is forwarded to the activity's back
     * handling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:
                saveAndShare();
                break;
            case R.id.back:
                ((MainActivity) getActivity()).onBackPressed();
                break;
        }
    }


    /**
     * Horizontal thumbnail list shared by the texture row and the frame row. It highlights one
     * selected row, shows a pro badge on locked textures and, on tap, applies the texture or frame
     * at that position or asks for a purchase, depending on the outer editMode.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
        int[] resIds;
        private final Context context;

        /**
         * Highlighted row, starting at 0 and tracked separately by each adapter.
         */
        private int selectedPosition = 0;


        public ImageAdapter(int[] resIds, Context context) {
            this.resIds = resIds;
            this.context = context;
        }

        @Override
        public ImageAdapter.ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item_view, parent, false);
            return new ImageHolder(v);
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, final int position) {
            holder.image.setImageResource(resIds[position]);
            holder.image.setTag(position);
            if (position == selectedPosition) {
                holder.frameBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            } else {
                holder.frameBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
            // In the texture row, positions 3 and 8 onward are locked, which with 14 entries means
            // 3 and 8 through 13; the tap handler below applies the same test.
            if (editMode == 2 && (position == 3 || position > 7) && !PremiumUtils.isPremium(getActivity())) {
                holder.proBadge.setVisibility(View.VISIBLE);
            } else {
                holder.proBadge.setVisibility(View.GONE);
            }
            holder.image.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the old and the new row are rebound so only one keeps the accent
                    // background; the highlight moves even when the tapped texture is locked.
                    int lastSelected = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(lastSelected);
                    if (editMode == 2) {
                        if ((position == 3 || (position > 7)) && !PremiumUtils.isPremium(getActivity())) {
                            // A locked texture waits for request 1924; textureIndex keeps the applied one.
                            lockedTextureIndex = position;
                            startUseArtPurchase();
                        } else {
                            applyReflectionTexture(position);
                        }
                    } else if (editMode == 5) {
                        // Frame taps use the same position in grungeResIds as in the thumbnail
                        // list.
                        setGrungeTexture(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return resIds.length;
        }

        /**
         * Holds the thumbnail, its pro badge and the frame whose background shows the selection.
         */
        public class ImageHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public ImageView proBadge;
            FrameLayout frameBackground;

            public ImageHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                proBadge = itemView.findViewById(R.id.ivPro);
                frameBackground = itemView.findViewById(R.id.layout);
            }
        }

    }
}
