package com.valronor.clinics.callback;

/**
 * <h1>IArticleIssueMediaListener</h1>
 * <p>
 * An interface used for audio, video and image list updates.
 *
 */
public interface IArticleIssueMediaListener
{
    /**
     * fileType is a bare int, so sender and listener must agree on its codes.
     */
    void onMediaDownloadStatusChanged(final String fileName, final String title, final int fileType);
}
