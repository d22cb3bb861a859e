/*
 * Wires up ShareActivityNew's views. The constructor finds each required view in the inflated
 * layout, casts it to the declared field type and stores it on the target. For the eight clickable
 * ids it also installs a listener that forwards the click to target.onClick. Each clickable view
 * is kept in a field here so that unbind can remove its listener and drop the reference.
 */
package com.alnorio.WaterReflection;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareActivityNew_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the clickable views. The bad, good and excellent containers have
   * no field on the target and are reachable only through these.
   */
  private View viewBad;

  private View viewRateClick;

  private View viewFabDone;

  private View viewShare;

  private View viewGood;

  private View viewFabBack;

  private View viewMoreApps;

  private View viewExcellent;

  public ShareActivityNew_ViewBinding(final ShareActivityNew target, View source) {
    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, and uses the description string to name the field in the error. The layout
    // and the fields must therefore stay in step.
    target.ivShareApp = Utils.findRequiredViewAsType(source, R.id.ivShareApp, "field 'ivShareApp'", ImageView.class);
    target.ivMoreApp = Utils.findRequiredViewAsType(source, R.id.ivMoreApp, "field 'ivMoreApp'", ImageView.class);
    // Views that are both a field and a click target are looked up once, cast for the field and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.fabBack, "field 'fabBack' and method 'onClick'");
    target.fabBack = Utils.castView(view, R.id.fabBack, "field 'fabBack'", ImageView.class);
    viewFabBack = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap cannot, for example, start two shares or two mail choosers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabDone, "field 'fabDone' and method 'onClick'");
    target.fabDone = Utils.castView(view, R.id.fabDone, "field 'fabDone'", ImageView.class);
    viewFabDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.more_apps, "field 'more_apps' and method 'onClick'");
    target.more_apps = Utils.castView(view, R.id.more_apps, "field 'more_apps'", RelativeLayout.class);
    viewMoreApps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", RelativeLayout.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.badImage = Utils.findRequiredViewAsType(source, R.id.badImage, "field 'badImage'", ImageView.class);
    target.goodImage = Utils.findRequiredViewAsType(source, R.id.goodImage, "field 'goodImage'", ImageView.class);
    target.excellentImage = Utils.findRequiredViewAsType(source, R.id.excellentImage, "field 'excellentImage'", ImageView.class);
    target.badText = Utils.findRequiredViewAsType(source, R.id.badText, "field 'badText'", TextView.class);
    target.goodText = Utils.findRequiredViewAsType(source, R.id.goodText, "field 'goodText'", TextView.class);
    target.excellentText = Utils.findRequiredViewAsType(source, R.id.excellentText, "field 'excellentText'", TextView.class);
    target.information1 = Utils.findRequiredViewAsType(source, R.id.information1, "field 'information1'", TextView.class);
    target.information2 = Utils.findRequiredViewAsType(source, R.id.information2, "field 'information2'", TextView.class);
    target.rateImage = Utils.findRequiredViewAsType(source, R.id.rateimage, "field 'rateImage'", ImageView.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.rateText, "field 'rateText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rateClick, "field 'rateclick' and method 'onClick'");
    target.rateclick = Utils.castView(view, R.id.rateClick, "field 'rateclick'", LinearLayout.class);
    viewRateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The face containers are click targets only: their ids route to onClick, but nothing is
    // stored on the target.
    view = Utils.findRequiredView(source, R.id.bad, "method 'onClick'");
    viewBad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.good, "method 'onClick'");
    viewGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.excellent, "method 'onClick'");
    viewExcellent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Removes every listener and clears each reference. The anonymous listeners hold the target
   * activity, so removing them stops these views from keeping it alive; fields on the target are
   * left set.
   */
  @Override
  public void unbind() {
    viewFabBack.setOnClickListener(null);
    viewFabBack = null;
    viewFabDone.setOnClickListener(null);
    viewFabDone = null;
    viewMoreApps.setOnClickListener(null);
    viewMoreApps = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewRateClick.setOnClickListener(null);
    viewRateClick = null;
    viewBad.setOnClickListener(null);
    viewBad = null;
    viewGood.setOnClickListener(null);
    viewGood = null;
    viewExcellent.setOnClickListener(null);
    viewExcellent = null;
  }
}
