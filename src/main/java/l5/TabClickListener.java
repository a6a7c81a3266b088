/*
 * One listener class serves four views of ClockBackgroundActivity, told apart by the code fixed at
 * construction: code 3 finishes the screen, and any other code is passed unchanged to selectTab as
 * a tab index.
 */
package l5;

import android.view.View;

import com.ixnovex.clock.ClockBackgroundActivity;

/**
 * ClockBackgroundActivity's tabs (0..2 select that tab) and its close button (3).
 */
public final class TabClickListener implements View.OnClickListener {

    public final ClockBackgroundActivity activity;
    public final int code;

    public TabClickListener(ClockBackgroundActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // Only 3 is checked, so every other code reaches selectTab as it is; callers give only 0,
        // 1 or 2.
        if (code == 3) {
            activity.finish();
        } else {
            activity.selectTab(code);
        }
    }
}
