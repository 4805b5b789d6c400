// Stand-in for the Alchemy push SDK's com.welnetra.alchemy.push.gcm.GcmMessage (not published).
// Called members only: wraps a GCM message's extras; its data is the "data" extra (JSON text) when present, else
// the string extras as one JSON object.
package com.welnetra.alchemy.push.gcm;

import android.os.Bundle;

import org.json.JSONObject;

public class GcmMessage {
    private final Bundle extras;

    public GcmMessage(Bundle extras) {
        this.extras = extras;
    }

    String data() {
        String data = extras.getString("data");
        if (data != null) {
            return data;
        }
        JSONObject json = new JSONObject();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) {
                try {
                    json.put(key, value);
                } catch (org.json.JSONException ignored) {
                }
            }
        }
        return json.toString();
    }
}
