/*
 * Runs a mortgage calculator screen: range seek bars set the price, down payment percent, interest
 * rate and yearly or monthly costs, and two radio buttons pick a 15 or 30 year term. Each bar
 * listener snaps its raw value to a step, updates its label and either calls calculatePayment or
 * rebuilds the monthly total itself. The monthly total is rebuilt by parsing the "$" labels for
 * principal and interest, HOA dues, property taxes and home insurance, so those labels act as
 * shared state alongside the price, down payment, rate and term fields. The action button opens an
 * external web page.
 */
package com.prinonix.ui.home.mortgage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.prinonix.R;
import com.prinonix.widget.INXButton;
import com.prinonix.widget.INXTextView;
import com.prinonix.widget.rangeseekbar.RangeSeekBar;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MortgageCalculatorFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MortgageCalculatorFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag; Android tags longer than 23 characters are rejected on older platforms, which is
     * why the class name is cut short.
     */
    private static final String TAG = "MortgageCalculatorFragm";

    private RangeSeekBar rangeDownPayment, rangeHoadues, rangeHomeOwners, rangeInterestrate, rangePropertyPrice, rangePropertyTax, rangeMortgageInsurance;
    private INXTextView tvDownpayment, tvPrincipalInterest, tvInterestRate, tvPropertyPrice, tvMortgageInsurance, tvPropertyTaxes, tvHomeOwnerInsurance, tvHoadues, tvCircularHOAdues, tvCircularHomeInsurance, tvCircularPropertyTaxes, tvDownpaymentCost, tvMortgageValue;
    /**
     * downpayment is the amount subtracted from the price in calculatePayment; downpaymentCost is
     * the same amount kept for its label, and each listener that sets one sets the other to the
     * same value.
     */
    private double downpayment, downpaymentCost, monthlyInterestRate, propertyPrice, payment;
    /**
     * Starts at 180 months to match rb15Years, which bindViews checks before any listener is
     * attached.
     */
    private double monthTerm = 180;
    /**
     * Kept as a number because its label ends in "/mo" and so is not parsed like the other monthly
     * parts of the total.
     */
    private int mortGageInsuranceValue = 0;
    private CircularProgressBar circularPropertyTax, circularhomeIns, circularHoaDues, circularPrincipalInterest;
    private INXButton btnMoreOptions;
    private RadioButton rb15Years, rb30Years;
    private LinearLayout llMoreOptions;

    public MortgageCalculatorFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so the fragment needs no Bundle to rebuild after recreation.
     */
    public static MortgageCalculatorFragment newInstance() {
        return new MortgageCalculatorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the host's action bar and retitles the toolbar found in the activity's view tree, so
     * the host must be an AppCompatActivity whose layout has R.id.toolbar with a toolbar_title
     * child.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mortgage_calculator, container, false);
        ((AppCompatActivity) this.getActivity()).getSupportActionBar().show();

        Toolbar mToolbar = getActivity().findViewById(R.id.toolbar);
        INXTextView tvTitle = mToolbar.findViewById(R.id.toolbar_title);

        tvTitle.setText("Mortgage Calculator");
        tvTitle.setClickable(false);
        tvTitle.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        setHasOptionsMenu(true);
        bindViews(view);
        return view;
    }

    /**
     * Uses the price, down payment, monthly rate and term fields as last set by the listeners,
     * then recomputes the full monthly total from the labels.
     */
    public void calculatePayment() {
        // Standard annuity payment on the financed amount: for 200,000 price, 40,000 down, 0.005
        // monthly rate and 360 months, 160,000 × 0.005 / (1 − 1.005^−360) ≈ 959.28, shown as
        // "$959". At a zero rate the financed amount is simply spread over the months.
        payment = monthlyInterestRate == 0 ? (propertyPrice - downpayment) / monthTerm
                : ((propertyPrice - downpayment) * monthlyInterestRate) / (1 - (Math.pow((1 + monthlyInterestRate), -monthTerm)));
        // Scales the payment against the fixed 416667 as a percent for the ring; 959.28 gives
        // about 0.23, which rounds to 0.
        double progress = (payment * 100) / 416667;

        // Written without grouping commas so the parse below can read it back after dropping the
        // leading "$".
        tvPrincipalInterest.setText("$" + Math.round(payment));

        // Sums principal and interest, HOA dues, mortgage insurance, monthly taxes and monthly
        // home insurance; for example 959 + 125 + 200 + 300 + 100 = 1684, shown as "$1,684.00".
        // Each parsed label must hold "$" followed by a plain number.
        long mortgageValue = Math.round(Double.valueOf(tvPrincipalInterest.getText().toString().substring(1, tvPrincipalInterest.getText().length())) + Double.valueOf(tvCircularHOAdues.getText().toString().substring(1, tvCircularHOAdues.getText().length()))
                + Double.valueOf(mortGageInsuranceValue) + Double.valueOf(tvCircularPropertyTaxes.getText().toString().substring(1, tvCircularPropertyTaxes.getText().length())) + Double.valueOf(tvCircularHomeInsurance.getText().toString().substring(1, tvCircularHomeInsurance.getText().length())));
        tvMortgageValue.setText("$" + getCurrencyFormatted(mortgageValue, 2));
        circularPrincipalInterest.setProgressWithAnimation(Math.round(progress));
    }

    /**
     * Looks up every view, sets starting labels from each bar's minimum, then attaches the
     * listeners, so nothing set up here can reach a listener before it is registered.
     */
    private void bindViews(final View view) {


        btnMoreOptions = view.findViewById(R.id.btn_apply_now);
        tvMortgageValue = view.findViewById(R.id.tv_mortgage_value);
        llMoreOptions = view.findViewById(R.id.ll_bottom_rangebar);
        tvDownpaymentCost = view.findViewById(R.id.tv_downpayment_cost);
        tvPrincipalInterest = view.findViewById(R.id.tv_principal_interest);
        tvCircularPropertyTaxes = view.findViewById(R.id.tv_property_taxes_circular);
        tvCircularHomeInsurance = view.findViewById(R.id.tv_home_ins_circular);
        tvCircularHOAdues = view.findViewById(R.id.tv_hoa_dues_circular);
        tvMortgageInsurance = view.findViewById(R.id.tv_mortgage_insurance);
        circularHoaDues = view.findViewById(R.id.circular_Hoa_dues);
        circularhomeIns = view.findViewById(R.id.circular_Home_ins);
        circularPropertyTax = view.findViewById(R.id.circular_property_tax);
        circularPrincipalInterest = view.findViewById(R.id.circular_principal_interest);

        rangeDownPayment = view.findViewById(R.id.rangeSeek_property_downpayment);
        rangeHoadues = view.findViewById(R.id.rangeSeek_hoa_dues);
        rangeHomeOwners = view.findViewById(R.id.rangeSeek_home_owners);
        rangeInterestrate = view.findViewById(R.id.rangeSeek_interest_rate);
        rangePropertyPrice = view.findViewById(R.id.rangeSeek_property_price);
        rangePropertyTax = view.findViewById(R.id.rangeSeek_property_tax);
        rangeMortgageInsurance = view.findViewById(R.id.rangeSeek_mortgage_insurance);

        tvDownpayment = view.findViewById(R.id.tv_downpayment);
        tvPropertyTaxes = view.findViewById(R.id.tv_property_taxes);
        tvInterestRate = view.findViewById(R.id.tv_interest_rate);
        tvHomeOwnerInsurance = view.findViewById(R.id.tv_home_owners_insurance);
        tvHoadues = view.findViewById(R.id.tv_hoa_dues);
        tvPropertyPrice = view.findViewById(R.id.tv_property_price);
        rb15Years = view.findViewById(R.id.rb_15year);
        // Checked before the listener below is set, so this first check computes nothing.
        rb15Years.setChecked(true);
        // Each term button sets monthTerm from its own checked state, so the term comes out the
        // same whichever of the two callbacks runs last.
        rb15Years.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    monthTerm = 180;
                } else {
                    monthTerm = 360;
                }
                Log.e(TAG, "onCheckedChanged: " + monthTerm);
                calculatePayment();

            }
        });
        rb30Years = view.findViewById(R.id.rb_30year);
        rb30Years.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    monthTerm = 360;
                } else {
                    monthTerm = 180;
                }
                calculatePayment();

            }
        });


        rangeDownPayment.setRangebarIcon(R.drawable.mortageg_rangbar);
        rangeHomeOwners.setRangebarIcon(R.drawable.mortageg_rangbar);
        rangeHoadues.setRangebarIcon(R.drawable.mortageg_rangbar);
        rangeInterestrate.setRangebarIcon(R.drawable.mortageg_rangbar);
        rangePropertyTax.setRangebarIcon(R.drawable.mortageg_rangbar);
        rangePropertyPrice.setRangebarIcon(R.drawable.mortageg_rangbar);
        rangeMortgageInsurance.setRangebarIcon(R.drawable.mortageg_rangbar);

        // Moves every thumb to zero while no change listener is attached yet, so no recalculation
        // runs here.
        rangeDownPayment.setSelectedMaxValue(0);
        rangeHomeOwners.setSelectedMaxValue(0);
        rangeHoadues.setSelectedMaxValue(0);
        rangeInterestrate.setSelectedMaxValue(0);
        rangePropertyTax.setSelectedMaxValue(0);
        rangePropertyPrice.setSelectedMaxValue(0);
        rangeMortgageInsurance.setSelectedMaxValue(0);

        // Labels start from each bar's absolute minimum, not from the selected value set above.
        tvDownpayment.setText(rangeDownPayment.getAbsoluteMinValue() + "%");
        tvHomeOwnerInsurance.setText("$" + rangeHomeOwners.getAbsoluteMinValue() + " /yr");
        tvPropertyPrice.setText("$" + rangePropertyPrice.getAbsoluteMinValue());
        tvPropertyTaxes.setText("$" + rangePropertyTax.getAbsoluteMinValue() + " /yr");
        tvHoadues.setText("$" + rangeHoadues.getAbsoluteMinValue() + "/mo");
        tvInterestRate.setText(rangeInterestrate.getAbsoluteMinValue() + "%");
        tvMortgageInsurance.setText(rangeMortgageInsurance.getAbsoluteMinValue() + "/mo");

        btnMoreOptions.setOnClickListener(this);


        // The bar works in half percent steps: a raw 40 becomes 40 / 0.5 × 0.5 = 40, then × 0.5 =
        // 20.0, shown as "20.0%".
        rangeDownPayment.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                double progressEndValue = maxValue;
                progressEndValue = (progressEndValue / 0.5) * 0.5;
                progressEndValue = (progressEndValue) * 0.5;


                tvDownpayment.setText(progressEndValue + "%");
                Log.d("onRange downpayment ", progressEndValue + "");

                // With a 200,000 price and 20.0 percent this gives 40,000.
                downpayment = (propertyPrice * progressEndValue) / 100;
                // Reads the percent back from the label by dropping its trailing "%", so the label
                // must be set first, as it is just above.
                downpaymentCost = (propertyPrice * Double.valueOf(tvDownpayment.getText().toString().substring(0, tvDownpayment.getText().length() - 1))) / 100;

                // Set from inside the callback, so it takes effect only after this bar has
                // reported a change once.
                rangeDownPayment.setNotifyWhileDragging(true);
                // One decimal is used here, so 40,000 shows as "($40,000.0)".
                tvDownpaymentCost.setText("($" + getCurrencyFormatted(downpaymentCost, 1) + ")");
                calculatePayment();
            }

        });

        // Integer division drops everything below a thousand: 254,321 becomes 254,000.
        rangePropertyPrice.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                int progressEndValue = maxValue;
                // Snap to whole thousands
                progressEndValue = (progressEndValue / 1000) * 1000;

                propertyPrice = progressEndValue;
                tvPropertyPrice.setText("$" + getCurrencyFormatted(propertyPrice, 1));
                Log.e("onRange propertyprice ", propertyPrice + "");

                // Recomputes the down payment from the current percent label so the shown cost
                // and the payment follow a price change.
                downpaymentCost = (propertyPrice * Double.valueOf(tvDownpayment.getText().toString().substring(0, tvDownpayment.getText().length() - 1))) / 100;
                // calculatePayment subtracts downpayment, not downpaymentCost, so both must follow
                // the new price.
                downpayment = downpaymentCost;
                tvDownpaymentCost.setText("($" + getCurrencyFormatted(downpaymentCost, 1) + ")");

                calculatePayment();
            }

        });

        // The rate is a yearly percent; 6 gives 6 / 1200 = 0.005 per month, as used in the annuity
        // formula.
        rangeInterestrate.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                double progressEndValue = maxValue;
                // On a double, dividing by 0.125 and multiplying back returns about the same
                // value, so the rate is not rounded to a step here.
                progressEndValue = (progressEndValue / 0.125) * 0.125;
                Log.e(TAG, "onRangeSeekBarValuesChanged: " + progressEndValue);
                tvInterestRate.setText(progressEndValue + "%");
                monthlyInterestRate = progressEndValue / 1200.0;
                Log.e("onRange interestrate", " " + monthlyInterestRate);
                calculatePayment();
            }
        });

        // A tax change leaves principal and interest as they are, so the total is rebuilt here
        // without calling calculatePayment.
        rangePropertyTax.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                int progressEndValue = maxValue;

                // Whole hundreds per year: 3,650 becomes 3,600, shown as "$3,600.00 /yr".
                progressEndValue = (progressEndValue / 100) * 100;
                tvPropertyTaxes.setText("$" + getCurrencyFormatted(progressEndValue, 2) + " /yr");
                // Integer division gives the monthly share, 3,600 / 12 = 300. It must be set
                // before the total below, which parses this label.
                tvCircularPropertyTaxes.setText("$" + progressEndValue / 12);
                // Ring progress as a percent of the bar's absolute maximum; with a maximum of
                // 10,000, a value of 3,600 gives 36.
                int progres = (progressEndValue * 100) / rangePropertyTax.getAbsoluteMaxValue().intValue();
                circularPropertyTax.setProgressWithAnimation(progres);

                // Same five-part sum as in calculatePayment, now with the new monthly tax.
                long mortgageValue = Math.round(Double.valueOf(tvPrincipalInterest.getText().toString().substring(1, tvPrincipalInterest.getText().length())) + Double.valueOf(tvCircularHOAdues.getText().toString().substring(1, tvCircularHOAdues.getText().length()))
                        + Double.valueOf(mortGageInsuranceValue) + Double.valueOf(tvCircularPropertyTaxes.getText().toString().substring(1, tvCircularPropertyTaxes.getText().length())) + Double.valueOf(tvCircularHomeInsurance.getText().toString().substring(1, tvCircularHomeInsurance.getText().length())));
                tvMortgageValue.setText("$" + getCurrencyFormatted(mortgageValue, 2));

            }
        });

        // Home insurance follows the same steps as property tax: whole hundreds per year, one
        // twelfth in the ring label and the ring filled against the bar's maximum.
        rangeHomeOwners.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                int progressEndValue = maxValue;


                progressEndValue = (progressEndValue / 100) * 100;
                tvHomeOwnerInsurance.setText("$" + getCurrencyFormatted(progressEndValue, 2) + " /yr");
                // Must be updated before the total below is parsed; 1,200 a year shows as "$100".
                tvCircularHomeInsurance.setText("$" + progressEndValue / 12);

                int progres = (progressEndValue * 100) / rangeHomeOwners.getAbsoluteMaxValue().intValue();
                circularhomeIns.setProgressWithAnimation(progres);

                long mortgageValue = Math.round(Double.valueOf(tvPrincipalInterest.getText().toString().substring(1, tvPrincipalInterest.getText().length())) + Double.valueOf(tvCircularHOAdues.getText().toString().substring(1, tvCircularHOAdues.getText().length()))
                        + Double.valueOf(mortGageInsuranceValue) + Double.valueOf(tvCircularPropertyTaxes.getText().toString().substring(1, tvCircularPropertyTaxes.getText().length())) + Double.valueOf(tvCircularHomeInsurance.getText().toString().substring(1, tvCircularHomeInsurance.getText().length())));
                tvMortgageValue.setText("$" + getCurrencyFormatted(mortgageValue, 2));
            }
        });

        // HOA dues are monthly and move in steps of 25: 137 becomes 125, shown as "$125.00/mo"
        // with "$125" in the ring label.
        rangeHoadues.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                int progressEndValue = maxValue;

                progressEndValue = (progressEndValue / 25) * 25;

                tvHoadues.setText("$" + getCurrencyFormatted(progressEndValue, 2) + "/mo");
                // No grouping commas here, because the total parses this label as a plain number.
                tvCircularHOAdues.setText("$" + progressEndValue);

                int progres = (progressEndValue * 100) / rangeHoadues.getAbsoluteMaxValue().intValue();
                circularHoaDues.setProgressWithAnimation(progres);

                long mortgageValue = Math.round(Double.valueOf(tvPrincipalInterest.getText().toString().substring(1, tvPrincipalInterest.getText().length())) + Double.valueOf(tvCircularHOAdues.getText().toString().substring(1, tvCircularHOAdues.getText().length()))
                        + Double.valueOf(mortGageInsuranceValue) + Double.valueOf(tvCircularPropertyTaxes.getText().toString().substring(1, tvCircularPropertyTaxes.getText().length())) + Double.valueOf(tvCircularHomeInsurance.getText().toString().substring(1, tvCircularHomeInsurance.getText().length())));
                tvMortgageValue.setText("$" + getCurrencyFormatted(mortgageValue, 2));
            }
        });


        // Mortgage insurance snaps to whole hundreds per month, 250 becoming 200, and is stored in
        // the field that all five total computations add directly.
        rangeMortgageInsurance.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                double progressEndValue = maxValue;

                mortGageInsuranceValue = ((int) progressEndValue / 100) * 100;
                tvMortgageInsurance.setText("$" + getCurrencyFormatted(mortGageInsuranceValue, 2) + "/mo");

                long mortgageValue = Math.round(Double.valueOf(tvPrincipalInterest.getText().toString().substring(1, tvPrincipalInterest.getText().length())) + Double.valueOf(tvCircularHOAdues.getText().toString().substring(1, tvCircularHOAdues.getText().length()))
                        + Double.valueOf(mortGageInsuranceValue) + Double.valueOf(tvCircularPropertyTaxes.getText().toString().substring(1, tvCircularPropertyTaxes.getText().length())) + Double.valueOf(tvCircularHomeInsurance.getText().toString().substring(1, tvCircularHomeInsurance.getText().length())));
                tvMortgageValue.setText("$" + getCurrencyFormatted(mortgageValue, 2));

            }
        });

    }

    /**
     * Uses US grouping with the requested number of decimals; (1234.5, 2) gives "1,234.50" and
     * (40000, 1) gives "40,000.0".
     */
    public String getCurrencyFormatted(double value, int digits) {
        return String.format(Locale.US, "%,." + digits + "f", value);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only the action button is registered with this listener, so any other id falls to the empty
     * default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply_now:
                // Opens the address with ACTION_VIEW, which hands it to whichever app handles web
                // links.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://apply.lender.example/#/p/apply/loan-officer")));
                break;
            default:

        }
    }

    public interface OnFragmentInteractionListener {
    }
}
