/*
 * Runs one ad-server request on a pool thread and reports a parsed AdResponse to a ResultListener.
 * The URL is the request's base plus its query part, and a POST also carries the request's entity.
 * Network errors, empty replies and non-success replies all go to onReturnFailed.
 */
package com.jalvatia;

import android.text.TextUtils;

import com.jalvatia.net.ResourceLoader;
import com.jalvatia.data.AdResponse;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.ResultListener;
import com.jalvatia.request.RequestBase;
import com.jalvatia.util.Logger;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;

class ParsedRequestTask implements Runnable{
    
    final JalvaTia box;
    final ResultListener listener;
    final String method;
    final RequestBase request;
    
    ParsedRequestTask(JalvaTia box, RequestBase request, String method, ResultListener listener){
        this.box = box;
        this.request = request;
        this.method = method;
        this.listener = listener;
    }

    @Override
    public void run() {
        String url = request.getUrl() + request.getGetMethodUrl();
        
        HttpEntity entity = null;
        // Only POST builds an entity; if encoding fails the entity stays null and the request is
        // still sent without a body.
        if ("POST".equals(method)) {
            try {
                entity = request.getEntity();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String jsonstring = null;
            try {
                
                jsonstring = ResourceLoader.getInstance(box.activity).getResource(String.class, url, method, entity);
               
                
            } catch (PBException e) {
                e.printStackTrace();
                // A network failure reaches the listener as the loader's own exception, and the
                // run stops there.
                if(null != listener){
                    listener.onReturnFailed(e);
                }
                return;
            }

        if (!TextUtils.isEmpty(jsonstring)) {
            Logger.i("Jalvatia", "[[response]]:" + jsonstring);
            AdResponse info = new AdResponse();
            info.parse(jsonstring);
            if(null != listener){
                // Success needs both an OK result and error code 0. A reply that reports other
                // SDKs (a count above 0) is also passed to onReturnSuccess, even with a non-zero
                // error code.
                if(info.isResultOK() && info.getError() == 0){
                    listener.onReturnSuccess(info);
                }else if(info.getOtherSDKs() > 0){  //外部SDK源
                    listener.onReturnSuccess(info);
                }else{
                    listener.onReturnFailed(new PBException(info.getError()));
                }
            }
            
        } else {
            Logger.i("Jalvatia", "[[response]]: null");
            if(null != listener){
                // An empty or null body is reported as error -500.
                listener.onReturnFailed(new PBException(-500));
            }
        }
        
    }
}
