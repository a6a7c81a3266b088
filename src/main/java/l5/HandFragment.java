package l5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.arbelkilani.clock.Clock;
import com.ixnovex.clock.R;

import app.theme.PageIndexHolder;

/**
 * One page of ClockHandActivity: the clock with needle style number page, the index that the
 * pager adapter set in PageIndexHolder.index right before creating this fragment; it is kept in
 * the arguments, so a page that the system recreates shows the same style.
 */
public final class HandFragment extends Fragment {

    public HandFragment() {
        Bundle args = new Bundle();
        args.putInt("page", PageIndexHolder.index);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Clock clock = (Clock) inflater.inflate(R.layout.fragment_clock_hand, container, false);
        clock.setNeedleStyle(requireArguments().getInt("page"));
        return clock;
    }
}
