// Stand-in for Google Mobile Ads' LoadAdError (not served here): the failure every load reports.
package com.google.android.gms.ads;

/**
 * A failed load; the stand-in reports one for every load (code 3, "No fill."). The real
 * constructor also takes a cause and a ResponseInfo, which the stand-in has none of.
 */
public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
