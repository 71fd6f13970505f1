/*
 * Forwards a click on the bound view to the game as an up key.
 */
package org.cocos2dx.xiaomi.box;

import android.view.View;

final class UpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        XiaoMiBoxOverlay.sendUp();
    }
}
