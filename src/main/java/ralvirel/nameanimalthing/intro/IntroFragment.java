package ralvirel.nameanimalthing.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ralvirel.nameanimalthing.R;

/**
 * One page of the intro pager: a label above a screenshot.
 */
public class IntroFragment extends Fragment {

    private static final String ARG_LABEL = "label";
    private static final String ARG_IMAGE = "image";

    /**
     * Used by the framework when it recreates the page; the arguments come back with it.
     */
    public IntroFragment() {
    }

    public IntroFragment(String label, int imageId) {
        Bundle args = new Bundle();
        args.putString(ARG_LABEL, label);
        args.putInt(ARG_IMAGE, imageId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        ((TextView) view.findViewById(R.id.intro_label)).setText(getArguments().getString(ARG_LABEL));
        ((ImageView) view.findViewById(R.id.intro_image)).setImageResource(getArguments().getInt(ARG_IMAGE));
        return view;
    }
}
