// Stand-in for the Alchemy push SDK's com.welnetra.alchemy.push.AlchemyNotificationReceivedResult (not published).
// Called members only: the received push.
package com.welnetra.alchemy.push;

public class AlchemyNotificationReceivedResult {
    public NotificationPayload payload;
}
