/*
 * Adds nothing to CommonNewsEntity; it only gives recommended video entries their own type.
 */
package com.cyderix.qctt.ui.video.entity;

import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;

public class VideoRcmdEntity extends CommonNewsEntity {
}
