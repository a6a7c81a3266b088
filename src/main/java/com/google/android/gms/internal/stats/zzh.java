/*
 * Keeps a zze in a public volatile static field that starts as the b_2 default a and is returned
 * by zza.
 */
package com.google.android.gms.internal.stats;

import d.c.b.b.f.h.b_2;

public final class zzh {
    public static final zze a = new b_2();
    public static volatile zze b = a;

    public static zze zza() {
        return b;
    }
}
