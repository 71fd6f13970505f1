/*
 * Forwards a click on the bound view to the game as a down key.
 */
package org.cocos2dx.xiaomi.box;

import android.view.View;

final class DownClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        XiaoMiBoxOverlay.sendDown();
    }
}
