/*
 * Fragment that shows the web page at the URL in its arguments, built by createArguments. onCreate
 * reads the URL, and onCreateView hides the action bar and binds views with ButterKnife.
 * onViewCreated then either shows a no-internet message or sets up the WebView and loads the page.
 * BaseActivity's back handling calls finishHostActivity while this fragment is visible.
 */
package com.alnorio.WaterReflection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WebviewFrag extends Fragment {
    @BindView(R.id.webView)
     WebView webView;
    @BindView(R.id.tvNoInternet)
    TextView tvNoInternet;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private String url;

    /**
     * The "url" key must match the one read in onCreate.
     */
    public static Bundle createArguments(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return bundle;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The host must be a BaseActivity or this cast fails. Connectivity is checked only once,
        // when the view is created.
        if (!((BaseActivity) getActivity()).isNetworkAvailable(getActivity())) {
            tvNoInternet.setVisibility(View.VISIBLE);
        } else {
            tvNoInternet.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Set up the web chrome client with a progress listener
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int progressValue) {
                    // Hide the ProgressBar once loading is complete
                    if (progressValue == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
            // A plain WebViewClient keeps followed links loading inside this WebView.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // A wide viewport with the smallest initial scale makes the page open zoomed out to
            // fit its width.
            webView.getSettings().setUseWideViewPort(true);
            webView.setInitialScale(1);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needs arguments from createArguments; a fragment without arguments throws here.
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        View view = layoutInflater.inflate(R.layout.frag_webview, viewGroup, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void finishHostActivity() {
        getActivity().finish();
    }
}
