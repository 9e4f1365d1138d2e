/*
 * Holds one permission name as a string constant for code lookup.
 */
package com.solmenix.fantasy.psl;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.solmenix.fantasy.psl.permission.C2D_MESSAGE";
    }
}
