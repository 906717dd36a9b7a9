// Part of the stand-in for the Google TV ads library's internals: see package-info.java.
package com.google.android.gms.internal.atv_ads_framework;

/** zzu's builder. */
final class zzt extends zzdf {
    private zzt() {
        super(zzu.zzb);
    }
}
