/*
 * Defines the app's push-message permission name as a compile-time string constant that code can
 * reference.
 */
package com.solvevio.invoiceapplication;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.solvevio.invoiceapplication.permission.JPUSH_MESSAGE";
    }
}
