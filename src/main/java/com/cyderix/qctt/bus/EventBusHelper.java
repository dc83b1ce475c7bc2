/*
 * Posts app events on the default greenrobot EventBus so subscribers elsewhere react to follow,
 * subscribe, video play, news collect, news praise, login refresh and short-video channel changes.
 * Each static method takes one event object that the caller has already built and filled, and
 * passes it to EventBus.getDefault().post. EventBus then delivers it to the subscribers registered
 * for that event type, and no state is kept here.
 */
package com.cyderix.qctt.bus;

import com.cyderix.qctt.bus.event.FollowEvent;
import com.cyderix.qctt.bus.event.LoginRefreshEvent;
import com.cyderix.qctt.bus.event.NewsCollectEvent;
import com.cyderix.qctt.bus.event.NewsPraiseEvent;
import com.cyderix.qctt.bus.event.ShortVideoChannelEvent;
import com.cyderix.qctt.bus.event.SubscribeEvent;
import com.cyderix.qctt.bus.event.VideoPlayEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static void sendFollowState(FollowEvent followEvent){
        EventBus.getDefault().post(followEvent);
    }

    public static void sendSubscribeState(SubscribeEvent subscribeEvent){
        EventBus.getDefault().post(subscribeEvent);
    }

    //播放视频
    public static void sendVideoPlay(VideoPlayEvent playEvent){
        EventBus.getDefault().post(playEvent);
    }

    public static void sendNewsCollect(NewsCollectEvent newsCollectEvent) {
        EventBus.getDefault().post(newsCollectEvent);
    }

    public static void sendNewsPraise(NewsPraiseEvent newsPraiseEvent) {
        EventBus.getDefault().post(newsPraiseEvent);
    }
    
    public static void sendLoginRefreshEvent(LoginRefreshEvent event) {
    	EventBus.getDefault().post(event);
    }

    public static void sendShortVideoChannelEvent(ShortVideoChannelEvent event) {
        EventBus.getDefault().post(event);
    }
}
