/*
 * Keeps the given Context, the AudioManager cast from its "audio" system service, and an h42
 * controller field that stays null until something assigns it.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public final class AudioState {

    public final AudioManager audioManager;
    public final Context context;
    public h42 controller;

    public AudioState(Context context) {
        this.context = context;
        Object service = context.getSystemService("audio");
        this.audioManager = (AudioManager)service;
    }
}
