/*
 * Message with a string zze and a boolean zzf whose presence is kept as bits 1 and 2 of zzd; zza()
 * starts a zzj builder from the default zzb.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzk extends zzdh implements zzep {
    static final zzk zzb;
    int zzd;
    boolean zzf;
    String zze = "";

    private zzk() {
    }

    public static zzj zza() {
        return (zzj) zzk.zzb.zzo();
    }

    static void access$6400(zzk message, String value) {
        // getClass() throws on a null string before bit 1 is set, so a rejected call leaves zzd
        // unchanged.
        value.getClass();
        message.zzd |= 1;
        message.zze = value;
    }

    static void access$8100(zzk message, boolean value) {
        // Calling with false still sets bit 2, so zzd records that the call happened, not the
        // value passed.
        message.zzd |= 2;
        message.zzf = value;
    }

    static {
        zzk defaultInstance = new zzk();
        zzb = defaultInstance;
        zzdh.zzx(zzk.class, defaultInstance);
    }

    @Override
    protected final Object zze(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0: {
                break;
            }
            case 2: {
                final Object[] objects = {"", "", ""};
                return zzu(zzk.zzb, "", objects);
            }
            case 3: {
                return new zzk();
            }
            case 4: {
                return new zzj(null);
            }
            case 5: {
                return zzk.zzb;
            }
            default: {
                return null;
            }
        }
        return (byte) 1;
    }
}
