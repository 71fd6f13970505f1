/*
 * Handles the app-info reply for a JalvaTia instance: the raw response text replaces box.appInfo
 * with a newly parsed AppInfo, then the message listener, if one is set, gets onUpdated; errors
 * are only logged.
 */
package com.jalvatia;

import com.jalvatia.exception.PBException;
import com.jalvatia.listener.ReturnListener;
import com.jalvatia.util.Logger;

class AppInfoCallback implements ReturnListener{

    final JalvaTia box;
    
    AppInfoCallback(JalvaTia  box){
        this.box = box;
    }
    
    @Override
    public void onReturn(String response) {
        Logger.d("Jalvatia", response);
        box.appInfo = new AppInfo(response);
        if(null != box.msgListener){
            box.msgListener.onUpdated();
        }
        
    }
    
    @Override
    public void onReturnError(PBException error) {
        Logger.d("Jalvatia", "requestInfo error:" + error.getErrorCode());

    }
}
