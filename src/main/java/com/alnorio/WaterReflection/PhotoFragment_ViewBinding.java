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
 * Binds PhotoFragment's views and routes every click listed here to the single
 * target.onClick(View). That method must tell the sources apart by view id.
 */
public class PhotoFragment_ViewBinding implements Unbinder {

    /**
     * Every lookup uses the source view passed in, so this must be constructed after that view is
     * created and before any of these fields are read.
     */
    public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
        View view;
        target.llRoot = Utils.c(source, R.id.ll_root, "field 'llRoot'", RelativeLayout.class);

        target.llBottomToolsImage = Utils.b(source, R.id.llBottomToolsImage, "field 'llBottomToolsImage'");
        target.llBottomToolsMain = Utils.b(source, R.id.llBottomToolsMain, "field 'llBottomToolsMain'");
        target.llBottomLayoutList = Utils.b(source, R.id.llBottomLayoutList, "field 'llBottomLayoutList'");
        target.rvBottomLayout = Utils.c(source, R.id.rvBottomLayout, "field 'rvBottomLayout'", RecyclerView.class);
        target.llBottomfilterList = Utils.b(source, R.id.llBottomfilterList, "field 'llBottomfilterList'");
        target.rvBottomFilter = Utils.c(source, R.id.rvBottomFilter, "field 'rvBottomFilter'", RecyclerView.class);
        target.llroot1 = Utils.c(source, R.id.ll_root1, "field 'llroot1'", LinearLayout.class);
        target.llBottomBgListMain = Utils.b(source, R.id.llBottomBgListMain, "field 'llBottomBgListMain'");
        target.rvBottomBgListMain = Utils.c(source, R.id.rvBottomBgListMain, "field 'rvBottomBgListMain'", RecyclerView.class);
        // The view is kept both on the target and in this object; a click on it also goes to
        // target.onClick.
        colorPickerControlView = target.colorPickerControl = Utils.b(source, R.id.colorPickerControl, "field 'colorPickerControl' and method 'onClick'");
        // DebouncingOnClickListener, from ButterKnife, drops a click that follows another too
        // quickly, across all listeners of this kind. A second fast tap on any of these buttons
        // can therefore be lost.
        colorPickerControlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });
        target.llBottomBorder = Utils.b(source, R.id.llBottomBorder, "field 'llBottomBorder'");
        target.sbBorderMargin = Utils.c(source, R.id.sbBorderMargin, "field 'sbBorderMargin'", SeekBar.class);
        target.sbBorderRadius = Utils.c(source, R.id.sbBorderRadius, "field 'sbBorderRadius'", SeekBar.class);
        // The same view is bound twice: once as a plain View that gets the listener, and once as a
        // TextView for the field. Both must keep the same id.
        view = Utils.b(source, R.id.sticker, "field 'sticker1' and method 'onClick'");
        target.sticker1 = Utils.a(view, R.id.sticker, "field 'sticker1'", TextView.class);
        stickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });
        target.stickertext = Utils.c(source, R.id.stickertext, "field 'stickertext'", RelativeLayout.class);
        // Same pattern as the sticker view: one view serves as both the field and the click
        // source.
        view = Utils.b(source, R.id.watermark_rel, "field 'watermark_rel' and method 'onClick'");
        target.watermark_rel = Utils.a(view, R.id.watermark_rel, "field 'watermark_rel'", RelativeLayout.class);
        watermarkRelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });
        target.watermark_image = Utils.c(source, R.id.watermark_image, "field 'watermark_image'", ImageView.class);
        target.watermark_text = Utils.c(source, R.id.watermark_text, "field 'watermark_text'", AutoResizeTextView.class);

        // The buttons from here on are bound only for clicks. They are kept in private fields
        // here, not on the target.
        layoutButton = Utils.b(source, R.id.bLayout, "method 'onClick'");
        layoutButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });

        borderButton = Utils.b(source, R.id.bBorder, "method 'onClick'");
        borderButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });

        bgButton = Utils.b(source, R.id.bBG, "method 'onClick'");
        bgButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });

        effectButton = Utils.b(source, R.id.bEffect, "method 'onClick'");
        effectButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });

        randomButton = Utils.b(source, R.id.bRandom, "method 'onClick'");
        randomButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });


        rotateButton = Utils.b(source, R.id.bRotate, "method 'onClick'");
        rotateButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });


        hFlipButton = Utils.b(source, R.id.bHFlip, "method 'onClick'");
        hFlipButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });

        vFlipButton = Utils.b(source, R.id.bVFlip, "method 'onClick'");
        vFlipButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });

        closeButton = Utils.b(source, R.id.bClose, "method 'onClick'");
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });

        backButton = Utils.b(source, R.id.back, "method 'onClick'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });

        doneButton = Utils.b(source, R.id.done, "method 'onClick'");
        doneButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * References to the views that received listeners, kept for the lifetime of this binding
     * object.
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
}
