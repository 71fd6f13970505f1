/*
 * Runs one request on a pool thread and hands the unparsed reply text to a ReturnListener; the
 * app-info, virtual-goods and purchase calls use this path. The URL and entity are built as in the
 * parsed variant. Any non-empty body counts as success, because no result or error field is
 * inspected here.
 */
package com.jalvatia;

import android.text.TextUtils;

import com.jalvatia.net.ResourceLoader;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.ReturnListener;
import com.jalvatia.request.RequestBase;
import com.jalvatia.util.Logger;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;

class RawRequestTask implements Runnable {

    final JalvaTia box;
    final ReturnListener listener;
    final String method;
    final RequestBase request;
    
    RawRequestTask(JalvaTia box, RequestBase request, String method, ReturnListener listener){
        this.box = box;
        this.request = request;
        this.method = method;
        this.listener = listener;
    }

    @Override
    public void run() {
        
        String url = request.getUrl() + request.getGetMethodUrl();
        
        HttpEntity entity = null;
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
                // Loader failures go to onReturnError and end the run; AppInfoCallback, for one,
                // only logs them.
                if(null != listener){
                    listener.onReturnError(e);
                }
                return;
            }

        if (!TextUtils.isEmpty(jsonstring)) {
            Logger.i("Jalvatia", "[[response]]:" + jsonstring);
            // Non-empty text is passed on unchanged, and the listener does its own parsing, as
            // AppInfoCallback does by building an AppInfo.
            if(null != listener){
                listener.onReturn(jsonstring);
            }
        } else {
            Logger.i("Jalvatia", "[[response]]: null");
            if(null != listener){
                // Empty or null text is reported as error -500, the same code the parsed variant
                // uses.
                listener.onReturnError(new PBException(-500));
            }
        }
        
    }
    
    
}
