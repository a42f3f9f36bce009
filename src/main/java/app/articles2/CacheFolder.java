/*
 * Gives a fixed subfolder of the app cache, preferring external cache and falling back to internal
 * cache when there is none. It recreates the folder if it was deleted, and getFile returns null
 * for absent files.
 */
package app.articles2;

import android.content.Context;

import java.io.File;

public class CacheFolder {
	private File folder;

	public CacheFolder(Context context) {

		File baseDir = context.getExternalCacheDir();
		if (baseDir == null) {
			baseDir = context.getCacheDir();
		}

		folder = new File(baseDir, "Mobilisten");
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	public File getFolder() {
		if(!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}

	public File getFile(String name) {
		File curf = new File(getFolder(), name);
		if (curf.exists()) {
			return curf;
		}
		return null;
	}
}
