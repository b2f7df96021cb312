/*
 * Implements the article-PDF interface but adds no fields or methods.
 */
package com.valronor.clinics.api.content.download.impl;

import com.valronor.clinics.api.content.download.DownloadArticlePdfService;

public class DownloadArticlePdfServiceImpl implements DownloadArticlePdfService {
}
