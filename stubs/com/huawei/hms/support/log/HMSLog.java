// Stand-in for Huawei HMS's log class (no registry here serves it): writes to Android's log.
package com.huawei.hms.support.log;

import android.util.Log;

public final class HMSLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
