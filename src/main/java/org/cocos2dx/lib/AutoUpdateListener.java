package org.cocos2dx.lib;

/**
 * Hears the update check's and the download's outcome: 0 is success, -1 failure.
 */
public interface AutoUpdateListener {
	/**
	 * errorCode 0 means AutoUpdater's version fields have been filled.
	 */
	void onCheckVersionResponse(int errorCode);

	void onDownloadApkResponse(int errorCode);
}
