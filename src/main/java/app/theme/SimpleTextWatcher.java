/*
 * Supplies empty afterTextChanged and beforeTextChanged bodies, so subclasses only need to
 * implement onTextChanged.
 */
package app.theme;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void afterTextChanged(Editable editable) {
    }
    
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }
}
