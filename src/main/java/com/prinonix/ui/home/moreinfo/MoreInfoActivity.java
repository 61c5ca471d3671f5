/*
 * A picker screen for one of four statuses. Each of the four row layouts reports its choice under
 * the extra "result_more_info" with RESULT_OK, and then the screen closes with a slide animation.
 * The close icon goes through the same onClick but matches no case, so it only closes the screen.
 */
package com.prinonix.ui.home.moreinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinonix.R;
import com.prinonix.ui.base.BaseActivity;

public class MoreInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivClose;
    LinearLayout llActive, llContigent, llPending, llClosed;
    /**
     * A single intent is reused for the result. Each click finishes the activity, so it carries
     * only one choice.
     */
    Intent returnIntent = new Intent();
    /**
     * These four values are the possible contents of the "result_more_info" extra. They are public
     * so the receiving screen can compare against them.
     */
    public static final String PROP_ACTIVE = "ACTIVE";
    public static final String PROP_CONTINGENT = "CONTINGENT";
    public static final String PROP_PENDING = "PENDING";
    public static final String PROP_CLOSED = "CLOSED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info);

        Toolbar toolbarTop = findViewById(R.id.toolbar_more_info);
        setSupportActionBar(toolbarTop);
        setTitle("");

        initViews();
    }


    private void initViews() {
        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
        llActive = findViewById(R.id.ll_more_info_active);
        llContigent = findViewById(R.id.ll_more_info_contigent);
        llPending = findViewById(R.id.ll_more_info_pending);
        llClosed = findViewById(R.id.ll_more_info_closed);

        // Each row is a LinearLayout container, so it is marked clickable in order to receive taps
        // as a whole.
        llActive.setClickable(true);
        llContigent.setClickable(true);
        llPending.setClickable(true);
        llClosed.setClickable(true);

        llActive.setOnClickListener(this);
        llContigent.setOnClickListener(this);
        llPending.setOnClickListener(this);
        llClosed.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // The id of the tapped view selects which constant is returned.
        switch (view.getId()) {

            case R.id.ll_more_info_active:

                Log.e("ll_more_info_active", "onClick: ");
                returnIntent.putExtra("result_more_info", PROP_ACTIVE);
                setResult(RESULT_OK, returnIntent);
                break;

            case R.id.ll_more_info_contigent:
                returnIntent.putExtra("result_more_info", PROP_CONTINGENT);
                setResult(RESULT_OK, returnIntent);
                break;
            case R.id.ll_more_info_pending:
                returnIntent.putExtra("result_more_info", PROP_PENDING);
                setResult(RESULT_OK, returnIntent);
                break;
            case R.id.ll_more_info_closed:
                returnIntent.putExtra("result_more_info", PROP_CLOSED);

                setResult(RESULT_OK, returnIntent);
                break;

        }
        // This runs after every click, including the close icon. For the close icon no result was
        // set by this method, so the screen ends with its default result.
        finish();
        // The custom animation replaces the default exit transition, and it is called right after
        // finish.
        overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
    }

}
