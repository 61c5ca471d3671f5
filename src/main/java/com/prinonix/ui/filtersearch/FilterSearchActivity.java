/*
 * Lets the user build a property search filter and hands it back to the calling screen. Spinners
 * hold type, sub-type, status, bathroom type and listing date, plus/minus buttons set bedroom,
 * bathroom and garage counts, and two range seek bars pick price and square-foot ranges. On start,
 * the last filter is read as JSON from preferences under FILTER_DATA and shown in the views.
 * Pressing search builds a FilterSearchReq from the views, saves a copy to preferences, and
 * returns the request as JSON with result code 22. Reset clears the saved filter and puts every
 * view back to its default.
 */
package com.prinonix.ui.filtersearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.model.request.FilterSearchReq;
import com.prinonix.ui.base.BaseActivity;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.INXTextView;
import com.prinonix.widget.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterSearchActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FilterSearchActivity";
    /**
     * Each spinner is bound in initViews to one of the string lists below, so setupList must fill
     * the lists before initViews runs.
     */
    private Spinner spBathroomType, spListDate, spStatus, spType, spSubType;
    private List<String> statusList = new ArrayList<String>();
    private List<String> typeList = new ArrayList<String>();
    private List<String> subTypeList = new ArrayList<String>();
    private List<String> bathroomTypelist = new ArrayList<String>();
    private List<String> dateList = new ArrayList<String>();
    /**
     * tvBedroom, tvBathroom and tvGarages show either the matching counter or the "any" string,
     * and setupReqObj reads the count back from their text.
     */
    private INXTextView tvBedroom, tvBathroom, tvGarages, tvPrice, tvEndUserAgreement, tvResetFilter,
            tvminPrice, tvmaxPrice, tvminSqft, tvmaxSqft, tvSqFeet;
    /**
     * A counter of 0 means "any" and is sent as "0". The minus buttons never let it drop below 0,
     * and the plus buttons have no upper limit.
     */
    private int bedroomCounter = 0;
    private int bathroomCounter = 0;
    private int garageCounter = 0;
    /**
     * These are the ranges restored from preferences, or the defaults when nothing is saved.
     * onClick's reset case writes the same defaults back.
     */
    private int minPrice = 0;
    private int maxPrice = 5000000;
    private int minSQfeet = 0;
    private int maxSQfeet = 5000;
    private RangeSeekBar rangeSeekPrice, rangeSeekSqFeet;
    /**
     * Slider maxima. A max thumb at one of these values means "and above", which adds a trailing
     * "+" to the label and is sent to the server as threshold + 1.
     */
    private int maxPriceThreshold = 5000000;
    private int maxSqFeetThreshold = 5000;
    private FilterSearchReq filterSearchReq;
    /**
     * Set only when setUpRanges loads a saved filter. It controls whether a restored max below the
     * threshold is shown without the "+".
     */
    private boolean isSavedFilter;

    /**
     * Index 0 is thousands, index 1 is millions, and so on, matching the digit group chosen in
     * format.
     */
    private static final char[] SUFFIXES =
            {'k', 'm', 'g', 't', 'p', 'e'};

    // Shortens a number to at most one decimal digit plus a magnitude suffix, e.g. 1500 -> "1.5k"
    public static String format(Number value) {
        // Values under 1000 are returned exactly as String.valueOf prints them, with no suffix.
        if (value.intValue() < 1000) return String.valueOf(value);
        String s = String.valueOf(value);
        // For example, 25000 has 5 digits, so suffixIndex = 4 / 3 = 1 (thousands) and base = 4 % 3
        // + 1 = 2 leading digits, which gives "25k".
        int suffixIndex = (s.length() - 1) / 3;
        // base is the count of digits before the suffix (1 to 3), so at most 3 digits plus the
        // suffix fill the 4-char buffer.
        int base = (s.length() - 1) % 3 + 1;
        int index = 0;
        char[] result = new char[4];
        for (int i = 0; i < base; i++) {
            result[index++] = s.charAt(i);
        }
        // A decimal digit is added only when there is a single leading digit and the next digit is
        // not zero. 2000000 gives "2m", while 1500 keeps its ".5".
        if (base == 1 && s.charAt(1) != '0') {
            result[index++] = '.';
            result[index++] = s.charAt(1);
        }
        // index now points one past the last digit written, so the suffix goes there and the
        // length passed below includes it.
        result[index] = SUFFIXES[suffixIndex - 1];
        return new String(result, 0, index + 1);
    }

    /**
     * setupList must run before initViews, because initViews wraps the lists in adapters and then
     * selects saved values in the spinners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_search);
        setupList();
        initViews();

    }

    /**
     * Status labels come from string resources and the other lists are literal text. The spinners
     * send the selected text itself as the filter value, and selectSpinnerValue matches saved text
     * against these entries.
     */
    private void setupList() {
        statusList.add(getString(R.string.active));
        statusList.add(getString(R.string.contingent));
        statusList.add(getString(R.string.pending));
        statusList.add(getString(R.string.closed));

        typeList.add("Residential");
        typeList.add("MultiFamily");
        typeList.add("Land");
        typeList.add("Commercial Improved");
        typeList.add("Commercial Unimproved");
        typeList.add("Residential Rental");

        subTypeList.add("Any");
        subTypeList.add("Attached");
        subTypeList.add("Detached");

        bathroomTypelist.add("Any");
        bathroomTypelist.add("Half Bathroom");
        bathroomTypelist.add("Full Bathroom");

        dateList.add("Last 3 Months");
        dateList.add("Today");
        dateList.add("Last 3 Days");
        dateList.add("Last 7 Days");
        dateList.add("Last Month");
        dateList.add("Last 2 Months");
        dateList.add("Last 6 Months ");

    }

    /**
     * Finds the views, binds the adapters and click listeners, and then restores a saved filter if
     * there is one.
     */
    private void initViews() {

        findViewById(R.id.ivBack).setOnClickListener(this);
        spBathroomType = findViewById(R.id.sp_bathroom_type);
        // Each adapter uses spinner_item for the closed spinner and spinner_item_drop_down for the
        // open list, with the text placed in tvSpItem.
        ArrayAdapter aaBathroom = new ArrayAdapter(this, R.layout.spinner_item, R.id.tvSpItem, bathroomTypelist);
        aaBathroom.setDropDownViewResource(R.layout.spinner_item_drop_down);
        spBathroomType.setAdapter(aaBathroom);

        spListDate = findViewById(R.id.spdate);
        ArrayAdapter aaList = new ArrayAdapter(this, R.layout.spinner_item, R.id.tvSpItem, dateList);
        aaList.setDropDownViewResource(R.layout.spinner_item_drop_down);
        spListDate.setAdapter(aaList);

        spStatus = findViewById(R.id.spStatus);
        ArrayAdapter aaStatus = new ArrayAdapter(this, R.layout.spinner_item, R.id.tvSpItem, statusList);
        aaStatus.setDropDownViewResource(R.layout.spinner_item_drop_down);
        spStatus.setAdapter(aaStatus);

        spType = findViewById(R.id.spType);
        ArrayAdapter aaType = new ArrayAdapter(this, R.layout.spinner_item, R.id.tvSpItem, typeList);
        aaType.setDropDownViewResource(R.layout.spinner_item_drop_down);
        spType.setAdapter(aaType);

        spSubType = findViewById(R.id.spSubType);
        ArrayAdapter aaSub = new ArrayAdapter(this, R.layout.spinner_item, R.id.tvSpItem, subTypeList);
        aaSub.setDropDownViewResource(R.layout.spinner_item_drop_down);
        spSubType.setAdapter(aaSub);

        tvPrice = findViewById(R.id.tvPrice);

        tvminPrice = findViewById(R.id.tv_min_price);
        tvmaxPrice = findViewById(R.id.tv_max_price);

        rangeSeekPrice = findViewById(R.id.rangeSeekPrice);

        tvSqFeet = findViewById(R.id.tvSqFeet);
        tvminSqft = findViewById(R.id.tv_min_sq_ft);
        tvmaxSqft = findViewById(R.id.tv_max_sq_ft);


        rangeSeekSqFeet = findViewById(R.id.rangeSeekSqFeet);

        tvBedroom = findViewById(R.id.tvBedroom);
        ImageView ivBedroomMinus = findViewById(R.id.ivMinusBedroom);
        ivBedroomMinus.setOnClickListener(this);
        ImageView ivBedroomPlus = findViewById(R.id.ivPlusBedroom);
        ivBedroomPlus.setOnClickListener(this);

        tvBathroom = findViewById(R.id.tvBathroom);
        ImageView ivBathroomMinus = findViewById(R.id.ivMinusBathroom);
        ivBathroomMinus.setOnClickListener(this);
        ImageView ivBathroomPlus = findViewById(R.id.ivPlusBathroom);
        ivBathroomPlus.setOnClickListener(this);
        // Runs here because it needs tvPrice, tvSqFeet and both seek bars, which are all found
        // above.
        setUpRanges();


        tvGarages = findViewById(R.id.tvGarages);
        ImageView ivGaragesMinus = findViewById(R.id.ivMinusGarages);
        ivGaragesMinus.setOnClickListener(this);
        ImageView ivGaragesPlus = findViewById(R.id.ivPlusGarages);
        ivGaragesPlus.setOnClickListener(this);

        tvEndUserAgreement = findViewById(R.id.tvEndUserAgreement);
        setupEndUserAgreementText();

        INXTextView tvFilterSearchHomes = findViewById(R.id.tv_filter_search_homes);
        tvFilterSearchHomes.setOnClickListener(this);

        tvResetFilter = findViewById(R.id.tv_reset_filter);
        tvResetFilter.setOnClickListener(this);

        // Restoring expects the saved JSON to hold numeric strings for the counts and status,
        // since Integer.parseInt throws NumberFormatException on anything else.
        if (loadPref(PrefKey.FILTER_DATA) != null) {
            FilterSearchReq filterSearchReqPrefs =
                    new Gson().fromJson(loadPref(PrefKey.FILTER_DATA), FilterSearchReq.class);

            // "0" is the value setupReqObj writes for "any", so it maps back to the "any" label
            // and a counter of 0.
            if (filterSearchReqPrefs.getBathroom().equals("0")) {
                tvBathroom.setText(R.string.any);
                bathroomCounter = 0;
            } else {
                tvBathroom.setText(filterSearchReqPrefs.getBathroom());
                bathroomCounter = Integer.parseInt(filterSearchReqPrefs.getBathroom());
            }

            if (filterSearchReqPrefs.getBedroom().equals("0")) {
                tvBedroom.setText(R.string.any);
                bedroomCounter = 0;
            } else {
                bedroomCounter = Integer.parseInt(filterSearchReqPrefs.getBedroom());
                tvBedroom.setText(filterSearchReqPrefs.getBedroom());
            }

            if (filterSearchReqPrefs.getGarages().equals("0")) {
                garageCounter = 0;
                tvGarages.setText(R.string.any);
            } else {
                garageCounter = Integer.parseInt(filterSearchReqPrefs.getGarages());
                tvGarages.setText(filterSearchReqPrefs.getGarages());
            }

            // selectSpinnerValue selects the match itself and also returns its index, which is
            // applied again here. Text with no match falls back to position 0.
            spType.setSelection(selectSpinnerValue(spType, filterSearchReqPrefs.getType()));
            spSubType.setSelection(selectSpinnerValue(spSubType, filterSearchReqPrefs.getSub_type()));
            spBathroomType.setSelection(selectSpinnerValue(spBathroomType, filterSearchReqPrefs.getBathroomType()));
            spListDate.setSelection(selectSpinnerValue(spListDate, filterSearchReqPrefs.getListDate()));
            // Status is saved as "1" to "4" (see setupReqObj), so subtracting 1 gives the spinner
            // position, and status "3" selects index 2.
            spStatus.setSelection(Integer.parseInt(filterSearchReqPrefs.getStatus()) - 1);
        }

    }

    /**
     * Loads the saved ranges, draws the price and square-foot labels, and sets up both seek bars
     * with snapping listeners. onClick's reset case calls it again after putting the fields back
     * to their defaults.
     */
    private void setUpRanges() {
        if (loadPref(PrefKey.FILTER_DATA) != null) {
            FilterSearchReq filterSearchReqPrefs =
                    new Gson().fromJson(loadPref(PrefKey.FILTER_DATA), FilterSearchReq.class);


            // The saved maxima were stored as the thresholds rather than threshold + 1 (see
            // setPriceSqFeetInPref), so they fit inside the bar ranges set below.
            minPrice = Integer.parseInt(filterSearchReqPrefs.getMinPrice());
            maxPrice = Integer.parseInt(filterSearchReqPrefs.getMaxPrice());


            minSQfeet = Integer.parseInt(filterSearchReqPrefs.getMinSquareFeet());
            maxSQfeet = Integer.parseInt(filterSearchReqPrefs.getMaxSquareFeet());
            isSavedFilter = true;
        }

        // getCurrencyFormatted takes a double, and the widening here has no effect on the printed
        // value.
        double max = maxPrice;

        // The range must be set before the selected values below, so that those values fall inside
        // the bar's bounds.
        rangeSeekPrice.setRangeValues(0, maxPriceThreshold);
        // With no saved filter the max is the 5000000 default, which equals the threshold, so the
        // label is "$0.00 - $5,000,000.00+".
        if (isSavedFilter) {
            if (maxPrice == maxPriceThreshold) {
                tvPrice.setText("$" + getCurrencyFormatted(minPrice, 2) + " - " + "$" +
                        getCurrencyFormatted(max, 2) + "+");
            } else {
                tvPrice.setText("$" + getCurrencyFormatted(minPrice, 2) + " - " + "$" +
                        getCurrencyFormatted(max, 2));
            }
        } else {
            tvPrice.setText("$" + getCurrencyFormatted(minPrice, 2) + " - " + "$" +
                    getCurrencyFormatted(max, 2) + "+");
        }
        rangeSeekPrice.setSelectedMinValue(minPrice);
        rangeSeekPrice.setSelectedMaxValue(maxPrice);

        rangeSeekPrice.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object selectedMin, Object selectedMax) {
                // Snap both thumbs to steps of 25,000
                Integer maxValue = ((Integer) selectedMax) / 25000 * 25000;
                Integer minValue = ((Integer) selectedMin) / 25000 * 25000;
                // Writing the snapped values back moves the thumbs onto the step, so
                // getSelectedMinValue and getSelectedMaxValue later return snapped numbers.
                rangeSeekPrice.setSelectedMinValue(minValue);
                rangeSeekPrice.setSelectedMaxValue(maxValue);

                // These locals shadow the fields, which is why the comparison below names the
                // field through FilterSearchActivity.this.
                int minPrice = minValue;
                int maxPrice = maxValue;
                // In both branches, the label gets a trailing "+" only when the max thumb sits at
                // maxPriceThreshold.
                if (minPrice == FilterSearchActivity.this.minPrice) {
                    if (maxPrice == maxPriceThreshold) {
                        tvPrice.setText("$" + getCurrencyFormatted(minPrice, 2) + " - " + "$" +
                                getCurrencyFormatted(maxPriceThreshold, 2) + "+");
                    } else {
                        tvPrice.setText("$" + getCurrencyFormatted(minPrice, 2) + " - " + "$" +
                                getCurrencyFormatted(maxPrice, 2));
                    }
                } else {
                    if (maxPrice == maxPriceThreshold) {
                        tvPrice.setText("$" + getCurrencyFormatted(minPrice, 2) + " - " + "$" +
                                getCurrencyFormatted(maxPriceThreshold, 2) + "+");
                    } else {
                        tvPrice.setText("$" + getCurrencyFormatted(minPrice, 2) + " - " + "$" +
                                getCurrencyFormatted(maxPrice, 2));

                    }
                }
            }
        });
        // The listener fires during the drag, so the label and snapping follow the thumb instead
        // of updating only on release.
        rangeSeekPrice.setNotifyWhileDragging(true);

        rangeSeekSqFeet.setRangeValues(0, maxSqFeetThreshold);
        // The square-foot label follows the same rule as the price label, without currency
        // formatting: "0 - 5000+" when nothing is saved.
        if (isSavedFilter) {
            if (maxSQfeet == maxSqFeetThreshold) {
                tvSqFeet.setText(minSQfeet + " - " + maxSqFeetThreshold + "+");
            } else {
                tvSqFeet.setText(minSQfeet + " - " + maxSQfeet);
            }
        } else {
            tvSqFeet.setText(minSQfeet + " - " + maxSQfeet + "+");
        }

        rangeSeekSqFeet.setSelectedMinValue(minSQfeet);
        rangeSeekSqFeet.setSelectedMaxValue(maxSQfeet);

        rangeSeekSqFeet.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object selectedMin, Object selectedMax) {
                // Snap both thumbs to steps of 250
                Integer maxValue = ((Integer) selectedMax) / 250 * 250;
                // For example, 1,337 becomes 5 × 250 = 1,250, and the 5000 threshold is already a
                // multiple of 250.
                Integer minValue = ((Integer) selectedMin) / 250 * 250;


                rangeSeekSqFeet.setSelectedMinValue(minValue);
                rangeSeekSqFeet.setSelectedMaxValue(maxValue);

                int minSQfeet = minValue;
                int maxSQfeet = maxValue;

                // When the snapped min equals the stored field, the field is printed, which is the
                // same number, so the text depends only on whether the max is at the threshold.
                if (minSQfeet == FilterSearchActivity.this.minSQfeet) {
                    if (maxSQfeet == maxSqFeetThreshold) {
                        tvSqFeet.setText(FilterSearchActivity.this.minSQfeet + " - " + maxSqFeetThreshold + "+");
                    } else {
                        tvSqFeet.setText(FilterSearchActivity.this.minSQfeet + " - " + maxSQfeet);
                    }
                } else {
                    if (maxSQfeet == maxSqFeetThreshold) {
                        tvSqFeet.setText(minSQfeet + " - " + maxSqFeetThreshold + "+");
                    } else {
                        tvSqFeet.setText(minSQfeet + " - " + maxSQfeet);
                    }
                }
            }
        });
        rangeSeekSqFeet.setNotifyWhileDragging(true);
    }

    /**
     * Scans every item and compares its toString() with myString. If more than one item matches,
     * the last index wins, and 0 is returned when none match.
     */
    private int selectSpinnerValue(Spinner spinner, String myString) {
        int position = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(myString)) {
                spinner.setSelection(i);

                position = i;
                Log.e(TAG, "selectSpinnerValue: " + position);
            }
        }
        Log.e(TAG, "selectSpinnerValue: " + position);
        return position;
    }

    public String getCurrencyFormatted(double value, int decimalPlaces) {
        // Locale.US fixes the separators, so 5000000 with 2 places prints as "5,000,000.00"
        // whatever the device locale is.
        return String.format(Locale.US, "%,." + decimalPlaces + "f", value);
    }

    /**
     * Builds the agreement line as the first string in black, a space, and the second string in
     * dark red.
     */
    private void setupEndUserAgreementText() {
        String endUserAgreementText1 = getString(R.string.end_user_agreement_text1);
        String endUserAgreementText2 = getString(R.string.end_user_agreement_text2);

        ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(this, android.R.color.black));
        SpannableStringBuilder sbu = new SpannableStringBuilder(endUserAgreementText1);
        sbu.setSpan(blackSpan, 0, sbu.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbu.append(" ");

        ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(this, android.R.color.holo_red_dark));
        sbu.append(endUserAgreementText2);
        // The red span is placed by counting back from the end, because the second string was just
        // appended after the space.
        sbu.setSpan(redSpan, sbu.length() - endUserAgreementText2.length(), sbu.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvEndUserAgreement.setText(sbu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;

            case R.id.tv_filter_search_homes:
                // The caller receives the filter JSON under "searchFilterReqObj" together with
                // result code 22.
                final Intent intent = new Intent();

                // setupReqObj also writes the filter to preferences, so the next visit to this
                // screen restores it.
                filterSearchReq = setupReqObj();

                intent.putExtra("searchFilterReqObj", new Gson().toJson(filterSearchReq));
                setResult(22, intent);
                finish();
                break;


            case R.id.tv_reset_filter:

                // Clearing the saved filter and isSavedFilter before setUpRanges lets it redraw
                // both bars with the default ranges and the "+" labels.
                clearPref(PrefKey.FILTER_DATA);
                isSavedFilter = false;
                minPrice = 0;
                maxPrice = 5000000;
                minSQfeet = 0;
                maxSQfeet = 5000;

                setUpRanges();

                bedroomCounter = 0;
                bathroomCounter = 0;
                garageCounter = 0;

                tvGarages.setText(R.string.any);
                tvBathroom.setText(R.string.any);
                tvBedroom.setText(R.string.any);
                // Position 0 is "Any" for bathroom type and sub-type, "Residential" for type, the
                // active status, and "Last 3 Months" for listing date.
                spBathroomType.setSelection(0);
                spSubType.setSelection(0);
                spStatus.setSelection(0);
                spType.setSelection(0);
                spListDate.setSelection(0);

                break;

            case R.id.ivMinusBedroom:

                // Decrementing first and clamping afterwards keeps the counter at 0 ("any") when
                // minus is pressed at 0.
                --bedroomCounter;
                String text = bedroomCounter + "";
                if (bedroomCounter < 1) {
                    bedroomCounter = 0;
                    tvBedroom.setText(R.string.any);
                } else {
                    tvBedroom.setText(text);
                }

                break;

            case R.id.ivPlusBedroom:

                ++bedroomCounter;
                tvBedroom.setText(bedroomCounter + "");

                break;

            case R.id.ivMinusBathroom:

                --bathroomCounter;
                String textBathroomMinus = bathroomCounter + "";
                if (bathroomCounter < 1) {
                    bathroomCounter = 0;
                    tvBathroom.setText(R.string.any);
                } else {
                    tvBathroom.setText(textBathroomMinus);
                }

                break;

            case R.id.ivPlusBathroom:

                ++bathroomCounter;
                tvBathroom.setText(bathroomCounter + "");

                break;

            case R.id.ivMinusGarages:

                --garageCounter;
                String textGarageMinus = garageCounter + "";
                if (garageCounter < 1) {
                    garageCounter = 0;
                    tvGarages.setText(R.string.any);
                } else {
                    tvGarages.setText(textGarageMinus);
                }

                break;

            case R.id.ivPlusGarages:

                ++garageCounter;
                tvGarages.setText(garageCounter + "");

                break;
        }
    }


    @Override
    public void onBackPressed() {
        // The back path returns the same result code 22 as a search, but with no filter extra.
        final Intent intent = new Intent();

        setResult(22, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Reads every view into a new FilterSearchReq, converts the slider maxima at their thresholds
     * into open-ended values, and saves a copy through setPriceSqFeetInPref before returning the
     * request.
     */
    private FilterSearchReq setupReqObj() {
        showProgressDialog();
        filterSearchReq = new FilterSearchReq();
        filterSearchReq.methodName = "searchProperty";
        filterSearchReq.type = spType.getSelectedItem().toString();
        filterSearchReq.sub_type = spSubType.getSelectedItem().toString();
        filterSearchReq.listDate = spListDate.getSelectedItem().toString();
        filterSearchReq.bathroomType = spBathroomType.getSelectedItem().toString();

        // Maps spinner positions 0 to 3 to status codes "1" to "4", which initViews reverses when
        // restoring.
        switch (spStatus.getSelectedItemPosition()) {
            case 0:
                filterSearchReq.status = "1";
                break;
            case 1:
                filterSearchReq.status = "2";
                break;
            case 2:
                filterSearchReq.status = "3";
                break;
            case 3:
                filterSearchReq.status = "4";
                break;

        }

        // A count above 0 is read from the text view, which holds the counter's digits whenever
        // the counter is not 0.
        if (bedroomCounter == 0) {
            filterSearchReq.bedroom = "0";
        } else {
            filterSearchReq.bedroom = tvBedroom.getText().toString().trim();
        }

        if (bathroomCounter == 0) {
            filterSearchReq.bathroom = "0";
        } else {
            filterSearchReq.bathroom = tvBathroom.getText().toString().trim();
        }

        Number minPrice = rangeSeekPrice.getSelectedMinValue();
        Number maxPrice = rangeSeekPrice.getSelectedMaxValue();
        int minP = minPrice.intValue();
        int maxP = maxPrice.intValue();

        boolean flagSetMaxPriceMax = false;
        boolean flagSetMaxSqFeetMax = false;

        // Either branch stores the slider's selected min, since the two numbers are equal when the
        // first branch is taken.
        if (minP == this.minPrice) {
            filterSearchReq.minPrice = String.valueOf(this.minPrice);
        } else {
            filterSearchReq.minPrice = String.valueOf(rangeSeekPrice.getSelectedMinValue().intValue());
        }
        // A slider at its maximum is sent as one above the threshold ("and more")
        if (maxP == maxPriceThreshold) {
            // For example, a max at 5,000,000 is sent as "5000001" and the flag records this so
            // the saved copy can store the threshold instead.
            filterSearchReq.maxPrice = String.valueOf(maxPriceThreshold + 1);
            flagSetMaxPriceMax = true;
        } else {
            filterSearchReq.maxPrice = String.valueOf(rangeSeekPrice.getSelectedMaxValue().intValue());
            flagSetMaxPriceMax = false;
        }


        Number minSquareFeet = rangeSeekSqFeet.getSelectedMinValue();
        Number maxSquareFeet = rangeSeekSqFeet.getSelectedMaxValue();
        int minSqft = minSquareFeet.intValue();
        int maxSqft = maxSquareFeet.intValue();

        if (minSqft == minSQfeet) {
            filterSearchReq.minSquareFeet = String.valueOf(minSQfeet);
        } else {
            filterSearchReq.minSquareFeet = String.valueOf(rangeSeekSqFeet.getSelectedMinValue().intValue());
        }
        // Square feet work the same way, so a max at 5000 is sent as "5001".
        if (maxSqft == maxSqFeetThreshold) {
            filterSearchReq.maxSquareFeet = String.valueOf(maxSqFeetThreshold + 1);
            flagSetMaxSqFeetMax = true;
        } else {
            filterSearchReq.maxSquareFeet = String.valueOf(rangeSeekSqFeet.getSelectedMaxValue().intValue());
            flagSetMaxSqFeetMax = false;
        }


        if (garageCounter == 0) {
            filterSearchReq.garages = "0";
        } else {
            filterSearchReq.garages = tvGarages.getText().toString().trim();
        }

        // This must run after every field is filled, because it serialises filterSearchReq as it
        // stands.
        setPriceSqFeetInPref(flagSetMaxPriceMax, flagSetMaxSqFeetMax);
        dismissProgressDialog();
        return filterSearchReq;
    }

    // Saves the filter with the slider maxima instead of the open-ended request values
    private void setPriceSqFeetInPref(boolean flagSetMaxPriceMax, boolean flagSetMaxSqFeetMax) {
        // When either max was raised past its threshold, the saved copy is made by a JSON
        // round-trip, so the request returned to the caller keeps its threshold + 1 values.
        String filterSearchReqString =
                new Gson().toJson(filterSearchReq, FilterSearchReq.class);

        if (flagSetMaxSqFeetMax || flagSetMaxPriceMax) {

            // Each inner branch writes FILTER_DATA more than once, and the last write carries both
            // corrected maxima. For example, price at the threshold and square feet at 3000 saves
            // maxPrice "5000000" and maxSquareFeet "3000".
            if (flagSetMaxSqFeetMax) {
                FilterSearchReq filterSearchReqSqFeet =
                        new Gson().fromJson(filterSearchReqString, FilterSearchReq.class);

                filterSearchReqSqFeet.setMaxSquareFeet(String.valueOf(maxSqFeetThreshold));
                savePref(PrefKey.FILTER_DATA, new Gson().toJson(filterSearchReqSqFeet));

                if (flagSetMaxPriceMax) {
                    filterSearchReqSqFeet.setMaxPrice(String.valueOf(maxPriceThreshold));
                    savePref(PrefKey.FILTER_DATA, new Gson().toJson(filterSearchReqSqFeet));
                } else {
                    // The slider's current max is written here, which matches the request value
                    // because this branch runs only when the max is below the threshold.
                    String maxPrice = String.valueOf(rangeSeekPrice.getSelectedMaxValue());
                    filterSearchReqSqFeet.setMaxPrice(maxPrice);
                    savePref(PrefKey.FILTER_DATA, new Gson().toJson(filterSearchReqSqFeet));
                }

            } else {
                FilterSearchReq filterSearchReqSqFeet =
                        new Gson().fromJson(filterSearchReqString, FilterSearchReq.class);
                String maxSqFeet = String.valueOf(rangeSeekSqFeet.getSelectedMaxValue());
                filterSearchReqSqFeet.setMaxSquareFeet(maxSqFeet);
                savePref(PrefKey.FILTER_DATA, new Gson().toJson(filterSearchReqSqFeet));

                if (flagSetMaxPriceMax) {
                    filterSearchReqSqFeet.setMaxPrice(String.valueOf(maxPriceThreshold));
                    savePref(PrefKey.FILTER_DATA, new Gson().toJson(filterSearchReqSqFeet));
                } else {
                    String maxPrice = String.valueOf(rangeSeekPrice.getSelectedMaxValue());
                    filterSearchReqSqFeet.setMaxPrice(maxPrice);
                    savePref(PrefKey.FILTER_DATA, new Gson().toJson(filterSearchReqSqFeet));
                }
            }
        } else {
            // Neither max is at its threshold, so the request JSON can be saved unchanged.
            savePref(PrefKey.FILTER_DATA, filterSearchReqString);
            Log.e(TAG, "setPriceSqFeetInPref up: " + loadPref(PrefKey.FILTER_DATA));
        }

        Log.e(TAG, "setPriceSqFeetInPref: " + loadPref(PrefKey.FILTER_DATA));
    }
}
