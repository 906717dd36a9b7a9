// Part of the stand-in for the Google TV ads library's internals: see package-info.java.
package com.google.android.gms.internal.atv_ads_framework;

/** The converter of zzaa's list. */
final class zzy implements zzdn {
}
