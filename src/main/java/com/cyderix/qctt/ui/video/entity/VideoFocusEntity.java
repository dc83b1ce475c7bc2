/*
 * Carries the top section of the video tab: focus items for the banner, columns and channel
 * labels, which MainTabVideoFragment turns into its banner, column row and channel pages. Each
 * list starts as an empty ArrayList, but the setters accept null, so readers still check for it.
 */
package com.cyderix.qctt.ui.video.entity;

import com.cyderix.qctt.ui.app.entity.FocusEntity;

import java.util.ArrayList;
import java.util.List;

public class VideoFocusEntity {

    private List<FocusEntity> focusList = new ArrayList<>();

    private List<VideoColumnEntity> columnList = new ArrayList<>();

    private List<VideoLabelEntity> channelList = new ArrayList<>();

    public List<FocusEntity> getFocusList() {
        return focusList;
    }

    public void setFocusList(List<FocusEntity> focusList) {
        this.focusList = focusList;
    }

    public List<VideoColumnEntity> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<VideoColumnEntity> columnList) {
        this.columnList = columnList;
    }

    public List<VideoLabelEntity> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<VideoLabelEntity> channelList) {
        this.channelList = channelList;
    }
}
