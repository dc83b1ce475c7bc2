/*
 * Holds a score total, counts of finished and available tasks, and a list of tasks. Each task has
 * a title, two URLs, a score and a "0"/"1" finished flag.
 */
package com.cyderix.qctt.ui.me.entity;

import java.util.ArrayList;

public class GoldTaskEntity {

    public String totalScore;
    public int already_num; // 已完成任务量
    public int can_get_num; // 可完成任务总量
    public ArrayList<GoldTaskInfo> list;

    public static class GoldTaskInfo{

        public String title;
        public String instructionURL;
        public String isFinished; // 未完成:0 已经完成:1
        public String score;
        public String logoUrl;
    }

}
