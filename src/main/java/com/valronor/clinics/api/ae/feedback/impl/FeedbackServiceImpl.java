/*
 * Empty implementation of the feedback service, which requires no methods.
 */
package com.valronor.clinics.api.ae.feedback.impl;

import com.valronor.clinics.api.ae.feedback.FeedbackService;

public class FeedbackServiceImpl implements FeedbackService {
}
