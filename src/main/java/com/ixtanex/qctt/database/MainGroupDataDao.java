/*
 * Declares an empty class in the database package, with no fields or methods.
 */
package com.ixtanex.qctt.database;

public class MainGroupDataDao {
}
