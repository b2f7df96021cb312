package com.valronor.clinics.api.content.download;

/**
 * Content service; no call of it is used by the app yet.
 */
public interface DownloadArticlePdfService {
}
