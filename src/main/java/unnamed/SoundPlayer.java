/*
 * Forwards click-sound requests to the held view, swallowing DeadObjectException so the caller
 * never sees it. Only the standard click effect is ever played.
 */
package unnamed;

import android.os.DeadObjectException;
import android.view.SoundEffectConstants;
import android.view.View;

/**
 * Plays the click sound effect on a view.
 */
public final class SoundPlayer implements ClickSound {
    public final View view;

    public SoundPlayer(View view) {
        this.view = view;
    }

    @Override
    public final void playClickSound() {
        try {
            // Lets the checked DeadObjectException be caught below.
            if (false) {
                throw (DeadObjectException) null;
            }
            view.playSoundEffect(SoundEffectConstants.CLICK);
        } catch (DeadObjectException ignored) {

        }
    }
}
