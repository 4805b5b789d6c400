// Stand-in for the Alchemy push SDK's com.welnetra.alchemy.push.AlchemyNotificationOpenResult (not published).
// Called members only: the opened push.
package com.welnetra.alchemy.push;

public class AlchemyNotificationOpenResult {
    public NotificationPayload payload;
}
