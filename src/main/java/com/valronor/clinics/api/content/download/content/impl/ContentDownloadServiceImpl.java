/*
 * Implements the content-download interface but adds no fields or methods.
 */
package com.valronor.clinics.api.content.download.content.impl;

import com.valronor.clinics.api.content.download.content.ContentDownloadService;

public class ContentDownloadServiceImpl implements ContentDownloadService {
}
