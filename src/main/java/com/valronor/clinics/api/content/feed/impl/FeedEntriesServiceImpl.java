/*
 * Implements the feed-entries interface but adds no fields or methods.
 */
package com.valronor.clinics.api.content.feed.impl;

import com.valronor.clinics.api.content.feed.FeedEntriesService;

public class FeedEntriesServiceImpl implements FeedEntriesService {
}
