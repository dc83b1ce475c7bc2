/*
 * Empty subclass of JCommonService, giving the app its own JPush service component.
 */
package com.cyderix.qctt.push.receiver;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
