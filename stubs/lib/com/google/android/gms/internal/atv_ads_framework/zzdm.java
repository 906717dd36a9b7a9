// Part of the stand-in for the Google TV ads library's internals: see package-info.java.
package com.google.android.gms.internal.atv_ads_framework;

import java.util.ArrayList;
import java.util.List;

/** A list of ints; zzg(capacity) gives a modifiable copy. */
final class zzdm {
    private final List<Integer> values;
    private final boolean modifiable;

    zzdm(List<Integer> values, boolean modifiable) {
        this.values = values;
        this.modifiable = modifiable;
    }

    void zzh(int value) {
        values.add(value);
    }

    boolean zzc() {
        return modifiable;
    }

    int size() {
        return values.size();
    }

    zzdm zzg(int capacity) {
        List<Integer> copy = new ArrayList<>(capacity);
        copy.addAll(values);
        return new zzdm(copy, true);
    }
}
