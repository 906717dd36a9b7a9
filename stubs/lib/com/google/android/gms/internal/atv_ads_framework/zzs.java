// Part of the stand-in for the Google TV ads library's internals: see package-info.java.
package com.google.android.gms.internal.atv_ads_framework;

/** A message holding one text, set through zzr. */
final class zzs extends zzdh {
    static final zzs zzb = new zzs();
    String zze = "";

    static void access$7700(zzs message, String value) {
        message.zze = value;
    }

    @Override
    protected final Object zze(int method, Object arg0, Object arg1) {
        return method == 4 ? new zzs() : null;
    }
}
