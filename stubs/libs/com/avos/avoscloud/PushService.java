// Stand-in for AVOS Cloud's PushService: no push service here; it records the subscribed channels.
package com.avos.avoscloud;

import java.util.LinkedHashSet;
import java.util.Set;

import android.app.Activity;
import android.content.Context;

public class PushService {

	public static final Set<String> channels = new LinkedHashSet<String>();

	public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
		channels.add(channel);
	}

	public static void unsubscribe(Context context, String channel) {
		channels.remove(channel);
	}
}
