/*
 * Stand-in for Urban Airship's push manager (push service, not served by any registry): it keeps
 * the settings the app turns on and gives this installation a channel id of its own.
 */
package com.urbanairship.push;

import com.urbanairship.push.notifications.NotificationFactory;

import java.util.UUID;

public class PushManager {
    private final String channelId = UUID.randomUUID().toString();
    private boolean channelTagRegistrationEnabled;
    private boolean userNotificationsEnabled;
    private NotificationFactory notificationFactory;

    public void setChannelTagRegistrationEnabled(boolean enabled) { channelTagRegistrationEnabled = enabled; }
    public boolean getChannelTagRegistrationEnabled() { return channelTagRegistrationEnabled; }
    public void setUserNotificationsEnabled(boolean enabled) { userNotificationsEnabled = enabled; }
    public boolean getUserNotificationsEnabled() { return userNotificationsEnabled; }
    public void setNotificationFactory(NotificationFactory factory) { notificationFactory = factory; }
    public String getChannelId() { return channelId; }
}
