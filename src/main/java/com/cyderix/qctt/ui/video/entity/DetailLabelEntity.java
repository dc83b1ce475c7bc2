package com.cyderix.qctt.ui.video.entity;

public class DetailLabelEntity {
}
