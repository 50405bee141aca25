// Stands in for RongCloud push's Xiaomi bridge: no push service here, so what it is handed is dropped.
package io.rong.push.platform;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiMessageReceiver extends PushMessageReceiver {
}
