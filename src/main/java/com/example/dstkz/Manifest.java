/*
 * Holds the push-message permission string as a constant.
 */
package com.example.dstkz;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.example.dstkz.permission.JPUSH_MESSAGE";
    }
}
