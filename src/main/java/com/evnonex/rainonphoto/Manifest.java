/*
 * Holds one permission name as a compile-time string constant for code in this package.
 */
package com.evnonex.rainonphoto;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evnonex.rainonphoto.permission.C2D_MESSAGE";
    }
}
