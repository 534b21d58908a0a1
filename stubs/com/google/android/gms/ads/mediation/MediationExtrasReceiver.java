// Stand-in for play-services-ads' MediationExtrasReceiver marker interface.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
