/*
 * Shows a branded splash for three seconds while it sets up billing and, for non-premium users,
 * loads an interstitial. When the timer fires it opens MainActivity, finishes itself, and then
 * shows the interstitial if it has loaded. Otherwise, when online, it asks MainActivity.presenter
 * to show one.
 */
package com.alnorio.WaterReflection;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.iaplibrary.BillingPurchaseManager;
import com.alnorio.WaterReflection.utility.AppUtils;
import com.alnorio.WaterReflection.utility.PremiumUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class SplashScreen extends AppCompatActivity {

	private InterstitialAd interstitialAd;
	TextView photoWaterText, reflectionText;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		this.photoWaterText = findViewById(R.id.tvPhotoWater);
		this.reflectionText = findViewById(R.id.tvReflection);

		// The font is read from an asset file, and createFromAsset fails if that file is missing
		// from assets.
		Typeface typeface = Typeface.createFromAsset(this.getAssets(), "GIL_Sans_MT.TTF");

		photoWaterText.setTypeface(typeface);
		reflectionText.setTypeface(typeface);

		// Registers one one-time product and two subscription SKUs with the billing builder before
		// build. isPremium is read again when the timer fires rather than reusing this early
		// result.
		List<String> inAppSkus = new ArrayList();
		inAppSkus.add(getResources().getString(R.string.onetime_sku));

		List<String> subsSkus = new ArrayList();
		subsSkus.add(getResources().getString(R.string.monthly_subs));
		subsSkus.add(getResources().getString(R.string.yearly_subs));

		BillingPurchaseManager.Builder billingBuilder = BillingPurchaseManager.builder(this);
		billingBuilder.setInAppSkus(inAppSkus);
		billingBuilder.setSubsSkus(subsSkus);
		billingBuilder.build();
		Log.e("billing", PremiumUtils.isPremium(this) + "");
		this.interstitialAd = new InterstitialAd(this);
		this.interstitialAd.setAdUnitId(getResources().getString(R.string.add_idntra));


		AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.deviceId)).build();

		if (!PremiumUtils.isPremium(this)) {
			this.interstitialAd.loadAd(adRequest);
		}
		// After 3000 ms, MainActivity is started before this activity finishes, and any ad is
		// shown only after that switch.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				Intent mainIntent = new Intent(SplashScreen.this, MainActivity.class);

				SplashScreen.this.startActivity(mainIntent);

				SplashScreen.this.supportFinishAfterTransition();
				if(!PremiumUtils.isPremium(SplashScreen.this)) {
					if (interstitialAd != null && interstitialAd.isLoaded()) {
						interstitialAd.show();
					} else {
						if (AppUtils.getInstance().isNetworkConnected(SplashScreen.this)) {
							if (MainActivity.presenter != null) {
								MainActivity.presenter.showInterstitial();
							}
						}

					}
				}

			}
		}, 3000L);
	}
}
