/*
 * Implements the usage-tracking interface but adds no fields or methods.
 */
package com.valronor.clinics.api.ae.ip.impl;

import com.valronor.clinics.api.ae.ip.UsageTrackingService;

public class UsageTrackingServiceImpl implements UsageTrackingService {
}
