/*
 * Holds one permission name as a constant, nested under a permission class.
 */
package com.galvadex.www.newfcl;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.solmenix.fantasy.permission.C2D_MESSAGE";
    }
}
