// Stand-in for Umeng's MobclickAgent: analytics service, not reachable here, so nothing is collected.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
