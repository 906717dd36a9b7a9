/*
 * Builder for zzs whose only setter calls zzm() and then passes the fixed string "1.0.0" to
 * zzs.access$7700.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzr extends zzdf implements zzep {
    private zzr() {
        super(zzs.zzb);
    }

    public final zzr zza(String value) {
        zzm();
        zzs.access$7700((zzs) this.zza, "1.0.0");
        return this;
    }

    /* synthetic */ zzr(zzg marker) {
        super(zzs.zzb);
    }
}
