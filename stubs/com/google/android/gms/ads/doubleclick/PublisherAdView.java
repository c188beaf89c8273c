// Stand-in for Google Mobile Ads' PublisherAdView (not served by any registry): an empty view that
// loads no ad and tells its listener so, as the real view does when no ad is available.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {
	/** The real SDK's AdRequest.ERROR_CODE_NO_FILL. */
	private static final int ERROR_CODE_NO_FILL = 3;
	private AdListener adListener;

	public PublisherAdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		// No ad is fetched, so the unit id is not needed.
	}

	public void setAdSizes(AdSize... adSizes) {
		// Nothing is drawn, so the sizes are not needed.
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(PublisherAdRequest request) {
		if (adListener != null) {
			adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		}
	}
}
