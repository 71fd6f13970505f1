package org.cocos2dx.FishGame;

import android.view.View;

final class DialPhoneListener implements View.OnClickListener {
    final CustomerServiceDialogTask owner;

    DialPhoneListener(CustomerServiceDialogTask owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        CustomerService.dialCustomerService();
    }
}
