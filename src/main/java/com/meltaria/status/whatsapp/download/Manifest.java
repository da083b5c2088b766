/*
 * Exposes the app-scoped C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.meltaria.status.whatsapp.download;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.meltaria.status.whatsapp.download.permission.C2D_MESSAGE";
    }
}
