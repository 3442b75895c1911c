/*
 * Unchecked exception type with optional message, thrown without a throws declaration.
 */
package com.google.android.gms.internal.stats;

import nullness.NonNull;

public final class zzi extends RuntimeException {
    public zzi() {
    }

    public zzi(@NonNull String str) {
        super(str);
    }
}
