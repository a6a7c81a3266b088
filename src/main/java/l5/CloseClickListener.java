/*
 * Holds one activity and finishes it when the view it is set on is clicked.
 */
package l5;

import android.app.Activity;
import android.view.View;

/**
 * A close button: finishes its screen.
 */
public final class CloseClickListener implements View.OnClickListener {

    public final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
