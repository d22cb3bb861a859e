package com.alnorio.WaterReflection;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.w;

import com.alnorio.WaterReflection.utility.ActivityHelper;

public class BaseActivity extends AppCompatActivity {
    ActivityHelper activityHelper;
    public boolean stateSaved;

    /**
     * Returns true only when an active network exists and reports connected; a null context or any
     * exception from the lookup yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected;
        if (context != null) {
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    isConnected = false;
                } else {
                    isConnected = true;
                }
                return isConnected;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isStateSaved() {
        return stateSaved;
    }

    public void startSubActivity(String action, Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Drops any fragment already under this tag, then shows a new one in content_main, adding to
     * the back stack only when backStackName is non-null.
     */
    public void replaceFragment(String tag, String backStackName, Bundle bundle) {

        Fragment existing = t().h0(tag);
        if (existing != null) {
            w removeTransaction = t().l();
            removeTransaction.m(existing);
            // This removal is committed on its own, separately from the replace transaction that
            // follows.
            removeTransaction.g();
        }
        Fragment fragment = Fragment.Y(this, tag, bundle);
        if (backStackName != null) {
            w backStackTransaction = t().l();
            backStackTransaction.o(R.id.content_main, fragment, tag);
            backStackTransaction.f(backStackName);
            backStackTransaction.h();
            return;
        }
        w replaceTransaction = t().l();
        replaceTransaction.o(R.id.content_main, fragment, tag);
        replaceTransaction.h();
    }

    public void setStateSaved(boolean stateSaved) {
        this.stateSaved = stateSaved;
    }

    public void initActivityHelper() {
        activityHelper.init(this);
    }

    @Override
    public void onBackPressed() {
        MirrorFragment mirrorFragment = (MirrorFragment) t().h0(MirrorFragment.class.getName());
        EffectFragment effectFragment = (EffectFragment) t().h0(EffectFragment.class.getName());
        WebviewFrag webviewFrag = (WebviewFrag) t().h0(WebviewFrag.class.getName());

        if (mirrorFragment instanceof MirrorFragment && mirrorFragment.i0()) {
            mirrorFragment.hideOptionList();
        } else if (effectFragment instanceof EffectFragment && effectFragment.i0()) {
            effectFragment.hidePanel();
        } else if (webviewFrag instanceof WebviewFrag && webviewFrag.i0()) {
            webviewFrag.finishHostActivity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activityHelper = ActivityHelper.getInstance(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar home button is routed through onBackPressed, so it follows the same
        // closing order.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }


}
