// Part of the stand-in for the Google TV ads library's internals: see package-info.java.
package com.google.android.gms.internal.atv_ads_framework;

import java.util.ArrayList;

/** A message: zze(method, ...) answers 4 with a new instance and 5 with a new builder. */
abstract class zzdh {
    static void zzx(Class<?> messageClass, zzdh defaultInstance) {
        // Nothing looks default instances up here, so none is kept.
    }

    static Object zzu(Object defaultInstance, String info, Object[] objects) {
        // The schema feeds serialization, which the stand-in lacks.
        return null;
    }

    static zzdm zzr() {
        return new zzdm(new ArrayList<>(), false);
    }

    final zzdf zzo() {
        return (zzdf) zze(5, null, null);
    }

    protected abstract Object zze(int method, Object arg0, Object arg1);
}
