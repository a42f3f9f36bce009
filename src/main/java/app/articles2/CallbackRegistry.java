/*
 * Keeps two process-wide static tables keyed by string: status listeners and integer values. A
 * missing value reads as 0, and since Hashtable rejects null keys, lookups with a null key throw.
 */
package app.articles2;

import java.util.Hashtable;

public abstract class CallbackRegistry {

	private static Hashtable listeners = new Hashtable();
	
	private static Hashtable values = new Hashtable();

	public interface StatusListener {
		public void onStatusChanged(int callbackKey, boolean success);
	}
	
	public static StatusListener getListener(String key) {
		return (StatusListener) CallbackRegistry.listeners.get(key);
	}

	public static int getValue(String key) {
		return CallbackRegistry.values.containsKey(key)?(Integer)CallbackRegistry.values.get(key):0;
	}

	/**
	 * A null listener is ignored, so any listener already stored under the key stays in place.
	 */
	public static void registerListener(String key, StatusListener listener) {
		if (listener != null) {
			CallbackRegistry.listeners.put(key, listener);
		}
	}

	public static void setValue(String key, int value) {
		if(key!=null)
			CallbackRegistry.values.put(key, value);
	}
}
