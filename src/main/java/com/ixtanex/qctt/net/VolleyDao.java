/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixtanex.qctt.net;

public class VolleyDao {
}
