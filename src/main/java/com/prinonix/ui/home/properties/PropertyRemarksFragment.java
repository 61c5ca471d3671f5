/*
 * Reads the remarks string from the fragment arguments in onCreate and puts it into the layout's
 * remarks text view in onCreateView. Supply it through newInstance.
 */
package com.prinonix.ui.home.properties;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinonix.R;

/**
 * One remarks page of the property detail tabs: shows the remarks text it is given.
 */
public class PropertyRemarksFragment extends Fragment {

    /**
     * Key under which newInstance stores the remarks and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";

    private String remarks;

    public PropertyRemarksFragment() {
    }

    /**
     * param1 becomes the remarks text. It is stored in the arguments Bundle, which the system
     * keeps when it recreates the fragment.
     */
    public static PropertyRemarksFragment newInstance(String param1, String param2) {
        PropertyRemarksFragment fragment = new PropertyRemarksFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, remarks stays null when the text view is filled.
        if (getArguments() != null) {
            remarks = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_property_remarks, container, false);
        ((TextView) view.findViewById(R.id.tv_remarks)).setText(remarks);
        return view;
    }
}
