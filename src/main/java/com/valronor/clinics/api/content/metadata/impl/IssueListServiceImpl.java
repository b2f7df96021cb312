/*
 * Implements the issue-list interface but adds no fields or methods.
 */
package com.valronor.clinics.api.content.metadata.impl;

import com.valronor.clinics.api.content.metadata.IssueListService;

public class IssueListServiceImpl implements IssueListService {
}
