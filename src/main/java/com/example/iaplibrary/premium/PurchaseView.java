/*
 * A premium purchase screen built as a RelativeLayout: the constructor inflates the premium layout
 * into the view and wires its plan, close and restore buttons to a presenter, and the presenter
 * fills in prices, labels, colors, fonts and section visibility through the PurchaseViewApi
 * setters. Context and presenter are held only weakly, so each click first checks the presenter is
 * still reachable and otherwise does nothing. Every setter looks its child up by id on each call,
 * so the layout must already be inflated and contain those ids, with text setters expecting
 * TextView children.
 */
package com.example.iaplibrary.premium;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.iaplibrary.AnimIds;
import com.example.iaplibrary.LayoutIds;
import com.example.iaplibrary.ViewIds;

import java.lang.ref.WeakReference;

public class PurchaseView extends RelativeLayout implements PurchaseViewApi {
    /**
     * Weak so this view does not keep the hosting Context alive; it is dereferenced afresh on each
     * use.
     */
    private WeakReference<Context> contextRef = null;
    /**
     * Weak reference to the presenter that receives the button callbacks; once it is cleared,
     * clicks are ignored.
     */
    private WeakReference<PremiumPresenterContract> listenerRef = null;

    /**
     * The presenter is fixed at construction; this class has no setter to replace it later.
     */
    public PurchaseView(Context context, PremiumPresenterContract premiumPresenterContract) {
        super(context);
        this.contextRef = new WeakReference<>(context);
        this.listenerRef = new WeakReference<>(premiumPresenterContract);
        setupClickListeners();
    }

    /**
     * Inflates the premium layout into this view and attaches one listener per action; it must run
     * before any setter, since those look children up by id. The Context read here was stored
     * moments earlier from the constructor argument, which the caller still holds.
     */
    public void setupClickListeners() {
        ((LayoutInflater) this.contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.premium_view, this);
        // The annual plan area asks the presenter to buy the yearly subscription.
        findViewById(ViewIds.annual_plan_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PurchaseView.this.listenerRef.get() != null) {
                    PurchaseView.this.listenerRef.get().buyYearly();
                }
            }
        });
        findViewById(ViewIds.monthly_plan_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PurchaseView.this.listenerRef.get() != null) {
                    PurchaseView.this.listenerRef.get().buyMonthly();
                }
            }
        });
        // The one-time purchase area maps to the in-app item purchase.
        findViewById(ViewIds.purchase_item_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PurchaseView.this.listenerRef.get() != null) {
                    PurchaseView.this.listenerRef.get().buyInApp();
                }
            }
        });
        // Close is only forwarded; the view does not hide or detach itself.
        findViewById(ViewIds.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PurchaseView.this.listenerRef.get() != null) {
                    PurchaseView.this.listenerRef.get().close();
                }
            }
        });
        findViewById(ViewIds.btn_restorePurchase).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PurchaseView.this.listenerRef.get() != null) {
                    PurchaseView.this.listenerRef.get().restorePurchases();
                }
            }
        });
    }

    /**
     * Price of the one-time item, shown in the purchase template's price text.
     */
    @Override
    public void setInAppItemPriceText(String str) {
        ((TextView) findViewById(ViewIds.txt_price_purchase_template)).setText(str);
    }

    @Override
    public void setInAppItemPurchaseButtonText(String str) {
        ((TextView) findViewById(ViewIds.btn_purchase_template)).setText(str);
    }

    @Override
    public void setInAppItemPurchaseButtonTextColor(int color) {
        ((TextView) findViewById(ViewIds.btn_purchase_template)).setTextColor(color);
    }

    /**
     * Hides or shows the one-time section together with its separator so the separator never
     * stands alone.
     */
    @Override
    public void setInAppItemPurchaseLayoutVisibility(int visibility) {
        findViewById(ViewIds.layout_oneTime).setVisibility(visibility);
        findViewById(ViewIds.txt_or1).setVisibility(visibility);
    }

    @Override
    public void setLogo(int drawableResId) {
        // Sets the drawable as the logo's background rather than its image source.
        findViewById(ViewIds.img_logo).setBackgroundResource(drawableResId);
    }

    @Override
    public void setLogoVisibility(int visibility) {
        findViewById(ViewIds.img_logo).setVisibility(visibility);
    }

    @Override
    public void setMonthlySubsIntroPriceLayoutVisibility(int visibility) {
        findViewById(ViewIds.month_intro_amount_lay).setVisibility(visibility);
    }

    @Override
    public void setMonthlySubsIntroPriceText(String str) {
        ((TextView) findViewById(ViewIds.month_intro_amount_txt)).setText(str);
    }

    @Override
    public void setMonthlySubsLayoutVisibility(int visibility) {
        // The monthly section and its separator move together, as with the one-time section.
        findViewById(ViewIds.layout_monthly).setVisibility(visibility);
        findViewById(ViewIds.txt_or).setVisibility(visibility);
    }

    @Override
    public void setMonthlySubsPriceText(String str) {
        ((TextView) findViewById(ViewIds.month_regular_amount_txt)).setText(str);
    }

    /**
     * The monthly plan's button label is the trial text view, the same view
     * setMonthlySubsPurchaseButtonTextColor colors.
     */
    @Override
    public void setMonthlySubsPurchaseButtonText(String str) {
        ((TextView) findViewById(ViewIds.trial_txt_month)).setText(str);
    }

    @Override
    public void setMonthlySubsPurchaseButtonTextColor(int color) {
        ((TextView) findViewById(ViewIds.trial_txt_month)).setTextColor(color);
    }

    /**
     * The primary font covers the header, the two plan titles and the one-time item's title.
     */
    @Override
    public void setPrimaryFont(Typeface typeface) {
        ((TextView) findViewById(ViewIds.txt_header)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.annual_txt)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.month_txt)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.text_purchase_template)).setTypeface(typeface);
    }

    /**
     * The secondary font covers the remaining listed texts: sub-header, product lines, prices,
     * offer, separators, purchase button, restore and info.
     */
    @Override
    public void setSecondaryFont(Typeface typeface) {
        ((TextView) findViewById(ViewIds.txt_sub_header)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.txt_product1)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.txt_product2)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.txt_product3)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.trial_txt_yearly)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.annual_intro_amount_txt)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.annual_approx_amount_txt)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.annual_regular_amount_txt)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.offer_txt)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.txt_or)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.trial_txt_month)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.month_intro_amount_txt)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.month_regular_amount_txt)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.txt_or1)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.btn_purchase_template)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.txt_price_purchase_template)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.txt_restorePurchase)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.txt_info)).setTypeface(typeface);
    }

    @Override
    public void setYearlyOfferBannerLayoutVisibility(int visibility) {
        // Shows or hides only the banner; it does not cancel an animation started by
        // setYearlySubsLayoutVisibility.
        findViewById(ViewIds.offer_banner_layout).setVisibility(visibility);
    }

    @Override
    public void setYearlySubsApproxPriceLayoutVisibility(int visibility) {
        findViewById(ViewIds.annual_approx_amount_lay).setVisibility(visibility);
    }

    @Override
    public void setYearlySubsApproxPriceText(String str) {
        ((TextView) findViewById(ViewIds.annual_approx_amount_txt)).setText(str);
    }

    @Override
    public void setYearlySubsIntroPriceLayoutVisibility(int visibility) {
        findViewById(ViewIds.annual_intro_amount_lay).setVisibility(visibility);
    }

    @Override
    public void setYearlySubsIntroPriceText(String str) {
        ((TextView) findViewById(ViewIds.annual_intro_amount_txt)).setText(str);
    }

    @Override
    public void setYearlySubsLayoutVisibility(int visibility) {
        // Each call with VISIBLE loads and starts the banner animation again, restarting it.
        findViewById(ViewIds.layout_yearly).setVisibility(visibility);
        // The offer banner's scale animation runs only when the yearly plan is
        // shown and the Context is still alive.
        if (visibility == View.VISIBLE && this.contextRef.get() != null) {
            Animation animation = AnimationUtils.loadAnimation(this.contextRef.get(), AnimIds.scale);
            findViewById(ViewIds.offer_banner_layout).startAnimation(animation);
        }
    }

    @Override
    public void setYearlySubsOfferText(String str) {
        ((TextView) findViewById(ViewIds.offer_txt)).setText(str);
    }

    @Override
    public void setYearlySubsPriceText(String str) {
        ((TextView) findViewById(ViewIds.annual_regular_amount_txt)).setText(str);
    }

    /**
     * The yearly button label is the trial text view, which setSecondaryFont also styles.
     */
    @Override
    public void setYearlySubsPurchaseButtonText(String str) {
        ((TextView) findViewById(ViewIds.trial_txt_yearly)).setText(str);
    }

    @Override
    public void setYearlySubsPurchaseButtonTextColor(int color) {
        ((TextView) findViewById(ViewIds.trial_txt_yearly)).setTextColor(color);
    }
}
