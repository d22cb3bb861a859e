/*
 * Declares the premium screen presenter's actions and the PremiumListener callbacks it uses to
 * report a finished purchase or closing.
 */
package com.example.iaplibrary.premium;

import android.view.View;

public interface PremiumPresenterContract {
    interface PremiumListener {
        void onPurchaseComplete();
        void onClose();
    }
    View getView();
    void close();
    void buyInApp();
    void buyMonthly();
    void buyYearly();
    void refreshPrices();
    void restorePurchases();
    void onDestroy();
}
