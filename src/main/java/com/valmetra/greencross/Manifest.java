/*
 * Declares this package's C2D_MESSAGE permission name as a string constant.
 */
package com.valmetra.greencross;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.valmetra.greencross.permission.C2D_MESSAGE";
    }
}
