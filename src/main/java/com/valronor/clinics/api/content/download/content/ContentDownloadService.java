package com.valronor.clinics.api.content.download.content;

/**
 * Content service; no call of it is used by the app yet.
 */
public interface ContentDownloadService {
}
