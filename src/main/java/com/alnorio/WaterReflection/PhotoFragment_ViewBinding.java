/*
 * Connects a PhotoFragment to its layout. The constructor looks up each view by id in the given
 * root, stores it in the fragment's fields, and wires each clickable view to the fragment's single
 * onClick(View). Every view that gets a listener is also kept in a private field of this binding,
 * so unbind() can later remove that listener and drop the reference. The constructor needs a root
 * that already holds all these ids, and unbind() is meant to run once after it.
 */
package com.alnorio.WaterReflection;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnorio.WaterReflection.utility.AutoResizeTextView;

/**
 * One instance per bound fragment; it keeps only the listener-bearing view references and holds no
 * field for the fragment itself.
 */
public class PhotoFragment_ViewBinding implements Unbinder {

    /**
     * The Utils lookups throw when an id is missing from source, and the quoted description names
     * the field or method in that error. A layout change that drops an id therefore fails here,
     * not later through a null field.
     */
    public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
        View view;
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", RelativeLayout.class);

        // findRequiredView returns a plain View, used where the fragment field needs no narrower
        // type; the AsType variants also cast and throw if the view is of another class.
        target.llBottomToolsImage = Utils.findRequiredView(source, R.id.llBottomToolsImage, "field 'llBottomToolsImage'");
        target.llBottomToolsMain = Utils.findRequiredView(source, R.id.llBottomToolsMain, "field 'llBottomToolsMain'");
        target.llBottomLayoutList = Utils.findRequiredView(source, R.id.llBottomLayoutList, "field 'llBottomLayoutList'");
        target.rvBottomLayout = Utils.findRequiredViewAsType(source, R.id.rvBottomLayout, "field 'rvBottomLayout'", RecyclerView.class);
        target.llBottomfilterList = Utils.findRequiredView(source, R.id.llBottomfilterList, "field 'llBottomfilterList'");
        target.rvBottomFilter = Utils.findRequiredViewAsType(source, R.id.rvBottomFilter, "field 'rvBottomFilter'", RecyclerView.class);
        target.llroot1 = Utils.findRequiredViewAsType(source, R.id.ll_root1, "field 'llroot1'", LinearLayout.class);
        target.llBottomBgListMain = Utils.findRequiredView(source, R.id.llBottomBgListMain, "field 'llBottomBgListMain'");
        target.rvBottomBgListMain = Utils.findRequiredViewAsType(source, R.id.rvBottomBgListMain, "field 'rvBottomBgListMain'", RecyclerView.class);
        // The chained assignment stores the same view in the fragment and in this binding, the
        // second so that unbind() can reach it.
        colorPickerControlView = target.colorPickerControl = Utils.findRequiredView(source, R.id.colorPickerControl, "field 'colorPickerControl' and method 'onClick'");
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // posted re-enable has run, so a fast double tap reaches target.onClick once. The
        // anonymous class may read the parameter target because it is never reassigned.
        colorPickerControlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llBottomBorder = Utils.findRequiredView(source, R.id.llBottomBorder, "field 'llBottomBorder'");
        target.sbBorderMargin = Utils.findRequiredViewAsType(source, R.id.sbBorderMargin, "field 'sbBorderMargin'", SeekBar.class);
        target.sbBorderRadius = Utils.findRequiredViewAsType(source, R.id.sbBorderRadius, "field 'sbBorderRadius'", SeekBar.class);
        // The view is found untyped first so one reference can take the listener. castView then
        // gives the fragment a typed TextView and throws if the view is not one.
        view = Utils.findRequiredView(source, R.id.sticker, "field 'sticker1' and method 'onClick'");
        target.sticker1 = Utils.castView(view, R.id.sticker, "field 'sticker1'", TextView.class);
        // Kept here only so unbind() can clear the listener set just below.
        stickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound only as a field with no listener, so unbind() has nothing to clear for it.
        target.stickertext = Utils.findRequiredViewAsType(source, R.id.stickertext, "field 'stickertext'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.watermark_rel, "field 'watermark_rel' and method 'onClick'");
        target.watermark_rel = Utils.castView(view, R.id.watermark_rel, "field 'watermark_rel'", RelativeLayout.class);
        watermarkRelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.watermark_image = Utils.findRequiredViewAsType(source, R.id.watermark_image, "field 'watermark_image'", ImageView.class);
        target.watermark_text = Utils.findRequiredViewAsType(source, R.id.watermark_text, "field 'watermark_text'", AutoResizeTextView.class);

        // This id is bound only to the onClick method, so the view lives only in this binding and
        // not in a fragment field. The same holds for each button down to done. All of them share
        // one handler, so onClick must tell them apart by the view it receives.
        layoutButton = Utils.findRequiredView(source, R.id.bLayout, "method 'onClick'");
        layoutButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        borderButton = Utils.findRequiredView(source, R.id.bBorder, "method 'onClick'");
        borderButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        bgButton = Utils.findRequiredView(source, R.id.bBG, "method 'onClick'");
        bgButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        effectButton = Utils.findRequiredView(source, R.id.bEffect, "method 'onClick'");
        effectButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        randomButton = Utils.findRequiredView(source, R.id.bRandom, "method 'onClick'");
        randomButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        // Like the buttons above, a click here reaches the same target.onClick, debounced in the
        // same way.
        rotateButton = Utils.findRequiredView(source, R.id.bRotate, "method 'onClick'");
        rotateButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        hFlipButton = Utils.findRequiredView(source, R.id.bHFlip, "method 'onClick'");
        hFlipButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        vFlipButton = Utils.findRequiredView(source, R.id.bVFlip, "method 'onClick'");
        vFlipButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        closeButton = Utils.findRequiredView(source, R.id.bClose, "method 'onClick'");
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        backButton = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The last listener wired; every view given a listener in this constructor has a matching
        // field below.
        doneButton = Utils.findRequiredView(source, R.id.done, "method 'onClick'");
        doneButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * These hold the views whose listeners unbind() removes; each one is set in the constructor
     * before any use.
     */
    private View layoutButton;
    private View borderButton;
    private View bgButton;
    private View effectButton;
    private View randomButton;
    private View rotateButton;
    private View hFlipButton;
    private View vFlipButton;
    private View closeButton;
    private View backButton;
    private View doneButton;
    private View stickerView;
    private View watermarkRelView;
    private View colorPickerControlView;

    /**
     * Clears each listener so the view no longer holds the anonymous listener, which refers to the
     * fragment, then nulls the field so the binding drops the view. Every field is read without a
     * null check, so this expects to run once, after the constructor.
     */
    @Override
    public void unbind() {
        layoutButton.setOnClickListener(null);
        layoutButton = null;
        borderButton.setOnClickListener(null);
        borderButton = null;
        bgButton.setOnClickListener(null);
        bgButton = null;
        effectButton.setOnClickListener(null);
        effectButton = null;
        randomButton.setOnClickListener(null);
        randomButton = null;
        rotateButton.setOnClickListener(null);
        rotateButton = null;
        hFlipButton.setOnClickListener(null);
        hFlipButton = null;
        vFlipButton.setOnClickListener(null);
        vFlipButton = null;
        closeButton.setOnClickListener(null);
        closeButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
        doneButton.setOnClickListener(null);
        doneButton = null;
        stickerView.setOnClickListener(null);
        stickerView = null;
        watermarkRelView.setOnClickListener(null);
        watermarkRelView = null;
        colorPickerControlView.setOnClickListener(null);
        colorPickerControlView = null;
    }
}
