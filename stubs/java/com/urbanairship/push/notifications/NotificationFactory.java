/*
 * Stand-in for Urban Airship's notification factory type (push service, not served by any registry).
 */
package com.urbanairship.push.notifications;

public class NotificationFactory {
}
