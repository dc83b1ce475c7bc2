/*
 * Holds permission name strings as public constants, grouped in a nested class so callers refer to
 * each as Manifest.permission plus its field name.
 */
package com.cyderix.qctt;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.cyderix.qctt.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.cyderix.qctt.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "com.cyderix.qctt.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.cyderix.qctt.permission.MIPUSH_RECEIVE";
    }
}
