package com.valronor.clinics.callback;

/**
 * An interface used for download options related to audio and video.
 */
public interface OnMediaListOptionClickListener
{

    /**
     * Fired when option download icon click of recycler view item.
     *
     * @param position item click position.
     */
    void onDownloadOptionClick(final int position);

    /**
     * Fired when option play icon click of recycler view item.
     *
     * @param position item click position.
     */
    void onPlayOptionClick(final int position, final String fileName, final String title);
}
