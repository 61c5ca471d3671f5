/*
 * Shows the chat tab and decides whose chat its buttons open. If the signed-in profile from
 * CommonMethods is flagged as an agent, the screen shows that agent's own name and picture.
 * Otherwise, including when nobody is signed in, it asks the server for agents near the
 * coordinates saved in preferences and shows the first one returned. The returned list is kept in
 * a field that onClick reads, so a non-agent tap opens nothing until that request has succeeded.
 * Both image buttons share one click handler and start the same chat.
 */
package com.prinonix.ui.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.prinonix.R;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.GetAgentByLatLngReq;
import com.prinonix.model.response.GetAgentByLatLngResp;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.PrefKey;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatFragment extends BaseFragment implements View.OnClickListener {

    private final String TAG = "ChatFragment";
    private TextView tvFragChatWelcome, tvFragChatFinding, tvFragChatAgentName;
    private ImageView ivOpenChat, ivOpenChatProf, ivWhatsApp;
    private LinearLayout llFragChatMain;
    /**
     * Agents from the last successful lookup; null until then. Entry 0 is both the agent shown on
     * screen and the one onClick chats with.
     */
    private List<GetAgentByLatLngResp.DataBean.AgentBean> agentList;

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_main, container, false);

        ivOpenChat = view.findViewById(R.id.iv_open_chat);
        ivWhatsApp = view.findViewById(R.id.iv_whats_app);
        ivOpenChatProf = view.findViewById(R.id.img_chat_frag_profile);
        tvFragChatFinding = view.findViewById(R.id.tv_frag_chat_finding);
        tvFragChatWelcome = view.findViewById(R.id.tv_frag_chat_welcome);
        llFragChatMain = view.findViewById(R.id.ll_frag_chat_main);

        // Both panels start hidden, so nothing shows until one of the branches below picks which
        // one is visible.
        tvFragChatFinding.setVisibility(View.GONE);
        llFragChatMain.setVisibility(View.GONE);

        ivOpenChat.setOnClickListener(this);
        ivWhatsApp.setOnClickListener(this);
        tvFragChatAgentName = view.findViewById(R.id.tv_frag_chat_agent_name);

        // Any exception in the branching, such as a null profile or flag, is only printed. The
        // view is still returned with whatever visibility was set before the throw.
        try {
            if (CommonMethods.getUser_resp() != null) {
                // The flag is compared as the string "1". Any other value takes the regular-user
                // path and looks up a nearby agent.
                if (CommonMethods.getUser_resp().getData().getIs_agent().equals("1")) {
                    tvFragChatFinding.setVisibility(View.GONE);
                    llFragChatMain.setVisibility(View.VISIBLE);
                    tvFragChatWelcome.setText(getActivity().getString(R.string.msg_agent_chat_welcome));
                    tvFragChatAgentName.setText(CommonMethods.getUser_resp().getData().getUser_name());

                    // Loads the agent's own picture as a center-cropped bitmap, with agent_user
                    // shown while it loads. The custom target swaps the plain bitmap for a
                    // drawable with rounded corners.
                    Glide.with(this)
                            .load(CommonMethods.getUser_resp().getData().getPic())
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.drawable.agent_user)
                            .into(new BitmapImageViewTarget(ivOpenChatProf) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(dpToPx(8));
                                    ivOpenChatProf.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                    ivOpenChat.setEnabled(true);
                    ivWhatsApp.setEnabled(true);
                } else {
                    llFragChatMain.setVisibility(View.GONE);
                    tvFragChatFinding.setVisibility(View.VISIBLE);
                    ivOpenChat.setEnabled(true);
                    ivWhatsApp.setEnabled(true);
                    // The finding text stays up until a successful response swaps it for the main
                    // layout.
                    callChatForUser();
                }
            } else {
                // With no stored profile, this does the same as the non-agent branch.
                llFragChatMain.setVisibility(View.GONE);
                tvFragChatFinding.setVisibility(View.VISIBLE);
                ivOpenChat.setEnabled(true);
                ivWhatsApp.setEnabled(true);
                callChatForUser();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Needed for the fragment to receive the options-menu callbacks such as
        // onPrepareOptionsMenu.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not checked, so both buttons behave the same.
        if (CommonMethods.getUser_resp() != null) {
            if (CommonMethods.getUser_resp().getData().getIs_agent().equals("1")) {
                // An agent starts a chat with their own id, turned into a string, plus their own
                // name and picture.
                new InitiateChat(getActivity(), String.valueOf(CommonMethods.getUser_resp().getData().getId()), CommonMethods.getUser_resp().getData().getUser_name(), CommonMethods.getUser_resp().getData().getPic());
            } else {
                // A signed-in non-agent with no agents loaded gets no chat and no message. The
                // toast below is only for the no-profile case.
                if (agentList != null && agentList.size() > 0) {
                    new InitiateChat(getActivity(), agentList.get(0));
                }

            }
        } else {
            if (agentList != null && agentList.size() > 0) {
                new InitiateChat(getActivity(), agentList.get(0));
            } else {
                Toast.makeText(getActivity(), "Agent not avaialable", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void callChatForUser() {
        // Agents already loaded, no need to ask the server again
        if (agentList != null && agentList.size() > 0) {
            return;
        }
        // Every path through both callbacks dismisses this dialog.
        showProgressDialog();

        GetAgentByLatLngReq req = new GetAgentByLatLngReq();

        req.methodName = "getAgentByLatLong";
        req.longitude = loadPref(PrefKey.currentLong);
        req.latitude = loadPref(PrefKey.currentLat);

        // The request runs asynchronously, and Retrofit on Android delivers the callbacks on the
        // main thread, so they can update views directly.
        ServiceGenerator.createService().getAgentByLatLng(req).enqueue(new Callback<GetAgentByLatLngResp>() {
            @Override
            public void onResponse(Call<GetAgentByLatLngResp> call, Response<GetAgentByLatLngResp> response) {
                // The user may have left the tab before the reply; then there is nothing to show.
                if (getActivity() == null) {
                    dismissProgressDialog();
                    return;
                }
                // Only HTTP 200 bodies are read. Any other code shows the server toast.
                if (response.code() == 200) {
                    if (response.body().getStatus() == 1) {
                        // An empty agent list only closes the dialog. The finding text stays
                        // visible, agentList keeps its previous value, and no message is shown.
                        if (response.body().getData().getAgent().size() > 0) {
                            tvFragChatFinding.setVisibility(View.GONE);
                            llFragChatMain.setVisibility(View.VISIBLE);
                            // Stored here so a later tap chats with entry 0, the same agent whose
                            // name and picture are set below.
                            agentList = response.body().getData().getAgent();
                            tvFragChatAgentName.setText(response.body().getData().getAgent().get(0).getName());
                            // TextUtils.isEmpty is true for both null and "", so a missing URL
                            // falls back to the bundled agent_user image without calling Glide.
                            if (!TextUtils.isEmpty(response.body().getData().getAgent().get(0).getAgentPic())) {
                                Glide.with(ChatFragment.this)
                                        .load(response.body().getData().getAgent().get(0).getAgentPic())
                                        .asBitmap()
                                        .centerCrop()
                                        .into(new BitmapImageViewTarget(ivOpenChatProf) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                RoundedBitmapDrawable circularBitmapDrawable =
                                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                circularBitmapDrawable.setCornerRadius(dpToPx(8));
                                                ivOpenChatProf.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });
                            } else {
                                ivOpenChatProf.setImageResource(R.drawable.agent_user);
                            }
                            tvFragChatWelcome.setText(getActivity().getString(R.string.msg_chat_user_welcome));
                            ivOpenChat.setEnabled(true);
                            ivWhatsApp.setEnabled(true);
                            dismissProgressDialog();
                        } else {
                            dismissProgressDialog();
                        }
                    } else {
                        dismissProgressDialog();
                        Toast.makeText(getActivity(), "Agents not available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), "Server not reachable", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetAgentByLatLngResp> call, Throwable t) {
                // Dismissed before the activity check, as in onResponse, so the dialog closes even
                // when the fragment has lost its activity.
                dismissProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Server not reachable", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Scales by xdpi / DENSITY_DEFAULT, the 160 dpi baseline; for example, at 320 xdpi, 8 dp gives 16 px.
     */
    private int dpToPx(int dp) {
        // xdpi is the screen's measured horizontal pixels per inch, not the rounded density
        // bucket, so the result follows the physical screen.
        float xdpi = getContext().getResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Adds nothing beyond the superclass, so the menu is left as prepared elsewhere.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }
}
