// Stand-in for the support library's wakeful broadcast receiver, under the short name the app was built against.
package android.support.v4.a;

import android.content.BroadcastReceiver;

/**
 * This is empty, unlike WakefulBroadcastReceiver, which has the wake lock helpers.
 */
public abstract class f extends BroadcastReceiver {
}
