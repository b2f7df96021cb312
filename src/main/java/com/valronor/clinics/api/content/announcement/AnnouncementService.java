package com.valronor.clinics.api.content.announcement;

/**
 * Content service; no call of it is used by the app yet.
 */
public interface AnnouncementService {
}
