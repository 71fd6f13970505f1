/*
 * Result listener for FixedAdView. While the view's destroyed flag is false, it posts each outcome
 * to the view's handler: failures as FixedAdFailRunnable, AdResponse results as
 * FixedAdReturnRunnable.
 */
package com.jalvatia.view;

import com.jalvatia.data.AdResponse;
import com.jalvatia.data.BaseResponse;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.ResultListener;

class FixedAdListener implements ResultListener {
	final FixedAdView view;

	FixedAdListener(FixedAdView view) {
		this.view = view;
	}
	
	@Override
	public void onReturnFailed(PBException e) {
		if (!this.view.destroyed) {
			this.view.handler.post(new FixedAdFailRunnable(
					this, e));
		}
	}

	@Override
	public void onReturnSuccess(BaseResponse dResponse) {
		// A result that is not an AdResponse is ignored, even before the destroyed flag is
		// checked.
		if (!(dResponse instanceof AdResponse)) {
			return;
		}
		
		if (this.view.destroyed) {
			return;
		}
		
		AdResponse response = (AdResponse)dResponse;
		this.view.handler.post(
				new FixedAdReturnRunnable(this, response));
	}
}
