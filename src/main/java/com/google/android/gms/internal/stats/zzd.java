/*
 * Final subclass of a that overrides close and leaves finalize empty.
 */
package com.google.android.gms.internal.stats;

import d.c.b.b.f.h.a;

public final class zzd extends a {
    @Override
    public final void close() {
        throw null;
    }

    @Override
    public final void finalize() {}
}
