/*
 * Maps each view id the billing package needs to the app's R.id value of the same name, so that
 * package can find views without importing the app's R class itself. The fields are plain int
 * constants; an id removed from the app's resources fails at compile time here, not at lookup.
 */
package com.example.iaplibrary;

import com.alnorio.WaterReflection.R;

/**
 * View ids that PurchaseView looks up in premium_view, from the app's resources.
 */
public final class ViewIds {
    /**
     * Each id has to name a view inside the inflated layout; an id that exists in R but not in
     * that layout makes a find-by-id there return null.
     */
    public static final int annual_plan_lay = R.id.annual_plan_lay;
    public static final int monthly_plan_lay = R.id.monthly_plan_lay;
    public static final int purchase_item_layout = R.id.purchase_item_layout;
    public static final int btn_close = R.id.btn_close;
    public static final int btn_restorePurchase = R.id.btn_restorePurchase;
    /**
     * The three *_template ids are separate views with separate ids, so a lookup of one never
     * returns another.
     */
    public static final int txt_price_purchase_template = R.id.txt_price_purchase_template;
    public static final int btn_purchase_template = R.id.btn_purchase_template;
    public static final int layout_oneTime = R.id.layout_oneTime;
    public static final int txt_or1 = R.id.txt_or1;
    public static final int img_logo = R.id.img_logo;
    public static final int month_intro_amount_lay = R.id.month_intro_amount_lay;
    public static final int month_intro_amount_txt = R.id.month_intro_amount_txt;
    public static final int layout_monthly = R.id.layout_monthly;
    public static final int txt_or = R.id.txt_or;
    public static final int month_regular_amount_txt = R.id.month_regular_amount_txt;
    public static final int trial_txt_month = R.id.trial_txt_month;
    public static final int txt_header = R.id.txt_header;
    public static final int annual_txt = R.id.annual_txt;
    public static final int month_txt = R.id.month_txt;
    public static final int text_purchase_template = R.id.text_purchase_template;
    public static final int txt_sub_header = R.id.txt_sub_header;
    public static final int txt_product1 = R.id.txt_product1;
    public static final int txt_product2 = R.id.txt_product2;
    public static final int txt_product3 = R.id.txt_product3;
    public static final int trial_txt_yearly = R.id.trial_txt_yearly;
    public static final int annual_intro_amount_txt = R.id.annual_intro_amount_txt;
    public static final int annual_approx_amount_txt = R.id.annual_approx_amount_txt;
    public static final int annual_regular_amount_txt = R.id.annual_regular_amount_txt;
    public static final int offer_txt = R.id.offer_txt;
    public static final int txt_restorePurchase = R.id.txt_restorePurchase;
    public static final int txt_info = R.id.txt_info;
    public static final int offer_banner_layout = R.id.offer_banner_layout;
    public static final int annual_approx_amount_lay = R.id.annual_approx_amount_lay;
    public static final int annual_intro_amount_lay = R.id.annual_intro_amount_lay;
    public static final int layout_yearly = R.id.layout_yearly;

    /**
     * Private constructor keeps the holder from being instantiated; callers read the fields
     * statically.
     */
    private ViewIds() {}
}
