/*
 * Message listener whose only action on an update notification is to call refresh on the
 * RecommendedButton it was built with.
 */
package com.jalvatia.view;

import com.jalvatia.listener.MessageListener;

/**
 * 获取应用新版本要监听的更新状态
 * 
 */
class ButtonUpdateListener implements MessageListener {
	final RecommendedButton button;

	ButtonUpdateListener(RecommendedButton button) {
		this.button = button;
	}

	@Override
	public void onUpdated() {
		button.refresh();
	}
}
