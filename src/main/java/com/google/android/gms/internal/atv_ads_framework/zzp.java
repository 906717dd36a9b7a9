/*
 * Message with an int zze and strings zzf and zzg, whose presence is kept in zzd as bits 1, 2 and
 * 4. Both string helpers reject null before touching zzd.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzp extends zzdh implements zzep {
    static final zzp zzb;
    int zzd;
    int zze;
    String zzf = "";
    String zzg = "";

    private zzp() {
    }

    public static zzo zza() {
        return (zzo) zzp.zzb.zzo();
    }

    static void access$6400(zzp message, String value) {
        value.getClass();
        message.zzd |= 2;
        message.zzf = value;
    }

    static void access$7700(zzp message, String value) {
        value.getClass();
        message.zzd |= 4;
        message.zzg = value;
    }

    static void access$8300(zzp message, int value) {
        // Keeps value - 1 and sets bit 1, so passing 1 stores 0; an int argument needs no null
        // check.
        message.zze = value - 1;
        message.zzd |= 1;
    }

    static {
        zzp defaultInstance = new zzp();
        zzb = defaultInstance;
        zzdh.zzx(zzp.class, defaultInstance);
    }

    @Override
    protected final Object zze(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0: {
                break;
            }
            case 2: {
                // Code 3 (3 - 1 = 2) returns zzu applied to the default zzb and an array that
                // includes zzq.zza.
                final Object[] objects = {"", "", zzq.zza, "", ""};
                return zzu(zzp.zzb, "", objects);
            }
            case 3: {
                return new zzp();
            }
            case 4: {
                return new zzo(null);
            }
            case 5: {
                return zzp.zzb;
            }
            default: {
                return null;
            }
        }
        return (byte) 1;
    }
}
