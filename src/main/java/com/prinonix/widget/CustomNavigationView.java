/*
 * Adds a header, inflated from a layout resource, to the support NavigationView, and a way to size
 * a menu view below that header. createHeader inflates the layout, finds the name, two title and
 * profile views by id, blocks touches on the header and adds it to this view. The getters then
 * give callers those child views to fill in. sizeMenu measures the same header, so createHeader
 * must run before it.
 */
package com.prinonix.widget;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinonix.R;

public class CustomNavigationView extends NavigationView {


    /**
     * These stay null until createHeader finds them; the setters replace the references without
     * changing the header layout.
     */
    private ImageView ivProfile;
    private INXTextView tvName;
    private TextView tvTitle1;
    private TextView tvTitle2;

    public ImageView getIvProfile() {
        return ivProfile;
    }

    public void setIvProfile(ImageView ivProfile) {
        this.ivProfile = ivProfile;
    }

    public INXTextView getTvName() {
        return tvName;
    }

    public void setTvName(INXTextView tvName) {
        this.tvName = tvName;
    }

    public TextView getTvTitle1() {
        return tvTitle1;
    }

    public void setTvTitle1(TextView tvTitle1) {
        this.tvTitle1 = tvTitle1;
    }

    public TextView getTvTitle2() {
        return tvTitle2;
    }

    public void setTvTitle2(TextView tvTitle2) {
        this.tvTitle2 = tvTitle2;
    }

    public CustomNavigationView(Context context) {
        super(context);
    }

    public CustomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private View headerView;

    public void createHeader(int resource) {
        // Passing this as the parent gives the header matching layout params, and false keeps it
        // unattached, so the addView call below attaches it exactly once.
        headerView = LayoutInflater.from(getContext()).inflate(resource, this, false);
        tvName = headerView.findViewById(R.id.tv_name);
        tvTitle1 = headerView.findViewById(R.id.tv_title1);
        tvTitle2 = headerView.findViewById(R.id.tv_title2);
        ivProfile = headerView.findViewById(R.id.iv_nav_profile);

        // Consume touches so they don't reach the menu underneath the header
        headerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                return true;
            }
        });
        addView(headerView);
    }


    public void sizeMenu(View menuView) {

        final View viewLayout = headerView.findViewById(R.id.navigation_head_layout);

        // UNSPECIFIED specs let the header report its natural height before it has been laid out.
        viewLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int headHeight = viewLayout.getMeasuredHeight();
        // For a 1920 px display, a 400 px header and 16 px of separator padding, this gives 1920 -
        // 400 + 16 = 1536 px.
        int menuHeight = getResources().getDisplayMetrics().heightPixels - headHeight + getContext().getResources().getDimensionPixelSize(R.dimen.navigation_separator_padding);
        // Bottom gravity pins the menu to the bottom edge, so with the padding added its top
        // reaches that many pixels into the header area.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                menuHeight,
                Gravity.BOTTOM);
        menuView.setLayoutParams(layoutParams);
    }
}
