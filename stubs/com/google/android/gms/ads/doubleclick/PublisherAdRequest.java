// Stand-in for Google Mobile Ads' PublisherAdRequest (not served by any registry): a request that
// only carries its manual-impressions flag.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
	private final boolean manualImpressionsEnabled;

	private PublisherAdRequest(boolean manualImpressionsEnabled) {
		this.manualImpressionsEnabled = manualImpressionsEnabled;
	}

	public static final class Builder {
		private boolean manualImpressionsEnabled;

		public Builder setManualImpressionsEnabled(boolean enabled) {
			manualImpressionsEnabled = enabled;
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest(manualImpressionsEnabled);
		}
	}
}
