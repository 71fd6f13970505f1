/*
 * Uploads one packed feedback record off the main thread and reports the outcome through
 * CustomerService alerts.
 */
package org.cocos2dx.FishGame;

import org.cocos2dx.lib.HttpHelper;
import org.json.JSONObject;

final class FeedbackSubmitThread extends Thread {
    FeedbackSubmitThread(String data) {
        super();
        this.data = data;
    }

    public final void run() {
        try {
            String result = HttpHelper.post(
                    "https://stats.example/?s/feedback",
                    data);
            // A reply that is not JSON or lacks status throws and lands in the failure path below.
            JSONObject object = new JSONObject(result);
            String status = object.getString("status");
            // On success the form is closed and both flags are cleared, so a new form can be
            // opened later.
            if (status.equals("ok")) {
                CustomerService
                        .showAlert(R.string.strCustomerServiceSendSuccess);
                CustomerService.dialog.dismiss();
                CustomerService.sending = false;
                CustomerService.dialogShowing = false;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any other status or an exception shows the failure alert and clears only sending, which
        // leaves the form open for a retry.
        CustomerService
                .showAlert(R.string.strCustomerServiceSendFaild);
        CustomerService.sending = false;
    }

    private final String data;
}
