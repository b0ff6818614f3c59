/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package com.torvitia.kdjlgp;

public final class Manifest {
    public static final class permission {
        @SuppressWarnings("unused")
        public static final String C2D_MESSAGE = "com.torvitia.kdjlgp.permission.C2D_MESSAGE";
    }
}
