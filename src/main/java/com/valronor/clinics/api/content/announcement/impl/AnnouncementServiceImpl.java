/*
 * Implements the announcement interface but adds no fields or methods.
 */
package com.valronor.clinics.api.content.announcement.impl;

import com.valronor.clinics.api.content.announcement.AnnouncementService;

public class AnnouncementServiceImpl implements AnnouncementService {
}
