/*
 * Posts show and remove tasks to CocosHelper's UI handler; show is posted only when native code
 * reports ad support, remove always. The shown view is kept in innerAd so remove can close it.
 */
package org.cocos2dx.lib;

import com.jalvatia.JalvaTia;
import com.jalvatia.view.InnerAdView;

/**
 * The engine's inner ad, shown and removed through JalvaTia when the engine supports ads.
 */
public class AdManager {
	static InnerAdView innerAd;

	public static boolean isSupportAds() {
		return NativeWrapper.nativeIsSupportAds();
	}

	public static void showInnerAd() {
		if (isSupportAds()) {
			CocosHelper.getHandler().post(new InnerAdTask(true));
		}
	}

	public static void removeInnerAd() {
		CocosHelper.getHandler().post(new InnerAdTask(false));
	}

	static void show() {
		InnerAdView shown = JalvaTia.getInstance().showInnerAd(CocosHelper.getActivity());
		// A null result leaves any earlier view in innerAd.
		if (shown != null) {
			innerAd = shown;
		}
	}

	static void remove() {
		if (innerAd != null) {
			JalvaTia.getInstance().closeInnerAd(CocosHelper.getActivity(), innerAd);
			// Clearing it makes a second remove do nothing.
			innerAd = null;
		}
	}
}
