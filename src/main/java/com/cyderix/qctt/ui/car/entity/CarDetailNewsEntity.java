/*
 * Adds no members to CommonNewsEntity; it only gives car detail news its own type.
 */
package com.cyderix.qctt.ui.car.entity;

import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;

public class CarDetailNewsEntity extends CommonNewsEntity {
}
