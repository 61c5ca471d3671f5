/*
 * Hosts a bottom navigation bar whose tabs swap child screens into one container, and sets the
 * host activity's toolbar title to match each screen. A listing string arrives through newInstance
 * and the arguments, can be replaced later by a broadcast, and is passed to the map, spot and
 * agents screens when they are created. The map search screen is shown first; selecting a tab
 * replaces the content only when the container does not already hold that screen's class. The
 * receiver is registered in onCreateView and onResume and unregistered in onPause, using the
 * context stored in onAttach.
 */
package com.prinonix.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinonix.R;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.ui.chat.ChatFragment;
import com.prinonix.ui.home.agents.FindAnAgentFragment;
import com.prinonix.ui.home.nearbyagent.NearByAgentFrag;
import com.prinonix.ui.home.search_nearby.SearchNearbyFrag;
import com.prinonix.ui.home.spotview.SpotViewFragment;
import com.prinonix.util.CommonMethods;
import com.prinonix.widget.CustomTypefaceSpan;

public class BottomNavigationFragment extends BaseFragment {
    /**
     * Argument keys for the two strings passed to newInstance.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "BottomNavigationFragmen";

    private String mParam1;
    private String mParam2;
    /**
     * Replaces the listing string with the static value held by HomeActivity when a broadcast
     * whose action is the package name plus ".GetListing" arrives; other actions are ignored.
     * Screens already created keep the string they were built with; only screens built afterwards
     * see the new value.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(_context.getApplicationContext().getPackageName() + ".GetListing"))
                strData = HomeActivity.strGetListing;
        }
    };
    private OnFragmentInteractionListener mListener;
    private boolean isMainMap;


    public BottomNavigationFragment() {

    }

    /**
     * Stores both strings as arguments and also sets the listing string directly, so it is
     * available even before onCreate reads the arguments again.
     */
    public static BottomNavigationFragment newInstance(String param1, String param2) {
        BottomNavigationFragment fragment = new BottomNavigationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.strData = param1;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the arguments are the only source of the listing string, so it is restored
        // from the first argument here.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            strData = mParam1;
        }
        setHasOptionsMenu(true);


    }

    /**
     * Forwards the uri to the interaction listener when one is set; with no listener nothing
     * happens.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Context from onAttach, used to register and unregister the receiver and to build its action
     * string.
     */
    private Context _context;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _context = context;

    }

    /**
     * Loads the OPTIMA.TTF asset and spans it across the whole title, from index 0 to its length,
     * so the item's entire label uses that font.
     */
    private void applyFontToMenuItem(MenuItem menuItem) {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "OPTIMA.TTF");
        SpannableString newTitle = new SpannableString(menuItem.getTitle());
        newTitle.setSpan(new CustomTypefaceSpan("", font), 0, newTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(newTitle);
    }


    BottomNavigationView bottomNavigationView;
    private TextView tvTitle;
    private Toolbar toolbar;
    /**
     * strData is the listing string handed to each child screen as it is created.
     */
    private String strData, dayDifference;
    private SearchNearbyFrag fragSearchNearBy;
    private RelativeLayout rlContentBottomNavigation;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.d(TAG, "onCreateView: called");
        View view = inflater.inflate(R.layout.fragment_bottom_navigation, container, false);
        bottomNavigationView = view.findViewById(R.id.bottom_navigation);
        rlContentBottomNavigation = view.findViewById(R.id.content_bottom_navigation);
        // The toolbar belongs to the host activity, so its layout must contain a toolbar with a
        // toolbar_title view; the title starts as the map search label to match the first screen.
        toolbar = getActivity().findViewById(R.id.toolbar);
        tvTitle = toolbar.findViewById(R.id.toolbar_title);
        tvTitle.setBackgroundResource(R.color.colorAccent);
        tvTitle.setText("Map Search");
        getActivity().setTitle("");
        // Subscribes to the listing broadcast using the package-name action, the same action the
        // receiver checks.
        _context.registerReceiver(myReceiver, new IntentFilter(_context.getApplicationContext().getPackageName() + ".GetListing"));
        CommonMethods.removeShiftMode(bottomNavigationView);

        // Each menu item gets the font separately, and an exception on one item is printed while
        // the loop continues with the rest.
        for (int i = 0; i < bottomNavigationView.getMenu().size(); i++) {
            try {
                applyFontToMenuItem(bottomNavigationView.getMenu().getItem(i));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                                                                     @Override
                                                                     public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                                                                         // Every selection first clears isMainMap; only the
                                                                         // map tab sets it back to true.
                                                                         isMainMap = false;
                                                                         switch (item.getItemId()) {

                                                                             case R.id.action_spot:
                                                                                 // Each tab checks the class of what the container
                                                                                 // holds now, so reselecting the current tab keeps
                                                                                 // the existing screen and its state instead of
                                                                                 // building a new one.
                                                                                 if (!(getActivity().getSupportFragmentManager().findFragmentById(R.id.content_bottom_navigation) instanceof SpotViewFragment)) {
                                                                                     replaceFragment(new SpotViewFragment(strData), "Map Search", false);
                                                                                 }

                                                                                 return true;

                                                                             // The map tab keeps the new search screen in
                                                                             // fragSearchNearBy as well as showing it.
                                                                             case R.id.action_map:
                                                                                 Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.content_bottom_navigation);
                                                                                 isMainMap = true;
                                                                                 if (!(f instanceof SearchNearbyFrag)) {
                                                                                     fragSearchNearBy = new SearchNearbyFrag(strData);
                                                                                     replaceFragment(fragSearchNearBy, "Map Search", false);
                                                                                 }

                                                                                 return true;

                                                                             case R.id.action_nearby_agent:
                                                                                 if (!(getActivity().getSupportFragmentManager().findFragmentById(R.id.content_bottom_navigation) instanceof NearByAgentFrag))
                                                                                     replaceFragment(new NearByAgentFrag(), "Nearby Agent", false);

                                                                                 return true;

                                                                             case R.id.action_agents:
                                                                                 if (!(getActivity().getSupportFragmentManager().findFragmentById(R.id.content_bottom_navigation) instanceof FindAnAgentFragment)) {
                                                                                     // The agents tab picks its title and clickability
                                                                                     // from the signed-in user: an is_agent value of "1"
                                                                                     // gives the already-an-agent title, left
                                                                                     // non-clickable, while any other value or no user
                                                                                     // response gives the become-an-agent title made
                                                                                     // clickable.
                                                                                     if (CommonMethods.getUser_resp() != null) {
                                                                                         if (CommonMethods.getUser_resp().getData().getIs_agent().equals("1"))
                                                                                             replaceFragment(FindAnAgentFragment.newInstance(strData), "Already a Movil Agent", false);
                                                                                         else
                                                                                             replaceFragment(FindAnAgentFragment.newInstance(strData), "Become a Movil Agent", true);
                                                                                     } else
                                                                                         replaceFragment(FindAnAgentFragment.newInstance(strData), "Become a Movil Agent", true);
                                                                                 }
                                                                                 // Returning true marks the tapped item as selected;
                                                                                 // ids with no case fall through to false and the
                                                                                 // selection is not shown.
                                                                                 return true;

                                                                             case R.id.action_chat:
                                                                                 if (!(getActivity().getSupportFragmentManager().findFragmentById(R.id.content_bottom_navigation) instanceof ChatFragment))
                                                                                     replaceFragment(new ChatFragment(), "Chat", false);
                                                                                 return true;
                                                                         }

                                                                         return false;
                                                                     }
                                                                 }

        );
        // The first content is the map search screen, added without a tag and without changing the
        // toolbar, which already shows the map search title.
        getFragmentManager().beginTransaction().replace(R.id.content_bottom_navigation, SearchNearbyFrag.newInstance(strData)).commit();

        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        _context.registerReceiver(myReceiver, new IntentFilter(_context.getApplicationContext().getPackageName() + ".GetListing"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here stops listing updates while the fragment is paused.
        _context.unregisterReceiver(myReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Sets the toolbar title, then replaces the container's content with the given screen, tagged
     * by its simple class name. A true clickable makes the title tappable with a rounded
     * background; false makes it inert on the accent color. It reads the toolbar stored by
     * onCreateView, so it must not be called before that view is created.
     */
    public void replaceFragment(final Fragment fragment, String title, Boolean clickable) {
        TextView tvTitle;
        tvTitle = this.toolbar.findViewById(R.id.toolbar_title);
        tvTitle.setText(title);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_bottom_navigation, fragment, fragment.getClass().getSimpleName());
        if (clickable) {
            tvTitle.setClickable(true);
            tvTitle.setBackgroundResource(R.drawable.rounded_background);
        } else {
            tvTitle.setClickable(false);
            tvTitle.setBackgroundResource(R.color.colorAccent);
        }
        // The commit is scheduled rather than run immediately, so the title changes before the new
        // screen appears.
        fragmentTransaction.commit();
    }
}
