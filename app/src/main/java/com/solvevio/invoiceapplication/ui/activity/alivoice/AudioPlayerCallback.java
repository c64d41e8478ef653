/*
 * Declares two no-argument callbacks, playStart and playOver, for the start and end of audio
 * playback.
 */
package com.solvevio.invoiceapplication.ui.activity.alivoice;

public interface AudioPlayerCallback {
    void playStart();
    void playOver();
}
