package l5;

import android.content.DialogInterface;

/**
 * The dialog's OK button: the dialog closes by itself, so nothing more is done.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
