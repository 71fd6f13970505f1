/*
 * Forwards a click on the bound view to the game as a back key.
 */
package org.cocos2dx.xiaomi.box;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
        XiaoMiBoxOverlay.sendBack();
	}
}
