package com.example.iaplibrary.premium;

import android.graphics.Typeface;

/**
 * Setters the premium screen exposes to its presenter. Visibility arguments take View visibility
 * constants (VISIBLE, INVISIBLE, GONE). Colour arguments are packed ARGB ints, as
 * TextView.setTextColor expects. setLogo takes a drawable resource id.
 */
public interface PurchaseViewApi {
    void setInAppItemPriceText(String s);

    void setInAppItemPurchaseButtonText(String s);

    void setInAppItemPurchaseButtonTextColor(int i);

    void setInAppItemPurchaseLayoutVisibility(int i);

    void setLogo(int i);

    void setLogoVisibility(int i);

    void setMonthlySubsIntroPriceLayoutVisibility(int i);

    void setMonthlySubsIntroPriceText(String s);

    void setMonthlySubsLayoutVisibility(int i);

    void setMonthlySubsPriceText(String s);

    void setMonthlySubsPurchaseButtonText(String s);

    void setMonthlySubsPurchaseButtonTextColor(int i);

    void setPrimaryFont(Typeface typeface);

    void setSecondaryFont(Typeface typeface);

    void setYearlyOfferBannerLayoutVisibility(int i);

    void setYearlySubsApproxPriceLayoutVisibility(int i);

    void setYearlySubsApproxPriceText(String s);

    void setYearlySubsIntroPriceLayoutVisibility(int i);

    void setYearlySubsIntroPriceText(String s);

    void setYearlySubsLayoutVisibility(int i);

    void setYearlySubsOfferText(String s);

    void setYearlySubsPriceText(String s);

    void setYearlySubsPurchaseButtonText(String s);

    void setYearlySubsPurchaseButtonTextColor(int i);
}
