/*
 * Builder for zzk: zza stores a string and zzb a boolean, each after calling zzm(), through zzk's
 * access helpers.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzj extends zzdf implements zzep {
    private zzj() {
        super(zzk.zzb);
    }

    public final zzj zza(String value) {
        zzm();
        zzk.access$6400((zzk) this.zza, value);
        return this;
    }

    public final zzj zzb(boolean value) {
        zzm();
        zzk.access$8100((zzk) this.zza, value);
        return this;
    }

    /* synthetic */ zzj(zzg marker) {
        super(zzk.zzb);
    }
}
