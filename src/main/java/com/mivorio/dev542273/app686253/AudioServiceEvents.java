/*
 * Namespace for the enum of playback states; it cannot be instantiated.
 */
package com.mivorio.dev542273.app686253;

public final class AudioServiceEvents {
    private AudioServiceEvents() {
    }

    /**
     * States that the audio service broadcasts.
     */
    public enum State {
        Playing, Paused, Stopped
    }
}
