/*
 * Exposes the package's custom permission name as a compile-time string constant.
 */
package com.melvolio.tokdalang;

public final class Manifest {
    public static final class permission {
        /**
         * Value is the package name followed by ".permission.C2D_MESSAGE".
         */
        public static final String C2D_MESSAGE="com.melvolio.tokdalang.permission.C2D_MESSAGE";
    }
}
