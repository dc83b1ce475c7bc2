/*
 * Empty class that declares nothing.
 */
package com.ixtanex.qctt.model;

public class CommonHolder {
}
