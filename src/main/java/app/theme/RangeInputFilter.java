package app.theme;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a field to a number of at most size.width whole digits and size.height decimals; an edit
 * that would leave anything else is refused.
 */
public final class RangeInputFilter implements InputFilter {

    public final IntPair size;

    public RangeInputFilter(IntPair size) {
        this.size = size;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        String decimals = size.height > 0 ? "(\\.\\d{0," + size.height + "})?" : "";
        return result.matches("\\d{0," + size.width + "}" + decimals) ? null : "";
    }
}
