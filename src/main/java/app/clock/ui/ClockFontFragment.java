package app.clock.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.ixnovex.clock.AnalogClockDial;
import com.ixnovex.clock.R;

import app.theme.PageIndexHolder;
import app.theme.FontNames;

/**
 * One font page: the font's name and the dial drawn in that font. The page index is the one that
 * the pager adapter set in PageIndexHolder.index right before creating this fragment; it is kept
 * in the arguments, so a page that the system recreates shows the same font.
 */
public final class ClockFontFragment extends Fragment {

    /** Font resources in the order of FontNames.fontNames. */
    public static final int[] FONTS = {R.font.convergence, R.font.autour_one, R.font.berkshire_swash,
            R.font.diplomata, R.font.ewert, R.font.fredericka_the_great, R.font.griffy, R.font.happy_monkey,
            R.font.irish_grover, R.font.joti_one, R.font.kumar_one, R.font.luckiest_guy, R.font.mystery_quest,
            R.font.new_rocker, R.font.orbitron_bold, R.font.press_start_2p, R.font.quando, R.font.ribeye_marrow,
            R.font.sonsie_one, R.font.trade_winds, R.font.uncial_antiqua, R.font.vast_shadow};

    public ClockFontFragment() {
        Bundle args = new Bundle();
        args.putInt("page", PageIndexHolder.index);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clock_font, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int page = requireArguments().getInt("page");
        Typeface font = ResourcesCompat.getFont(requireContext(), FONTS[page]);
        TextView name = view.findViewById(R.id.tvFontName);
        name.setText(FontNames.fontNames[page]);
        name.setTypeface(font);
        AnalogClockDial dial = view.findViewById(R.id.analogClockDial);
        dial.setHoursValuesTypeFace(font);
        dial.setClockFont(page);
    }
}
