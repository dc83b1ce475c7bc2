/*
 * Carries no data, so a sendVideoPlay post signals subscribers by type only.
 */
package com.cyderix.qctt.bus.event;

//视频播放
public class VideoPlayEvent {

    public VideoPlayEvent(){

    }
}
