/*
 * Binds SubActivity's toolbar and banner by id and throws if either is missing or of another type;
 * unbind has nothing to release because no listeners are installed.
 */
package com.alnorio.WaterReflection;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class SubActivity_ViewBinding implements Unbinder {
  public SubActivity_ViewBinding(SubActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
  }
}
