package l5;

import android.view.View;

/**
 * Does nothing: it makes a panel's box clickable, so a tap inside it does not reach the mask
 * behind it, which closes the panel.
 */
public final class ConsumeClickListener implements View.OnClickListener {

    public static final ConsumeClickListener INSTANCE = new ConsumeClickListener();

    @Override
    public void onClick(View v) {
    }
}
