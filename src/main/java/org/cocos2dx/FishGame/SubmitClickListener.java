/*
 * Validates the feedback form on submit and starts the upload only when every check passes.
 */
package org.cocos2dx.FishGame;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    public final void onClick(final View v) {
        // The checks run in this order, so during the three-minute wait no other message appears.
        if (!CustomerService.canSubmit()) {
            CustomerService
                    .showAlert(R.string.strCustomerServiceSubmitLater);
        } else if (!CustomerService.isContactValid()) {
            CustomerService
                    .showAlert(R.string.strCustomerServiceCollectContact);
        } else if (CustomerService.getMessageLength() < 6) {
            CustomerService
                    .showAlert(R.string.strCustomerServiceTextAtLeast);
        } else if (CustomerService.sending) {
            CustomerService
                    .showAlert(R.string.strCustomerServiceSending);
        } else {
            // Set before submitting so a second tap shows the sending alert; FeedbackSubmitThread
            // clears it.
            CustomerService.sending = true;
            CustomerService.submitFeedback();
        }
    }
}
