/*
 * Shows one forum topic with its comments and a like switch, and lets the agent post a new comment
 * through a dialog. Topic, description, like count and forum id arrive as intent extras. The
 * comment list is fetched through AgentForumCommentPresenter, whose replies come back to
 * setCommentAdapter, changeSwitchUI, commentAdded or onFailure. The like switch and the comment
 * dialog each build a request from the signed-in user's id and forumId. Both values are set in
 * onCreate, and onResume and the listeners rely on them.
 */
package com.prinonix.ui.forum;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.prinonix.R;
import com.prinonix.model.request.AddCommentReq;
import com.prinonix.model.request.SaveForumLikesReq;
import com.prinonix.model.response.AuthResp;
import com.prinonix.model.response.ForumCommentListingResp;
import com.prinonix.model.response.SaveForumLikesResp;
import com.prinonix.ui.base.BaseActivity;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.ConnectionDetector;
import com.prinonix.widget.INXButton;
import com.prinonix.widget.INXTextView;
import com.prinonix.widget.INXValidateEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AgentForumCommentsActivity extends BaseActivity implements IAgentCommentView,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private RecyclerView rvAgentsComments;
    private AgentForumCommentPresenter presenter;
    private AuthResp authResp;
    private Context context;
    private String forumId;
    private Dialog dialog;
    private INXValidateEditText etAddComment;
    /**
     * Holds the request from the most recent switch change; changeSwitchUI reads its agent_like,
     * not the reply, to set the switch.
     */
    private SaveForumLikesReq likesReq;
    private INXButton btnAddComment, btnCancelCommentDialog;
    private SwitchCompat switchCompat;
    private ImageView imgBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_comment);
        presenter = new AgentForumCommentPresenter(this);
        context = this;
        rvAgentsComments = findViewById(R.id.rv_agent_comments);
        switchCompat = findViewById(R.id.switch_likes);

        // Loads the OPTIMA font from assets and derives a bold variant for the topic and
        // description text.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OPTIMA.TTF");
        Typeface typeface = Typeface.create(font, Typeface.BOLD);

        INXTextView tvLikes = findViewById(R.id.tv_no_of_likes);
        INXTextView tvForumTopic = findViewById(R.id.tv_forum_topic);
        INXTextView tvForumDescription = findViewById(R.id.tv_forum_description);

        tvForumDescription.setTypeface(typeface);
        tvForumTopic.setTypeface(typeface);



        INXTextView tvAddComment = findViewById(R.id.tv_add_comment);

        imgBack = findViewById(R.id.imgBack_agent_forum);
        imgBack.setOnClickListener(this);

        tvAddComment.setOnClickListener(this);

        rvAgentsComments.setLayoutManager(new LinearLayoutManager(this));

        authResp = CommonMethods.getUser_resp();

        // totalLikes is read as an int, 0 if the key is absent, and shown as, for example, "12
        // People".
        Bundle extras = getIntent().getExtras();
        forumId = extras.getString("forumId");
        String forumTitle = extras.getString("forumtopic");
        String forumDescription = extras.getString("forumdescription");
        String totalLikes = String.valueOf(extras.getInt("totalLikes"));



        tvForumDescription.setText(forumDescription);
        tvForumTopic.setText(forumTitle);
        tvLikes.setText(totalLikes+" People");

        authResp = CommonMethods.getUser_resp();
        // The progress dialog shown here is dismissed by setCommentAdapter when the list arrives.
        if (ConnectionDetector.isConnectingToInternet(this)) {
            showProgressDialog();
            presenter.showComments(forumId, String.valueOf(authResp.getData().getId()));
        } else {
            doToast(getString(R.string.no_internet));
        }

        // The listener is attached after the first fetch starts, so it is in place when
        // setCommentAdapter later sets the switch from like_status.
        switchCompat.setOnCheckedChangeListener(this);


        //Dialog
        dialog = new Dialog(this);
        // The comment dialog is built once and reused. Its width is 95 percent of the screen
        // width, so 1080 px gives (int) 1026.0 = 1026, and its height wraps the content.
        dialog.setContentView(R.layout.dialog_add_comments);
        Window window = dialog.getWindow();
        window.setLayout((int) (getScreenWidth() * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        etAddComment = dialog.findViewById(R.id.et_forum_add_comment);
        btnAddComment = dialog.findViewById(R.id.btn_add_comment);
        btnCancelCommentDialog = dialog.findViewById(R.id.btn_cancel_comment_dialog);
        btnCancelCommentDialog.setOnClickListener(this);
        btnAddComment.setOnClickListener(this);
    }

    /**
     * Reads the display size in pixels through the window manager and returns only the x value,
     * the width.
     */
    public int getScreenWidth() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list each time the screen comes back to the front. onResume also follows
        // onCreate, so on first display the comments are requested twice.
        presenter.showComments(forumId, String.valueOf(authResp.getData().getId()));
    }

    @Override
    public void setCommentAdapter(ForumCommentListingResp.DataBean dataBean) {
        dismissProgressDialog();
        AgentForumAdapter adapter = new AgentForumAdapter(context, dataBean);
        rvAgentsComments.setAdapter(adapter);

        // like_status "0" unchecks the switch and any other value checks it. A change in checked
        // state fires onCheckedChanged, which sends a saveForumLikes request with that value.
        if (dataBean.getLike_status().equals("0")) {
            switchCompat.setChecked(false);
        } else {
            switchCompat.setChecked(true);

        }
    }

    @Override
    public void changeSwitchUI(SaveForumLikesResp.DataBean saveLikesRespBean) {
        // Sets the switch from the request just sent rather than from saveLikesRespBean. The
        // switch already holds that state, so setChecked does not fire the listener again.
        if (likesReq.agent_like.equals("1")) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }

    }

    @Override
    public void commentAdded() {
        dismissProgressDialog();
        doToast("Comment Created Successfully");
    }

    @Override
    public void onFailure() {
        dismissProgressDialog();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        likesReq = new SaveForumLikesReq();
        likesReq.methodName = "saveForumLikes";
        likesReq.agent_id = String.valueOf(authResp.getData().getId());
        likesReq.forum_id = forumId;
        if (isChecked) {
            likesReq.agent_like = "1";
            presenter.saveLikes(likesReq);
        } else {
            likesReq.agent_like = "0";
            presenter.saveLikes(likesReq);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack_agent_forum:
                finish();
                break;
            case R.id.tv_add_comment:
                dialog.show();
                break;
            case R.id.btn_cancel_comment_dialog:
                dialog.dismiss();
                break;
            case R.id.btn_add_comment:

                // Empty text shows a prompt and leaves the dialog open; whitespace-only text is
                // not equal to "" and is sent.
                if (etAddComment.getText().toString().equals("")) {
                    doToast("Add Comment");
                } else {
                    dialog.dismiss();
                    // Hides the soft keyboard tied to the dialog's edit text.
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(etAddComment.getWindowToken(), 0);
                    showProgressDialog();
                    // comment_date is the device's current local date, formatted as year-month-day
                    // with dashes.
                    Calendar now = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String date = simpleDateFormat.format(now.getTime());
                    AddCommentReq addCommentReq = new AddCommentReq();
                    addCommentReq.methodName = "saveForumComment";
                    addCommentReq.user_id = String.valueOf(authResp.getData().getId());
                    addCommentReq.forum_id = forumId;
                    addCommentReq.comment = etAddComment.getText().toString();
                    addCommentReq.comment_date = date;
                    // Connectivity is checked after the progress dialog is shown, so the offline
                    // branch dismisses it again before the toast.
                    if (ConnectionDetector.isConnectingToInternet(this)) {
                        presenter.addComment(addCommentReq);

                    } else {
                        dismissProgressDialog();
                        doToast(getString(R.string.no_internet));
                    }
                }
                break;
        }
    }
}
