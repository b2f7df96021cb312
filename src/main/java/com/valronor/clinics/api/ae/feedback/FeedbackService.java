/*
 * Marker type for the feedback service; it declares no methods.
 */
package com.valronor.clinics.api.ae.feedback;

public interface FeedbackService {
}
