/*
 * Base activity that the app's screens extend, giving them a network check, a way to open
 * SubActivity with an action and extras, fragment swapping into the R.id.content_main container,
 * and back handling shared by the mirror, effect and web fragments. Fragments are tagged with the
 * tag string passed to replaceFragment, which Fragment.instantiate also treats as a class name, so
 * onBackPressed can find them by class name. The activityHelper field is only set in onCreate, so
 * initActivityHelper must run after it. The stateSaved flag is only written and read through its
 * public setter and getter.
 */
package com.alnorio.WaterReflection;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alnorio.WaterReflection.utility.ActivityHelper;

public class BaseActivity extends AppCompatActivity {
    ActivityHelper activityHelper;
    public boolean stateSaved;

    /**
     * Returns false when the context is null, when there is no active network, when it is not
     * connected, or when the lookup throws.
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
     * The tag is both the fragment's class name for Fragment.instantiate and its lookup tag, so a
     * fragment with that tag is removed first in its own commit; commits run in order, so the
     * removal happens before the replace. A non-null backStackName makes the replace reversible
     * with back; null makes it permanent. commitAllowingStateLoss lets the swap run after the
     * state is saved, at the risk of it not being restored.
     */
    public void replaceFragment(String tag, String backStackName, Bundle bundle) {

        Fragment existing = getSupportFragmentManager().findFragmentByTag(tag);
        if (existing != null) {
            FragmentTransaction removeTransaction = getSupportFragmentManager().beginTransaction();
            removeTransaction.remove(existing);
            removeTransaction.commit();
        }
        Fragment fragment = Fragment.instantiate(this, tag, bundle);
        if (backStackName != null) {
            FragmentTransaction backStackTransaction = getSupportFragmentManager().beginTransaction();
            backStackTransaction.replace(R.id.content_main, fragment, tag);
            backStackTransaction.addToBackStack(backStackName);
            backStackTransaction.commitAllowingStateLoss();
            return;
        }
        FragmentTransaction replaceTransaction = getSupportFragmentManager().beginTransaction();
        replaceTransaction.replace(R.id.content_main, fragment, tag);
        replaceTransaction.commitAllowingStateLoss();
    }

    public void setStateSaved(boolean stateSaved) {
        this.stateSaved = stateSaved;
    }

    /**
     * Uses the helper set in onCreate, so it throws a NullPointerException if called earlier.
     */
    public void initActivityHelper() {
        activityHelper.init(this);
    }

    /**
     * Back first closes whatever the visible fragment has open, checked in order: mirror option
     * list, effect panel, then the web page, which closes the whole activity. instanceof also
     * rules out a null lookup result.
     */
    @Override
    public void onBackPressed() {
        MirrorFragment mirrorFragment = (MirrorFragment) getSupportFragmentManager().findFragmentByTag(MirrorFragment.class.getName());
        EffectFragment effectFragment = (EffectFragment) getSupportFragmentManager().findFragmentByTag(EffectFragment.class.getName());
        WebviewFrag webviewFrag = (WebviewFrag) getSupportFragmentManager().findFragmentByTag(WebviewFrag.class.getName());

        if (mirrorFragment instanceof MirrorFragment && mirrorFragment.isVisible()) {
            mirrorFragment.hideOptionList();
        } else if (effectFragment instanceof EffectFragment && effectFragment.isVisible()) {
            effectFragment.hidePanel();
        } else if (webviewFrag instanceof WebviewFrag && webviewFrag.isVisible()) {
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
        // The action bar's home or up button is treated exactly like the back key.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }


}
