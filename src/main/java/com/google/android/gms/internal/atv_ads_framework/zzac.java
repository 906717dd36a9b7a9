/*
 * Message with four single fields tracked by bits in zzd, plus one slot, zzf, that holds either a
 * zzaa or a zzn value, with zze telling which is stored. Every access helper rejects null through
 * getClass() before writing. zza() starts a zzab builder from the default zzb.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzac extends zzdh implements zzep {
    static final zzac zzb;
    /**
     * Presence bits are 1 for zzg, 2 for zzh, 4 for zzi and 8 for zzj, so setting zzg and then zzj
     * leaves 9.
     */
    int zzd;
    Object zzf;
    zzu zzg;
    zzk zzh;
    zzs zzi;
    zzp zzj;
    /**
     * Case of zzf is 0 until a setter runs, 5 after a zzaa is stored and 6 after a zzn. Storing
     * one replaces the other, so zzaa then zzn leaves 6.
     */
    int zze = 0;

    private zzac() {
    }

    public static zzab zza() {
        return (zzab) zzac.zzb.zzo();
    }

    static void access$6400(zzac message, zzp value) {
        value.getClass();
        message.zzj = value;
        message.zzd |= 8;
    }

    static void access$7700(zzac message, zzaa value) {
        value.getClass();
        message.zzf = value;
        message.zze = 5;
    }

    static void access$8100(zzac message, zzn value) {
        value.getClass();
        message.zzf = value;
        message.zze = 6;
    }

    static void access$8300(zzac message, zzu value) {
        value.getClass();
        message.zzg = value;
        message.zzd |= 1;
    }

    static void access$8400(zzac message, zzk value) {
        value.getClass();
        message.zzh = value;
        message.zzd |= 2;
    }

    static void access$8500(zzac message, zzs value) {
        value.getClass();
        message.zzi = value;
        message.zzd |= 4;
    }

    static {
        zzac defaultInstance = new zzac();
        zzb = defaultInstance;
        zzdh.zzx(zzac.class, defaultInstance);
    }

    @Override
    protected final Object zze(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0: {
                break;
            }
            case 2: {
                final Object[] objects = {"", "", "", "", "", "", "", zzaa.class, zzn.class};
                return zzu(zzac.zzb, "", objects);
            }
            case 3: {
                return new zzac();
            }
            case 4: {
                return new zzab(null);
            }
            case 5: {
                return zzac.zzb;
            }
            default: {
                return null;
            }
        }
        return (byte) 1;
    }
}
