package com.valronor.clinics.api.content.metadata;

/**
 * Content service; no call of it is used by the app yet.
 */
public interface IssueListService {
}
