/*
 * Groups two permission name strings as compile-time constants under a nested permission class.
 */
package com.prinonix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.prinonix.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.mobicomkit.sample.permission.MAPS_RECEIVE";
    }
}
