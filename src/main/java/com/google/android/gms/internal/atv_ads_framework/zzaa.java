/*
 * Keeps one list, zze, to which the static helpers append the zza() value of zzx items. Before
 * appending, they call zzf(), which swaps in a new list from zzg when zze.zzc() returns false. The
 * shared instance zzd is built in the static block, and zza() starts from it through zzo().
 * zze(int, ...) dispatches on an integer code: 4 gives a new zzaa and 5 a new zzz.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzaa extends zzdh implements zzep {
    private static final zzdn zzb = new zzy();
    static final zzaa zzd;
    zzdm zze;

    private zzaa() {
        this.zze = zzr();
    }

    public static zzz zza() {
        return (zzz) zzaa.zzd.zzo();
    }

    static void access$6400(zzaa message, zzx item) {
        item.getClass();
        message.zzf();
        message.zze.zzh(item.zza());
    }

    static void access$7700(zzaa message, Iterable iterable) {
        message.zzf();
        for (zzx item : (Iterable<zzx>) iterable) {
            message.zze.zzh(item.zza());
        }
    }

    final void zzf() {
        if (!this.zze.zzc()) {
            int oldSize = this.zze.size();
            // Capacity for the replacement is 10 when the list is empty, otherwise double the
            // current size, so size 6 gives 12.
            this.zze = this.zze.zzg(oldSize == 0 ? 10 : (oldSize + oldSize));
        }
    }

    static {
        zzaa defaultInstance = new zzaa();
        zzd = defaultInstance;
        zzdh.zzx(zzaa.class, defaultInstance);
    }

    @Override
    protected final Object zze(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0: {
                break;
            }
            case 2: {
                final Object[] objects = {"", zzw.zza};
                return zzu(zzaa.zzd, "", objects);
            }
            case 3: {
                return new zzaa();
            }
            case 4: {
                return new zzz(null);
            }
            case 5: {
                return zzaa.zzd;
            }
            default: {
                return null;
            }
        }
        return (byte) 1;
    }
}
