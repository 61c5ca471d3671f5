/*
 * Settings screen fragment that shows the host activity's toolbar with a fixed title. It lets the
 * user pick a classic or satellite map style, toggle three boolean preferences, and open three
 * bundled HTML pages. onCreateView inflates the layout, and bindViews then looks up the views,
 * applies the bold heading font and calls manageSwitches. Only after that is the stored map type
 * read to highlight one style. Map style and switch states go through the BaseFragment loadPref,
 * loadBoolPref and savePref helpers, and onClick writes the map style back when a style image is
 * tapped.
 */
package com.prinonix.ui.home.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinonix.R;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.ui.home.settings.weblinks.LinksActivity;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.INXTextView;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag, the class's simple name; used when reading the switch preferences throws.
     */
    private static final String TAG = SettingsFragment.class.getSimpleName();

    private LinearLayout llPrivacy;
    private LinearLayout llMobileChoice;
    private LinearLayout llTerms;
    /**
     * Two images per map style, a black one and an orange one; the orange one marks the selected
     * style, and onCreateView and onClick swap which of each pair is visible.
     */
    ImageView imgClassicBlack, imgClassicOrange, imgSatelliteBlack, imgSatelliteOrange;

    /**
     * Each switch mirrors one boolean preference: app feature updates, saved searches or saved
     * homes.
     */
    private SwitchCompat switchAppFeatures, switchSavedSearch, switchSavedHomes;


    public SettingsFragment() {
    }


    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for options-menu callbacks such as onPrepareOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //set the title of activity at toolbar
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // The toolbar belongs to the host activity, not this fragment's layout, so the title set
        // here shows on the activity's shared toolbar; the cast above requires the host to be an
        // AppCompatActivity.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        INXTextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText("Settings");
        title.setClickable(false);
        title.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        // Views must be bound first, because the map-type check below sets visibility on image
        // fields that bindViews assigns.
        bindViews(view);
        // Only the exact value "satellite" highlights satellite; any other stored value, or none
        // at all, highlights classic. For example, a stored "classic" and a null preference both
        // show the orange classic image and hide the black one.
        if (loadPref(PrefKey.mapType) != null) {
            if (loadPref(PrefKey.mapType).equals("satellite")) {
                imgSatelliteOrange.setVisibility(View.VISIBLE);
                imgSatelliteBlack.setVisibility(View.GONE);
            } else {
                imgClassicOrange.setVisibility(View.VISIBLE);
                imgClassicBlack.setVisibility(View.GONE);
            }
        } else {
            imgClassicOrange.setVisibility(View.VISIBLE);
            imgClassicBlack.setVisibility(View.GONE);
        }
        return view;
    }

    //initializing views elements.
    private void bindViews(View view) {

        INXTextView tvMapStyle = view.findViewById(R.id.tv_map_style);
        INXTextView tvLegalInformation = view.findViewById(R.id.tv_legal_information);
        INXTextView tvNotifications = view.findViewById(R.id.tv_notifications);
        INXTextView tvHelpFeedback = view.findViewById(R.id.tv_help_feedback);

        // Loads the Optima font from the app's asset folder each time the views are bound.
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/OPTIMA.TTF");
        // The headings use a bold version of the bundled Optima font.
        Typeface boldFace = Typeface.create(face, Typeface.BOLD);
        tvLegalInformation.setTypeface(boldFace);
        tvMapStyle.setTypeface(boldFace);
        tvNotifications.setTypeface(boldFace);
        tvHelpFeedback.setTypeface(boldFace);

        llPrivacy = view.findViewById(R.id.ll_act_setting_mobile_privacy);
        llMobileChoice = view.findViewById(R.id.ll_act_setting_mobile_choices);
        llTerms = view.findViewById(R.id.ll_act_setting_terms);

        imgClassicBlack = view.findViewById(R.id.img_classic_black);
        imgClassicOrange = view.findViewById(R.id.img_classic_orange);
        imgSatelliteBlack = view.findViewById(R.id.img_satellite_black);
        imgSatelliteOrange = view.findViewById(R.id.img_satellite_orange);

        switchAppFeatures = view.findViewById(R.id.switch_app_features);
        switchSavedHomes = view.findViewById(R.id.switch_saved_homes);
        switchSavedSearch = view.findViewById(R.id.switch_saved_searches);
        // Restores the three switch states from preferences and attaches their change listeners.
        manageSwitches();
        //set the click listener on each action.
        llPrivacy.setOnClickListener(this);
        llMobileChoice.setOnClickListener(this);
        llTerms.setOnClickListener(this);
        // The orange images get the listener too, but onClick has no case for them, so tapping the
        // already selected style changes nothing.
        imgClassicBlack.setOnClickListener(this);
        imgClassicOrange.setOnClickListener(this);
        imgSatelliteBlack.setOnClickListener(this);
        imgSatelliteOrange.setOnClickListener(this);

    }

    /**
     * Restores switch states, then attaches listeners that save every later toggle. A switch is
     * only ever set to checked here, so a false or absent preference leaves the layout's default
     * state.
     */
    private void manageSwitches() {

        // If any preference read throws, the method logs and returns before any listener is
        // attached, so toggles made afterwards on this view are not saved.
        try {
            if (loadBoolPref(PrefKey.EnableSavedHome)) {
                switchSavedHomes.setChecked(true);
            }
            if (loadBoolPref(PrefKey.EnableSavedSearch)) {
                switchSavedSearch.setChecked(true);

            }
            if (loadBoolPref(PrefKey.EnableSavedAppUpdates)) {
                switchAppFeatures.setChecked(true);

            }
        } catch (Exception e) {
            Log.d(TAG, "manageSwitches() called in catch");
            return;
        }
        // Listeners are attached only after the initial setChecked calls, so restoring the saved
        // state does not trigger savePref.
        switchAppFeatures.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle writes the new state under the same key manageSwitches reads.
                savePref(PrefKey.EnableSavedAppUpdates, isChecked);
                switchAppFeatures.setChecked(isChecked);

            }
        });


        switchSavedSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                savePref(PrefKey.EnableSavedSearch, isChecked);
                switchSavedSearch.setChecked(isChecked);
            }
        });
        switchSavedHomes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                savePref(PrefKey.EnableSavedHome, isChecked);
                switchSavedHomes.setChecked(isChecked);
            }
        });
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id: the three link rows open LinksActivity, and the two black style
        // images select a map style.
        switch (view.getId()) {
            case R.id.ll_act_setting_mobile_privacy:
                // LinksActivity reads the title and the asset URL from these extras and loads the
                // page in a WebView; the pages are bundled in the app's assets.
                startActivity(new Intent(getActivity(), LinksActivity.class)
                        .putExtra(LinksActivity.TITLE_ACT_LINK, getActivity().getResources().getString(R.string.privacy_policy))
                        .putExtra(LinksActivity.URL_ACT_LINK, "file:///android_asset/privacy.html"));
                break;

            case R.id.ll_act_setting_mobile_choices:
                startActivity(new Intent(getActivity(), LinksActivity.class)
                        .putExtra(LinksActivity.TITLE_ACT_LINK, getActivity().getResources().getString(R.string.mobile_choices))
                        .putExtra(LinksActivity.URL_ACT_LINK, "file:///android_asset/mobile.html"));
                break;

            case R.id.ll_act_setting_terms:
                startActivity(new Intent(getActivity(), LinksActivity.class)
                        .putExtra(LinksActivity.TITLE_ACT_LINK, getActivity().getResources().getString(R.string.tv_terms_of_user))
                        .putExtra(LinksActivity.URL_ACT_LINK, "file:///android_asset/terms.html"));
                break;
            // Selecting classic shows classic orange and satellite black, hides the other two, and
            // stores "classic", which onCreateView treats as non-satellite on the next visit.
            case R.id.img_classic_black:
                imgClassicBlack.setVisibility(View.GONE);
                imgClassicOrange.setVisibility(View.VISIBLE);
                imgSatelliteBlack.setVisibility(View.VISIBLE);
                imgSatelliteOrange.setVisibility(View.GONE);
                savePref(PrefKey.mapType, "classic");
                break;
            // Selecting satellite flips both pairs the other way and stores "satellite", the one
            // value onCreateView checks for.
            case R.id.img_satellite_black:
                imgSatelliteBlack.setVisibility(View.GONE);
                imgClassicOrange.setVisibility(View.GONE);
                imgSatelliteOrange.setVisibility(View.VISIBLE);
                imgClassicBlack.setVisibility(View.VISIBLE);
                savePref(PrefKey.mapType, "satellite");
                Log.e("Settings: ", loadPref(PrefKey.mapType) + "");
                break;
        }
    }

    interface OnFragmentInteractionListener {

    }

}
