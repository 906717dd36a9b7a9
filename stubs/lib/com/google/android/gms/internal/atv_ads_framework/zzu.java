// Part of the stand-in for the Google TV ads library's internals: see package-info.java.
package com.google.android.gms.internal.atv_ads_framework;

/** A message built by zzt. */
final class zzu extends zzdh {
    static final zzu zzb = new zzu();

    @Override
    protected final Object zze(int method, Object arg0, Object arg1) {
        return method == 4 ? new zzu() : null;
    }
}
