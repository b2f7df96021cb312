/*
 * Declares no methods, so implementing it asks nothing of a class.
 */
package com.valronor.clinics.api.ae.ip;

public interface UsageTrackingService {
}
