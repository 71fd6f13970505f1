/*
 * Fetches a remote JSON switch configuration on a background thread and copies its values into the
 * shared JalvaTia fields. A GET through ResourceLoader yields the text. The "JalvaTia" object
 * supplies the impression interval and duration. The "other-sdks" and "scan" objects each set the
 * scan value, and "scan" also stores its "up" flag in ScanConfig.
 */
package com.jalvatia;

import android.text.TextUtils;

import com.jalvatia.net.ResourceLoader;
import com.jalvatia.exception.PBException;
import com.jalvatia.monitor.ScanConfig;
import com.jalvatia.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigFetcher implements Runnable{
    final JalvaTia box;
    final String url;
    ConfigFetcher(JalvaTia box, String url){
        this.box = box;
        this.url = url;
    }
    @Override
    public void run() {
        String jsonstring = null;
    
            try {
                // A fetch failure leaves jsonstring null, so the whole block below is skipped and
                // every field keeps its previous value.
                jsonstring = ResourceLoader.getInstance(box.activity).getResource(String.class, url, "GET", null);
                
            } catch (PBException e) {
                e.printStackTrace();
            }

        if (!TextUtils.isEmpty(jsonstring)) {
            Logger.d("Jalvatia", jsonstring);
            JSONObject json = null;
            try {
                json = new JSONObject(jsonstring);
                JSONObject config = json.getJSONObject("JalvaTia");
                
                // Missing keys fall back to 75 and 25, matching the field defaults. If the
                // "JalvaTia" object itself is absent, the JSONException skips both assignments.
                box.impressInterval = config.optInt("Impress-Interval", 75);
                box.impressDuration = config.optInt("Impress-Duration", 25);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // json is non-null whenever parsing succeeded, even if "JalvaTia" was missing, so
            // these sections are read independently of it.
            if(null != json){					
                try{
                JSONObject myjson = json.getJSONObject("other-sdks");
                box.scan = myjson.optInt("scan", 0);
                }catch(JSONException e){
                e.printStackTrace();
                }
            }
     
            if(null != json){		
                try{
                JSONObject myjson = json.getJSONObject("scan");
                // Runs after the "other-sdks" read, so when both objects exist this value wins; a
                // missing "scan" key reads as 0.
                box.scan = myjson.optInt("scan");
                // Only an "up" value of exactly 1 stores true; a missing key reads as 0 and stores
                // false.
                ScanConfig.getInstance(box.activity).setBoolean("switch", myjson.optInt("up")==1);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }
        
    }
}
