// Part of the stand-in for the Google TV ads library's internals: see package-info.java.
package com.google.android.gms.internal.atv_ads_framework;

/** An enum's verifier, named in a message's schema. */
final class zzw {
    static final zzw zza = new zzw();
}
