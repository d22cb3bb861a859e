/*
 * Setters a premium purchase screen offers so a presenter can fill in prices, labels, colors,
 * fonts and logo and show or hide each plan's sections without touching views; visibility
 * arguments are View visibility constants, as PurchaseView passes them straight to setVisibility.
 */
package com.example.iaplibrary.premium;

import android.graphics.Typeface;

public interface PurchaseViewApi {
    void setInAppItemPriceText(String s);

    void setInAppItemPurchaseButtonText(String s);

    void setInAppItemPurchaseButtonTextColor(int color);

    void setInAppItemPurchaseLayoutVisibility(int visibility);

    void setLogo(int drawableResId);

    void setLogoVisibility(int visibility);

    void setMonthlySubsIntroPriceLayoutVisibility(int visibility);

    void setMonthlySubsIntroPriceText(String s);

    /**
     * In PurchaseView this also toggles the separator next to the monthly section, as the one-time
     * counterpart does.
     */
    void setMonthlySubsLayoutVisibility(int visibility);

    void setMonthlySubsPriceText(String s);

    void setMonthlySubsPurchaseButtonText(String s);

    void setMonthlySubsPurchaseButtonTextColor(int color);

    void setPrimaryFont(Typeface typeface);

    void setSecondaryFont(Typeface typeface);

    void setYearlyOfferBannerLayoutVisibility(int visibility);

    void setYearlySubsApproxPriceLayoutVisibility(int visibility);

    void setYearlySubsApproxPriceText(String s);

    void setYearlySubsIntroPriceLayoutVisibility(int visibility);

    void setYearlySubsIntroPriceText(String s);

    void setYearlySubsLayoutVisibility(int visibility);

    void setYearlySubsOfferText(String s);

    void setYearlySubsPriceText(String s);

    void setYearlySubsPurchaseButtonText(String s);

    void setYearlySubsPurchaseButtonTextColor(int color);
}
