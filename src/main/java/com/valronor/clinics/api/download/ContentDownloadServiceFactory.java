package com.valronor.clinics.api.download;

/**
 * <p>Factory - Content Download Service(s)</p>
 */
public abstract class ContentDownloadServiceFactory {
}
