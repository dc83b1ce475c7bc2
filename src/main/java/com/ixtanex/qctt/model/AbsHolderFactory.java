/*
 * Empty class with no members, so it holds no state or behaviour.
 */
package com.ixtanex.qctt.model;

public class AbsHolderFactory {

}
