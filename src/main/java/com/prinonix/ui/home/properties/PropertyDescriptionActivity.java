/*
 * Shows the full details of one property passed in as JSON, and offers a neighbourhood view and a
 * chat about it. bindViews parses the intent extras into propertyData and fills every text field
 * through setProperDetail, which shows a dash for empty values; onClick later reuses the same
 * JSON, id and parsed data, so it relies on bindViews having run in onCreate.
 */
package com.prinonix.ui.home.properties;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.model.response.GetPropertyByIdResp;
import com.prinonix.ui.base.BaseActivity;
import com.prinonix.ui.chat.InitiateChat;
import com.prinonix.ui.neighbourhood.ActNeighbourhood;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.INXTextView;

import java.util.Locale;

public class PropertyDescriptionActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Raw JSON from the "propertydetail" extra, kept to forward unchanged to the neighbourhood
     * screen.
     */
    private String propertyDetailJson;
    private String propertyId;
    private GetPropertyByIdResp.DataBean propertyData;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_description);
        bindViews();
    }

    /**
     * Formats with comma grouping and a fixed number of decimals in US style whatever the device
     * locale; for example 1250000 with 2 places gives "1,250,000.00".
     */
    public String getCurrencyFormatted(double value,int decimalPlaces)
    {
        return String.format(Locale.US,"%,."+decimalPlaces+"f",value);
    }

    private void bindViews()
    {
        Toolbar toolbar = findViewById(R.id.toolbar_act_neighbourhood);
        setSupportActionBar(toolbar);
        // Hides the default action bar title, leaving the toolbar's own views.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View mBackImg = toolbar.findViewById(R.id.imgBack_act_details_description);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        View mNeighbourhoodText = findViewById(R.id.tv_property_description_neighbourhood);
        INXTextView mListPriceText = findViewById(R.id.tv_list_price);
        INXTextView mOriginalPriceText = findViewById(R.id.tv_original_price);
        INXTextView mListingText = findViewById(R.id.tv_listing);
        INXTextView mStatusText = findViewById(R.id.tv_status);
        INXTextView mCategoryText = findViewById(R.id.tv_category);
        INXTextView mClassText = findViewById(R.id.tv_class);
        INXTextView mPropertyTypeText = findViewById(R.id.tv_property_type);
        INXTextView mSubdivisionText = findViewById(R.id.tv_subdivision);
        INXTextView mAreaSubText = findViewById(R.id.tv_area_sub);
        INXTextView mTotalLivingArea = findViewById(R.id.tv_total_living_area);
        INXTextView mBedrooms = findViewById(R.id.tv_bedrooms);
        INXTextView mFullBathrooms = findViewById(R.id.tv_full_bathrooms);
        INXTextView mHalfBathrooms = findViewById(R.id.tv_half_bathrooms);
        INXTextView mNewConst = findViewById(R.id.tv_new_const);
        INXTextView mApproxAcres = findViewById(R.id.tv_approx_acres);
        INXTextView mDetailDescription = findViewById(R.id.tv_detail_description);
        INXTextView mTotalBathroom = findViewById(R.id.tv_total_bathrooms);
        INXTextView mPrice = findViewById(R.id.tv_price);
        INXTextView mSqFeet = findViewById(R.id.tv_sq_feet);
        INXTextView mDaysOn = findViewById(R.id.tv_days_on);
        INXTextView mAddress = findViewById(R.id.tv_address);

        // Both extras are read as strings; propertyId is kept only to forward to the neighbourhood
        // and chat screens.
        propertyDetailJson = getIntent().getStringExtra("propertydetail");
        propertyId = getIntent().getStringExtra("propertyId");
        // Gson maps the JSON onto the response data bean; the extra must be present for the fields
        // below to be read.
        propertyData = new Gson().fromJson(propertyDetailJson, GetPropertyByIdResp.DataBean.class);

        mNeighbourhoodText.setOnClickListener(this);

        mDetailDescription.setText(propertyData.getDescription());

        View mChat = findViewById(R.id.btn_chat_about_property_description);
        mChat.setOnClickListener(this);

        // set price, sq feet, days on market and address
        setProperDetail(mPrice,propertyData.getPrice(),"-",null);
        setProperDetail(mSqFeet,propertyData.getApproximateSqft(),"-",null);
        setProperDetail(mDaysOn,String.valueOf(propertyData.getDaysOn()),"-",null);
        setProperDetail(mAddress,propertyData.getAddress(),"-",null);

        // set property details
        if (!TextUtils.isEmpty(propertyData.getListPrice()))
            setProperDetail(mListPriceText,getCurrencyFormatted(Double.valueOf(propertyData.getListPrice()),2),"-","$");
        else
            setProperDetail(mListPriceText,"","-","$");
        // A non-empty price must parse as a double; "98000" shows as "$98,000.00", while an empty
        // one shows "-" with no dollar sign, as for the list price above.
        if (!TextUtils.isEmpty(propertyData.getOriginalPrice()))
            setProperDetail(mOriginalPriceText,getCurrencyFormatted(Double.valueOf(propertyData.getOriginalPrice()),2),"-","$");
        else
            setProperDetail(mOriginalPriceText,"","-","$");

        // The remaining fields are shown as given, with "-" for null or empty values.
        setProperDetail(mListingText,propertyData.getListing(),"-",null);
        setProperDetail(mStatusText,propertyData.getStatus(),"-",null);
        setProperDetail(mCategoryText,propertyData.getCategory(),"-",null);
        setProperDetail(mClassText,propertyData.getClassX(),"-",null);
        setProperDetail(mPropertyTypeText,propertyData.getPropertyType(),"-",null);
        setProperDetail(mSubdivisionText,propertyData.getSubdivision(),"-",null);
        setProperDetail(mAreaSubText,propertyData.getAreaSub(),"-",null);
        setProperDetail(mTotalLivingArea,propertyData.getTotalLeavingArea(),"-",null);
        setProperDetail(mBedrooms,propertyData.getBedroom(),"-",null);
        setProperDetail(mFullBathrooms,propertyData.getFullBathroom(),"-",null);
        setProperDetail(mHalfBathrooms,propertyData.getHalfBathroom(),"-",null);
        setProperDetail(mNewConst,propertyData.getNewConst(),"-",null);
        setProperDetail(mApproxAcres,propertyData.getApproximateAcres(),"-",null);

        // Total bathrooms is the sum of full and half counts, for example "2" and "1" give 3; a
        // sum of zero is shown as "-" like a missing value.
        int totalBathroom = CommonMethods.parseInt(propertyData.getFullBathroom()) + CommonMethods.parseInt(propertyData.getHalfBathroom());
        if (totalBathroom != 0)
            setProperDetail(mTotalBathroom,String.valueOf(totalBathroom),"-",null);
        else
            setProperDetail(mTotalBathroom,"","-",null);

    }

    /**
     * Shows prefix plus value when both are non-empty, the value alone when the prefix is null or
     * empty, and defaultText when the value is null or empty; for example ("120", "-", "$") gives
     * "$120" and ("", "-", "$") gives "-".
     */
    private void setProperDetail(TextView textView,String bindingString,String defaultText,String prefix)
    {
        if (!TextUtils.isEmpty(bindingString))
        {
            if (!TextUtils.isEmpty(prefix))
                textView.setText(prefix+bindingString);
            else
                textView.setText(bindingString);
        }
        else
            textView.setText(defaultText);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.tv_property_description_neighbourhood:
                // Forwards the same JSON and property id under the same extra keys this activity
                // reads.
                startActivity(new Intent(PropertyDescriptionActivity.this,ActNeighbourhood.class)
                .putExtra("propertydetail",propertyDetailJson)
                .putExtra("propertyId",propertyId));
                // Finishing removes this screen, so going back from the neighbourhood screen does
                // not return here.
                finish();
                break;

            case R.id.btn_chat_about_property_description:

                // A chat starts when no user is stored or the stored user's is_agent is "0", and
                // agents get a toast instead; the chat receives the property's coordinates,
                // address and id plus the current position saved in preferences.
                if (CommonMethods.getUser_resp() == null)
                    new InitiateChat(PropertyDescriptionActivity.this,propertyData.getLat(),propertyData.getLongX(),propertyData.getAddress(),propertyId,loadPref(PrefKey.currentLat),loadPref(PrefKey.currentLong));
                else
                    if (CommonMethods.getUser_resp().getData().getIs_agent().equals("0"))
                        new InitiateChat(PropertyDescriptionActivity.this,propertyData.getLat(),propertyData.getLongX(),propertyData.getAddress(),propertyId,loadPref(PrefKey.currentLat),loadPref(PrefKey.currentLong));
                    else
                        doToast("Only user can chat with agents");
                break;
        }
    }

}
