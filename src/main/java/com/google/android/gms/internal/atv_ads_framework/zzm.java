/*
 * Builder for zzn with this pairing: zza writes zze via access$7700, zzb writes zzg via
 * access$8300, and zzc writes zzf via access$8100, each after zzm().
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzm extends zzdf implements zzep {
    private zzm() {
        super(zzn.zzb);
    }

    public final zzm zza(int value) {
        zzm();
        zzn.access$7700((zzn) this.zza, value);
        return this;
    }

    public final zzm zzb(int value) {
        zzm();
        zzn.access$8300((zzn) this.zza, value);
        return this;
    }

    public final zzm zzc(int value) {
        zzm();
        zzn.access$8100((zzn) this.zza, value);
        return this;
    }

    /* synthetic */ zzm(zzg marker) {
        super(zzn.zzb);
    }
}
