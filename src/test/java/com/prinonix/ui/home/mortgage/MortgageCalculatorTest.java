package com.prinonix.ui.home.mortgage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.widget.rangeseekbar.RangeSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MortgageCalculatorTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        home = TestSupport.launch();
        TestSupport.openDrawerItem(home, R.id.nav_mortgage);
    }

    /**
     * Taps the bar where it shows value: its track runs from a thumb radius (12dp) after its left
     * end to a thumb radius before its right end.
     */
    private void slide(int barId, double value) {
        RangeSeekBar<?> bar = home.findViewById(barId);
        float inset = 12 * bar.getResources().getDisplayMetrics().density;
        float x = (float) (inset + value / bar.getAbsoluteMaxValue().doubleValue() * (bar.getWidth() - 2 * inset));
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void computesPaymentAndMonthlyTotal() {
        // 20% down before the price is set, then $300,000 at 6% over 30 years: 240,000 financed,
        // 240,000 x 0.005 / (1 - 1.005^-360) = 1438.92; with $3,600/yr tax, $1,200/yr insurance,
        // $50 HOA and $100 mortgage insurance the month is 1439 + 300 + 100 + 50 + 100 = 1989.
        slide(R.id.rangeSeek_property_downpayment, 40);
        slide(R.id.rangeSeek_property_price, 300500);
        slide(R.id.rangeSeek_interest_rate, 6);
        home.findViewById(R.id.rb_30year).performClick();
        slide(R.id.rangeSeek_property_tax, 3650);
        slide(R.id.rangeSeek_home_owners, 1250);
        slide(R.id.rangeSeek_hoa_dues, 60);
        slide(R.id.rangeSeek_mortgage_insurance, 150);

        assertEquals("($60,000.0)", TestSupport.text(home, R.id.tv_downpayment_cost));
        assertEquals("$1439", TestSupport.text(home, R.id.tv_principal_interest));
        assertEquals("$1,989.00", TestSupport.text(home, R.id.tv_mortgage_value));
    }

    @Test
    public void aZeroRateSpreadsTheLoanOverTheMonths() {
        // $300,000 with nothing down at 0% over the 15 years that start selected: 300,000 / 180.
        slide(R.id.rangeSeek_property_price, 300500);
        assertEquals("$1667", TestSupport.text(home, R.id.tv_principal_interest));
        assertEquals("$1,667.00", TestSupport.text(home, R.id.tv_mortgage_value));
    }

    @Test
    public void applyNowOpensTheLender() {
        home.findViewById(R.id.btn_apply_now).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://apply.lender.example/#/p/apply/loan-officer", intent.getDataString());
    }
}
