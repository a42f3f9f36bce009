package app.articles2;

import android.content.SharedPreferences;
import android.net.Uri;

import app.chat.model.ChatEventListener;
import app.chat.model.FormConfig;
import app.chat.state.UiUtils;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Class that maintains the current session state
 */
public abstract class SessionState {
	
	/**
	 * Attached to host indicator
	 */
	static private boolean attached = false;

	/**
	 * Indicates hide status of the view
	 */
	static private boolean hidden = false;

	/**
	 * Indicates debug mode status
	 */
	static public boolean debugMode = false;

	/**
	 * Indicates chat enabled or not
	 */
	static private boolean chatEnabled = false;

	/**
	 * Indicates initialization status
	 */
	static private boolean initialized = false;

	/**
	 * Indicates notify status
	 */
	static private boolean notifyEnabled = false;

	/**
	 * Indicates conversation view open status
	 */
	static private boolean conversationOpen = false;

	/**
	 * Indicates current online form configurations
	 */
	static private FormConfig config;

	/**
	 * Indicates current widget allowed keys
	 */
	static private ArrayList allowedKeys = new ArrayList();
	
	/**
	 * Indicates temporary status flags
	 */
	static private Hashtable flags = new Hashtable();

	/**
	 * Indicates loading state
	 */
	static private boolean loading = false;
	
	/**
	 * Temporary message buffers
	 */
	static private Hashtable messageBuffers = new Hashtable();
	
	/**
	 * Recent chat list
	 */
	static private ArrayList recentChats = new ArrayList();

	/**
	 * Indicates refresh running state
	 */
	static private boolean refreshing = false;

	/**
	 * Indicates force refresh if stale requested
	 */
	static private boolean forceRefresh = false;

	/**
	 * Dirty state
	 */
	static private boolean dirty = false;
	
	/**
	 * Launch Uri
	 */
	static public Uri launchUri = null;
	
	/**
	 * Blocked chat ids
	 */
	static private ArrayList blockedIds = new ArrayList();

	/**
	 * Launcher shown status
	 */
	static private boolean launcherShown = false;

	/**
	 * Default visible
	 */
	static private boolean defaultVisible = true;

	/**
	 * Chat event listener
	 */
	static private ChatEventListener chatListener = null;

	/**
	 * Gets initialization status
	 * 
	 * @return the initialized status
	 */
	static public boolean isInitialized() {
		return SessionState.initialized;
	}

	/**
	 * Sets initialization status
	 * 
	 * @param status the initialization status
	 */
	static public void setInitialized(boolean status) {
		SessionState.initialized = status;
	}
	
	/**
	 * Gets default visible status
	 * 
	 * @return status the default visible status
	 */
	static public boolean isDefaultVisible() {
		// Starts true; no setter in this class changes it.
		return defaultVisible;
	}
	
	/**
	 * Gets notify enabled status
	 * 
	 * @return status the notifyEnabled status
	 */
	static public boolean isNotifyEnabled() {
		return notifyEnabled;
	}
	
	/**
	 * Sets notify enabled status
	 * 
	 * @param status the notify enabled status
	 */
	static public void setNotifyEnabled(boolean status) {
		SessionState.notifyEnabled = status;
	}

	/**
	 * Gets current visibility status
	 * 
	 * @return status the current visibility status
	 */
	static public boolean isHidden() {
		// No method here changes hidden or attached, so both keep their initial false.
		return SessionState.hidden;
	}

	/**
	 * Gets attached to host status
	 * 
	 * @return status the attached to host status
	 */
	static public boolean isAttached() {
		return SessionState.attached;
	}

	/**
	 * Gets debug mode status
	 * 
	 * @return status the debug mode status
	 */
	static public boolean isDebugMode() {
		// Reads the public debugMode field, which callers can also write directly.
		return SessionState.debugMode;
	}

	/**
	 * Gets Chat enabled status
	 * 
	 * @return status the Chat enabled status
	 */
	static public boolean isChatEnabled() {
		return SessionState.chatEnabled;
	}

	/**
	 * Sets Chat enabled status
	 *
	 * @param chatEnabled the Chat enabled status
	 */
	static public void setChatEnabled(boolean chatEnabled) {
		SessionState.chatEnabled = chatEnabled;
	}

	/**
	 * Gets online form configuration
	 * 
	 * @return config the online form configuration
	 */
	static public FormConfig getConfig() {
		return SessionState.config;
	}

	/**
	 * Sets online form configuration
	 * 
	 * @param config the online form configuration
	 */
	static public void setConfig(FormConfig config) {
		SessionState.config = config;
	}
	
	/**
	 * Gets conversation view open status
	 * 
	 * @return status the conversation view open status
	 */
	static public boolean isConversationOpen() {
		return SessionState.conversationOpen;
	}
	
	/**
	 * Gets flagged value of the key
	 * 
	 * @param key flag key
	 * @return status the flag value
	 */
	static public boolean isFlagged(String key) {
		// Keys never flagged read false. setFlag only ever stores true, and nothing here removes a
		// flag.
		if(SessionState.flags.containsKey(key))
			return (Boolean)SessionState.flags.get(key);
		return false;
	}
	
	/**
	 * Puts a temporary message buffer
	 * 
	 * @param key buffer key
	 * @param list message buffer to add
	 */
	static public void putMessages(String key, ArrayList list) {
		// Replaces any earlier buffer stored under the same key.
		SessionState.messageBuffers.put(key, list);
	}

	/**
	 * Sets recent chat list
	 *
	 * @param chats recent chat list
	 */
	static public void setRecentChats(ArrayList chats) {
		// Stores the caller's list itself. getRecentChats hands back that same object, so later
		// changes to it show up here.
		SessionState.recentChats = chats;
	}

	/**
	 * Gets recent chat list
	 *
	 * @return chats recent chat list
	 */
	static public ArrayList getRecentChats() {
		return SessionState.recentChats;
	}
	
	/**
	 * Gets loading state
	 * 
	 * @return status the loading state
	 */
	static public boolean isLoading() {
		return SessionState.loading;
	}
	
	/**
	 * Sets loading state
	 * 
	 * @param status the loading state
	 */
	static public void setLoading(boolean status) {
		SessionState.loading = status;
	}	
	
	/**
	 * Gets widget allowed key state
	 * 
	 * @param value widget property value for key 
	 * @return status the widget allowed key
	 */
	static public boolean isAllowedKey(String value) {
		// A null value stands for the "all" entry, both here and in addAllowedKey. A null query
		// matches only after addAllowedKey(null).
		if(value==null){
			return SessionState.allowedKeys.contains("all");
		} else {
			return SessionState.allowedKeys.contains(value);
		}
	}	
	
	/**
	 * Add allowed key
	 * 
	 * @param key widget property value
	 */
	static public void addAllowedKey(String key) {
		if(key==null){
			SessionState.allowedKeys.add("all");
		} else {
			// The list keeps duplicates; adding a key twice stores it twice.
			SessionState.allowedKeys.add(key);
		}
	}	
	
	/**
	 * Checks whether the id is blocked
	 * 
	 * @param key chat id
	 */
	static public boolean isBlockedId(String key) {
		// Null is never reported blocked, even though addBlockedId accepts it.
		return key != null && SessionState.blockedIds.contains(key);
	}	

	/**
	 * Add blocked id
	 * 
	 * @param key chat id
	 */
	static public void addBlockedId(String key) {
		// No duplicate check; the same id can be stored more than once.
		SessionState.blockedIds.add(key);
	}	
	
	/**
	 * Indicate temporary view status
	 * 
	 * @param key flag key
	 */
	static public void setFlag(String key) {
		SessionState.flags.put(key,true);
	}	
	
	/**
	 * Gets refresh running state
	 * 
	 * @return status the refresh running state
	 */
	static public boolean isRefreshing() {
		return SessionState.refreshing;
	}

	/**
	 * Gets force refresh state
	 * 
	 * @return status the force refresh state
	 */
	static public boolean isForceRefresh() {
		return SessionState.forceRefresh;
	}

	/**
	 * Gets dirty state
	 * 
	 * @return status the dirty state
	 */
	static public boolean isDirty() {
		return SessionState.dirty;
	}

	/**
	 * Marks the state dirty
	 * 
	 * @param refresh the force refresh state
	 */
	static public void requestRefresh(boolean refresh) {
		// Always marks dirty and overwrites any earlier force flag with the new value.
		SessionState.dirty = true;
		SessionState.forceRefresh = refresh;
	}	

	/**
	 * Clear dirty state
	 */
	static public void clearDirty() {
		// Leaves forceRefresh as it was, so the next requestRefresh sets it again.
		SessionState.dirty = false;
	}	
	
	/**
	 * Sets conversation view open status
	 * 
	 * @param status conversation view open status
	 */
	static public void setConversationOpen(boolean status) {
		SessionState.conversationOpen = status;
	}

	/**
	 * Gets chat event listener
	 * 
	 * @return listener ChatEventListener object
	 */
	public static ChatEventListener getChatListener() {
		return chatListener;
	}

	/**
	 * Sets chat event listener
	 *
	 * @param listener ChatEventListener object
	 */
	public static void setChatListener(ChatEventListener listener) {
		chatListener = listener;
	}

	/**
	 * Gets launcher shown status
	 *
	 * @return launcherShown launcher show status
	 */
	public static boolean isLauncherShown() {
		return launcherShown;
	}

	/**
	 * Sets launcher shown status
	 *
	 * @param hasShown launcher show status
	 */
	public static void setLauncherShown(boolean hasShown) {
		launcherShown = hasShown;
		SharedPreferences deviceCache = UiUtils.getPreferences();
		SharedPreferences.Editor editor = deviceCache.edit();
		// Readers must use this exact key spelling, "showLaucher".
		editor.putBoolean("showLaucher", hasShown);
		editor.apply();
	}
}
