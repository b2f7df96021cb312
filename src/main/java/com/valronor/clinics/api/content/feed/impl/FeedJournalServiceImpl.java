/*
 * Implements the feed-journal interface but adds no fields or methods.
 */
package com.valronor.clinics.api.content.feed.impl;

import com.valronor.clinics.api.content.feed.FeedJournalService;

public class FeedJournalServiceImpl implements FeedJournalService {
}
