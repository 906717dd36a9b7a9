/*
 * Message with three int fields, each stored one below the value passed in and marked in zzd: bit
 * 1 for zze, 2 for zzf, 4 for zzg.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzn extends zzdh implements zzep {
    static final zzn zzb;
    int zzd;
    int zze;
    int zzf;
    int zzg;

    private zzn() {
    }

    public static zzm zza() {
        return (zzm) zzn.zzb.zzo();
    }

    static void access$7700(zzn message, int value) {
        // Stores value - 1, so passing 3 keeps 2 and passing 0 keeps -1; every helper here uses
        // the same shift.
        message.zze = value - 1;
        message.zzd |= 1;
    }

    static void access$8100(zzn message, int value) {
        message.zzf = value - 1;
        message.zzd |= 2;
    }

    static void access$8300(zzn message, int value) {
        message.zzg = value - 1;
        message.zzd |= 4;
    }

    static {
        zzn defaultInstance = new zzn();
        zzb = defaultInstance;
        zzdh.zzx(zzn.class, defaultInstance);
    }

    @Override
    protected final Object zze(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0: {
                break;
            }
            case 2: {
                // Code 3 lands here (3 - 1 = 2) and passes the default instance, with an array
                // holding zzi.zza, zzh.zza and zzl.zza, to zzu.
                final Object[] objects = {"", "", zzi.zza, "", zzh.zza, "", zzl.zza};
                return zzu(zzn.zzb, "", objects);
            }
            case 3: {
                return new zzn();
            }
            case 4: {
                return new zzm(null);
            }
            case 5: {
                return zzn.zzb;
            }
            default: {
                return null;
            }
        }
        return (byte) 1;
    }
}
