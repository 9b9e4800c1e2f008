// Stand-in for Google's ad service: a banner view that serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Asks no network: the banner stays empty. */
	public void loadAd(AdRequest request) {
	}
}
