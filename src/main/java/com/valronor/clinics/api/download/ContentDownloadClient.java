package com.valronor.clinics.api.download;

/**
 * <p>Content Download Client</p>
 */
public interface ContentDownloadClient {
}
