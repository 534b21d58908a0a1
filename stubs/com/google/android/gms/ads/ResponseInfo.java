// Stand-in for play-services-ads' ResponseInfo: the stand-in serves no mediation adapter.
package com.google.android.gms.ads;

public final class ResponseInfo {
    public String getMediationAdapterClassName() {
        return null;
    }
}
