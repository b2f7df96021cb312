/*
 * Implements the feed-app interface but adds no fields or methods.
 */
package com.valronor.clinics.api.content.feed.impl;

import com.valronor.clinics.api.content.feed.FeedAppService;

public class FeedAppServiceImpl implements FeedAppService {
}
