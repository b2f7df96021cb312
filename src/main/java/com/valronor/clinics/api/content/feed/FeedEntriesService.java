package com.valronor.clinics.api.content.feed;

/**
 * Content service; no call of it is used by the app yet.
 */
public interface FeedEntriesService {
}
