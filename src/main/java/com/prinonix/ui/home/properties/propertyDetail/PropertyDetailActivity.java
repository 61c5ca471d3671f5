/*
 * Shows one property listing passed in as JSON, lets the user toggle it as a favourite, and opens
 * the image, description, neighbourhood and chat screens. onCreate parses the listing, checks it
 * against the favourites list stored in preferences, and asks PropertyDetailPresenter to fetch the
 * full record. bindViews fills price, address and image from the passed listing straight away.
 * When the fetch returns, setDetailData fills the counts, builds the remarks tabs, closes the
 * progress dialog and keeps the detail JSON for the description and neighbourhood screens. The
 * favourites list is held in memory and rewritten to preferences on every toggle.
 */
package com.prinonix.ui.home.properties.propertyDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonix.R;
import com.prinonix.model.response.GetPropertyByIdResp;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.ui.base.BaseActivity;
import com.prinonix.ui.chat.InitiateChat;
import com.prinonix.ui.home.properties.PropertyDescriptionActivity;
import com.prinonix.ui.home.properties.propertyImages.PropertyImages;
import com.prinonix.ui.neighbourhood.ActNeighbourhood;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.ConnectionDetector;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.INXButton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PropertyDetailActivity extends BaseActivity implements View.OnClickListener, IPropertydetailView {

    private static final String TAG = "PropertyDetailActivity";
    private Context context;
    private ImageView ivPropertyImage, imgBack, imgFavourite;
    private TabLayout remarkstabLayout;
    private ViewPager viewPagerRemarks;
    /**
     * True when favouritePropertyData holds an entry with this listing's ID; it sets the heart
     * icon and decides whether a tap adds or removes.
     */
    private boolean isFavourite;
    private BottomSheetDialog bottomSheetDialog;
    private TextView tvNoOfbath, tvNoofbeds, tvPropertysqft, tvdays, tvPropertydetailAddress, tvPropertyPrice, tvPropertyDetail, tvPropertyNeighbourhood;
    private INXButton btnChatAboutProperty;
    /**
     * Listing parsed from the "propertyData" intent extra; it supplies the ID, price, address,
     * image path and coordinates used throughout the screen.
     */
    private PropertyBean propertyData;
    /**
     * propertyDetailJson is the fetched detail serialised by setDetailData; propertyDataJson is
     * the raw extra as received.
     */
    private String propertyDetailJson, propertyDataJson;
    /**
     * In-memory copy of the favourites stored under "favourite_property_detail"; it starts empty
     * so toggling works when nothing is stored yet.
     */
    private List<PropertyBean> favouritePropertyData;
    private PropertyDetailPresenter detailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_detail);
        context = PropertyDetailActivity.this;
        // Requires the "propertyData" extra to hold PropertyBean JSON, since the parsed listing is
        // dereferenced right after.
        propertyDataJson = getIntent().getStringExtra("propertyData");
        propertyData = new Gson().fromJson(propertyDataJson, PropertyBean.class);
        favouritePropertyData = new ArrayList<>();
        detailPresenter = new PropertyDetailPresenter(this);
        Log.e(TAG, "onCreate: " + propertyData.getLListingID());
        // Favourites are stored as a JSON array of PropertyBean; when the key is absent the list
        // stays empty and isFavourite keeps its default of false.
        String pref = loadPref("favourite_property_detail");
        if (pref != null) {
            Type listType = new TypeToken<ArrayList<PropertyBean>>() {
            }.getType();
            favouritePropertyData = new Gson().fromJson(pref, listType);
            // Stops at the first entry whose listing ID matches, e.g. stored IDs [A, B] with
            // current listing B give true on the second pass; with no match the flag ends false.
            for (PropertyBean bean : favouritePropertyData) {
                if (bean.getLListingID().equals(propertyData.getLListingID())) {
                    isFavourite = true;
                    break;
                } else {
                    isFavourite = false;
                }
            }
        }
        // The progress dialog is shown only when a request is actually sent; setDetailData
        // dismisses it.
        if (ConnectionDetector.isConnectingToInternet(context)) {
            showProgressDialog();
            detailPresenter.getPropertyDetail(propertyData.getLListingID());
        } else {
            doToast(getString(R.string.no_internet));
        }
        // The response callback is posted to the main thread and cannot run until onCreate
        // returns, so the views are bound before setDetailData writes to them.
        bindViews();
    }

    private void bindViews() {
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        imgFavourite = findViewById(R.id.imgFavourite);
        imgFavourite.setOnClickListener(this);
        // The favourite state only changes the icon for a logged-in user; a guest always sees the
        // same icon.
        if (CommonMethods.getUser_resp() != null) {
            if (isFavourite) {
                imgFavourite.setImageResource(R.drawable.ic_heart);
            } else {
                imgFavourite.setImageResource(R.drawable.ic_heart_fill);
            }
        } else {
            imgFavourite.setImageResource(R.drawable.ic_heart_fill);
        }
        ivPropertyImage = findViewById(R.id.iv_property_detail_image);
        tvPropertyPrice = findViewById(R.id.tv_property_detail_price);
        tvPropertydetailAddress = findViewById(R.id.tv_property_detail_address);
        tvPropertyDetail = findViewById(R.id.tv_property_details);
        tvPropertyNeighbourhood = findViewById(R.id.tv_property_neighbourhood);
        tvNoOfbath = findViewById(R.id.tv_property_detail_no_of_bath);
        tvNoofbeds = findViewById(R.id.tv_property_detail_no_of_beds);
        tvPropertysqft = findViewById(R.id.tv_property_detail_sqft);
        tvdays = findViewById(R.id.tv_property_detail_days);
        btnChatAboutProperty = findViewById(R.id.btn_chat_about_property_detail);
        btnChatAboutProperty.setOnClickListener(this);
        remarkstabLayout = findViewById(R.id.tab_layout);
        viewPagerRemarks = findViewById(R.id.pager_remarks);
        // Tapping a tab moves the pager; the reverse direction, swipe to tab, is wired in
        // setupViewPager.
        remarkstabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPagerRemarks));
        tvPropertyDetail.setOnClickListener(this);
        tvPropertyNeighbourhood.setOnClickListener(this);
        ivPropertyImage.setOnClickListener(this);
        // Price and address come from the passed listing, so they appear before the detail fetch
        // completes.
        tvPropertyPrice.setText("$" + propertyData.getLAskingPrice());
        tvPropertydetailAddress.setText(propertyData.getLAddress());
        // Without an image path the view keeps whatever the layout shows.
        if (propertyData.getPath() != null) {
            Glide.with(this)
                    .load(propertyData.getPath())
                    .placeholder(R.drawable.placeholder_property)
                    .centerCrop()
                    .crossFade()
                    .into(ivPropertyImage);
        }
    }

    /**
     * Builds a listener that reacts only to selection, moving the given pager to the tapped tab's
     * index.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener(final ViewPager viewPagerRemarks) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagerRemarks.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    /**
     * Called from setDetailData; tabs are created only here, so the tab bar stays empty until the
     * detail arrives, and each call appends two more tabs.
     */
    private void setupViewPager(ViewPager viewPager, String remarks) {
        remarkstabLayout.addTab(remarkstabLayout.newTab().setText("Agent Remarks"));
        remarkstabLayout.addTab(remarkstabLayout.newTab().setText("Public Remarks"));
        remarkstabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The adapter's page count is taken from the tab count, which is 2 after a single call and
        // matches the two positions the adapter handles.
        final PropertyDetailsAdapter mPagerAdapter = new PropertyDetailsAdapter(getSupportFragmentManager(), remarkstabLayout.getTabCount(), remarks);
        viewPager.setAdapter(mPagerAdapter);
        // Swiping the pager updates the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(remarkstabLayout));
        onTabSelectedListener(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgFavourite:
                // Guests cannot change favourites; they only get the toast.
                if (CommonMethods.getUser_resp() != null) {
                    if (isFavourite) {
                        // Removes the first entry with this listing ID; if none matches,
                        // isFavourite and the icon stay unchanged, though the list is still saved
                        // below.
                        for (int i = 0; i < favouritePropertyData.size(); i++) {
                            if (favouritePropertyData.get(i).getLListingID().equals(propertyData.getLListingID())) {
                                favouritePropertyData.remove(i);
                                isFavourite = false;
                                imgFavourite.setImageResource(R.drawable.ic_heart_fill);
                                break;
                            }
                        }
                    } else {
                        favouritePropertyData.add(propertyData);
                        isFavourite = true;
                        imgFavourite.setImageResource(R.drawable.ic_heart);
                    }
                    // The whole list is rewritten on each toggle, so the stored JSON mirrors
                    // favouritePropertyData after every tap.
                    savePref("favourite_property_detail", new Gson().toJson(favouritePropertyData));
                } else {
                    Toast.makeText(this, "Please login to add into favourites", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_chat_about_property_detail:
                if (CommonMethods.getUser_resp() != null) {
                    // A logged-in user may chat only when is_agent is "0"; guests skip this check
                    // and go straight to InitiateChat.
                    if (!CommonMethods.getUser_resp().getData().getIs_agent().equals("0")) {
                        doToast("Only user can chat with agents");
                    } else {
                        // Passes the listing's coordinates, address and ID together with the
                        // current latitude and longitude last saved in preferences.
                        new InitiateChat(PropertyDetailActivity.this, propertyData.getLMDMPLatitude(), propertyData.getLMDMPLongitude(), propertyData.getLAddress(), propertyData.getLListingID(), loadPref(PrefKey.currentLat), loadPref(PrefKey.currentLong));
                    }
                } else {
                    new InitiateChat(PropertyDetailActivity.this, propertyData.getLMDMPLatitude(), propertyData.getLMDMPLongitude(), propertyData.getLAddress(), propertyData.getLListingID(), loadPref(PrefKey.currentLat), loadPref(PrefKey.currentLong));
                }
                break;
            case R.id.iv_property_detail_image:
                // The images screen receives only the listing ID.
                startActivity(new Intent(PropertyDetailActivity.this, PropertyImages.class).putExtra("propertyId", propertyData.getLListingID()));
                break;
            case R.id.tv_property_neighbourhood:
                // propertyDetailJson stays null until setDetailData runs, so a tap before the
                // response arrives passes a null extra.
                startActivity(new Intent(PropertyDetailActivity.this, ActNeighbourhood.class).putExtra("propertydetail", propertyDetailJson).putExtra("propertyId", propertyData.getLListingID()));
                break;
            case R.id.tv_property_details:
                // As in the neighbourhood case, the detail extra is set only once setDetailData
                // has run.
                startActivity(new Intent(PropertyDetailActivity.this, PropertyDescriptionActivity.class).putExtra("propertydetail", propertyDetailJson).putExtra("propertyId", propertyData.getLListingID()));
                break;
        }
    }

    @Override
    public void setDetailData(GetPropertyByIdResp.DataBean data) {
        // Kept as JSON so it can be handed to the description and neighbourhood screens as a
        // string extra.
        propertyDetailJson = new Gson().toJson(data);
        // Each count overwrites its view only when non-empty, so missing values keep the layout's
        // text.
        if (!TextUtils.isEmpty(data.getBedroom())) {
            tvNoofbeds.setText(data.getBedroom());
        }
        if (!TextUtils.isEmpty(data.getFullBathroom())) {
            tvNoOfbath.setText(data.getFullBathroom());
        }
        if (!TextUtils.isEmpty(data.getApproximateSqft())) {
            tvPropertysqft.setText(data.getApproximateSqft());
        }

        // String.valueOf never returns an empty string, so the days view is always written.
        if (!TextUtils.isEmpty(String.valueOf(data.getDaysOn()))) {
            tvdays.setText(String.valueOf(data.getDaysOn()));
        }
        // Only the agent remark is passed on; the adapter shows it on both tabs.
        setupViewPager(viewPagerRemarks, data.getAgentRemark());

        // Closes the dialog opened in onCreate.
        dismissProgressDialog();
    }
}
