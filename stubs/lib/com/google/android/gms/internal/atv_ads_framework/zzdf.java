// Part of the stand-in for the Google TV ads library's internals: see package-info.java.
package com.google.android.gms.internal.atv_ads_framework;

/** A message's builder: zza is the message it fills in, zzi() hands it over. */
class zzdf {
    protected zzdh zza;

    protected zzdf(zzdh defaultInstance) {
        this.zza = (zzdh) defaultInstance.zze(4, null, null);
    }

    protected final void zzm() {
        // Messages are never frozen here, so nothing is copied before a change.
    }

    public final zzdh zzi() {
        return zza;
    }
}
