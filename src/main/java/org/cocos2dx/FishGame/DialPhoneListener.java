/*
 * Opens the dialer with the support number when the underlined phone text is tapped.
 */
package org.cocos2dx.FishGame;

import android.view.View;

final class DialPhoneListener implements View.OnClickListener {
    public final void onClick(View v) {
        CustomerService.dialCustomerService();
    }
}
