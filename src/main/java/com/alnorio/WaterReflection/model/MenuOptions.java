/*
 * Holds parallel static arrays for a three-entry menu: three label sets, one icon per entry and
 * one background per entry, all matched by index. The label arrays read their strings through
 * App.getInstance() when the class is first initialized. App must therefore already have an
 * instance with resources, and the labels keep the strings of that moment.
 */
package com.alnorio.WaterReflection.model;

import com.alnorio.WaterReflection.App;
import com.alnorio.WaterReflection.R;

public class MenuOptions {
    public static String[] helpLabels = new String[]{
            App.getInstance().getResources().getString(R.string.need_help),
            App.getInstance().getResources().getString(R.string.give_suggestions),
            App.getInstance().getResources().getString(R.string.thank_you)
    };
    public static String[] feedbackLabels = new String[]{
            App.getInstance().getResources().getString(R.string.feedback),
            App.getInstance().getResources().getString(R.string.feature),
            App.getInstance().getResources().getString(R.string.fivestars)
    };
    public static String[] rateLabels = new String[]{
            App.getInstance().getResources().getString(R.string.ask_for_help),
            App.getInstance().getResources().getString(R.string.send),
            App.getInstance().getResources().getString(R.string.give_five_stars)
    };

    /**
     * Index i here lines up with index i of every label array and of optionBackgrounds, so all
     * five arrays must keep three entries in the same order.
     */
    public static int[] optionIcons = new int[]{
            R.mipmap.info,
            R.mipmap.send,
            R.mipmap.star
    };
    public static int[] optionBackgrounds = new int[]{
            R.drawable.box1,
            R.drawable.box2,
            R.drawable.box3
    };
}
