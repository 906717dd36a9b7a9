// Part of the stand-in for the Google TV ads library's internals: see package-info.java.
package com.google.android.gms.internal.atv_ads_framework;

/** An enum value: zza() is its number. */
interface zzx {
    int zza();
}
