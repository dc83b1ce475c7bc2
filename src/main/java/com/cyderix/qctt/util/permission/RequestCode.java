/*
 * Distinct request codes from 100 to 103, one per permission group.
 */
package com.cyderix.qctt.util.permission;

public interface RequestCode {
    int LOCATION = 100;
    int EXTERNAL = 101;
    int AUDIO = 102;
    int CAMERA = 103;
}
