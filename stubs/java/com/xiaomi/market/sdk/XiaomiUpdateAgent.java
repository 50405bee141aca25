// Stands in for Xiaomi's market update agent: no update service here, so a check finds nothing.
package com.xiaomi.market.sdk;

import android.content.Context;

public class XiaomiUpdateAgent {
    public static void setCheckUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
    }
}
