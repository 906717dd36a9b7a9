/*
 * Builder that edits the zzac held in zza. Each setter first calls zzm() and then one zzac access
 * helper, so the field and presence bit a setter touches are the ones that helper writes. zzc and
 * zzd take builders and pass on the result of their zzi(), cast to zzp or zzu.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzab extends zzdf implements zzep {
    private zzab() {
        super(zzac.zzb);
    }

    public final zzab zza(zzk value) {
        zzm();
        zzac.access$8400((zzac) this.zza, value);
        return this;
    }

    public final zzab zzb(zzn value) {
        zzm();
        zzac.access$8100((zzac) this.zza, value);
        return this;
    }

    public final zzab zzc(zzo builder) {
        zzm();
        zzac.access$6400((zzac) this.zza, (zzp) builder.zzi());
        return this;
    }

    public final zzab zzd(zzt builder) {
        zzm();
        zzac.access$8300((zzac) this.zza, (zzu) builder.zzi());
        return this;
    }

    public final zzab zze(zzs value) {
        zzm();
        zzac.access$8500((zzac) this.zza, value);
        return this;
    }

    public final zzab zzf(zzaa value) {
        zzm();
        zzac.access$7700((zzac) this.zza, value);
        return this;
    }

    /* synthetic */ zzab(zzg marker) {
        super(zzac.zzb);
    }
}
