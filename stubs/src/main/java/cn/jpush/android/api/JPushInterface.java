// Stand-in for JPush Android: the push service is an outside service, so setting the alias does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
