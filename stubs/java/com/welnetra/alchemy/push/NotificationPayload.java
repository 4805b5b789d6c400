// Stand-in for the Alchemy push SDK's com.welnetra.alchemy.push.NotificationPayload (not published).
// Called members only: the push's JSON data read into title, body, uri, action and id.
package com.welnetra.alchemy.push;

import org.json.JSONObject;

public class NotificationPayload {
    public final String notificationID;
    public final String title;
    public final String body;
    public final String uri;
    public final String action;

    public NotificationPayload(JSONObject json) {
        notificationID = json.optString("id", null);
        title = json.optString("title", null);
        body = json.optString("body", json.optString("alert", null));
        uri = json.optString("uri", null);
        action = json.optString("action", null);
    }

    @Override
    public String toString() {
        return "NotificationPayload{id=" + notificationID + ", title=" + title + ", body=" + body
                + ", uri=" + uri + ", action=" + action + "}";
    }
}
