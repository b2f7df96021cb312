/*
 * Hands out the tag segmentation service; each getTagsService call creates a new TagsServiceImpl,
 * so no instance is shared between callers.
 */
package com.valronor.clinics.api.pushnotification;

import com.valronor.clinics.api.pushnotification.segmentation.TagsService;
import com.valronor.clinics.api.pushnotification.segmentation.impl.TagsServiceImpl;

/**
 * <p>Factory - PushNotification Service</p>
 */
public abstract class PushNotificationServiceFactory {

    public static TagsService getTagsService() {
        return new TagsServiceImpl();
    }
}
