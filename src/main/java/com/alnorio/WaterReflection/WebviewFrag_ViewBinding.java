/*
 * Sets WebviewFrag's three view fields by finding required views of the expected type in the
 * inflated layout. A missing or wrongly typed view throws at bind time. unbind leaves the fields
 * set.
 */
package com.alnorio.WaterReflection;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

public class WebviewFrag_ViewBinding implements Unbinder {
    public WebviewFrag_ViewBinding(WebviewFrag webviewFrag, View view) {
        // The quoted field name is used in the error message if the view is absent.
        webviewFrag.webView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
        webviewFrag.tvNoInternet = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tvNoInternet, "field 'tvNoInternet'", TextView.class);
        webviewFrag.progressBar = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
