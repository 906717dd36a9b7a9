/*
 * Builder for zzp: zza sets zzg through access$7700, zzb sets zzf through access$6400, and zzc
 * stores an int through access$8300, each after zzm().
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzo extends zzdf implements zzep {
    private zzo() {
        super(zzp.zzb);
    }

    public final zzo zza(String value) {
        zzm();
        zzp.access$7700((zzp) this.zza, value);
        return this;
    }

    public final zzo zzb(String value) {
        zzm();
        zzp.access$6400((zzp) this.zza, value);
        return this;
    }

    public final zzo zzc(int value) {
        zzm();
        zzp.access$8300((zzp) this.zza, value);
        return this;
    }

    /* synthetic */ zzo(zzg marker) {
        super(zzp.zzb);
    }
}
