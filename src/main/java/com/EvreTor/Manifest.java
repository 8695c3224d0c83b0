/*
 * Holds one custom permission name, reached as Manifest.permission.C2D_MESSAGE.
 */
package com.EvreTor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.EvreTor.permission.C2D_MESSAGE";
    }
}
