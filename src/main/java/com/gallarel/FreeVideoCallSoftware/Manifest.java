/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.gallarel.FreeVideoCallSoftware;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.icanappz.gcmimplementation.permission.C2D_MESSAGE";
    }
}
