// Plain stand-in for JPush (Jiguang push, a push service, not rebuilt here).
package cn.jpush.android.api;

import java.io.Serializable;

public class CustomMessage implements Serializable {
}
