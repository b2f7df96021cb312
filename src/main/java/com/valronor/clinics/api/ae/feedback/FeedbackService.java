package com.valronor.clinics.api.ae.feedback;

/**
 * AE service; no call of it is used by the app yet.
 */
public interface FeedbackService {
}
