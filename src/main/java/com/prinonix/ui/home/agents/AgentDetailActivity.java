/*
 * Shows one agent's profile, location and contact actions. The agent arrives as a JSON string in
 * the "agentData" intent extra. bindViews parses it with Gson, fills the text views, loads the
 * picture and builds agentMarker from the agent's latitude and longitude strings. The map fragment
 * reports back through onMapReady, which reads agentMarker and agentData. Taps on the back, call,
 * mail, chat and WhatsApp icons all go through onClick; the call path may pass through a
 * permission prompt and finish in onRequestPermissionsResult, which starts the callIntent prepared
 * before the prompt.
 */
package com.prinonix.ui.home.agents;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.model.response.GetListingResp;
import com.prinonix.ui.base.BaseActivity;
import com.prinonix.ui.chat.InitiateChat;
import com.prinonix.util.CommonMethods;

public class AgentDetailActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Request code that ties the CALL_PHONE permission prompt to its answer in
     * onRequestPermissionsResult; it only has to differ from this activity's other request codes.
     */
    private static final int REQUEST_PHONE_CALL = 12;
    private GetListingResp.DataBean.AgentBean agentData;
    /**
     * Stays null when the agent lacks a latitude or longitude, and onMapReady then adds no camera
     * move and no marker.
     */
    private LatLng agentMarker;
    private static final String TAG = "AgentDetailActivity";
    private ImageView imgAgentProfile;
    private ImageView imgChat;
    private ImageView imgMail;
    private ImageView imgWhatsApp;
    /**
     * Kept as a field rather than a local because onRequestPermissionsResult starts this same
     * intent after the user answers the permission prompt.
     */
    Intent callIntent;
    private ImageView imgCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_detail);

        Toolbar toolbar= findViewById(R.id.toolbar_agent_detail);
        setTitle("");
        setSupportActionBar(toolbar);

        bindViews();
    }

    private void bindViews() {
        ImageView imgBack= findViewById(R.id.imgBack);
        TextView tvAgentName= findViewById(R.id.tv_agent_detail_name);
        TextView tvAgentAddress= findViewById(R.id.tv_agent_detail_address);
        TextView tvCompanyName= findViewById(R.id.tv_agent_detail_company);
        TextView tvWebName= findViewById(R.id.tv_agent_detail_web);
        imgAgentProfile= findViewById(R.id.img_agent_detail_profile);
        imgChat= findViewById(R.id.img_chat_agent);
        imgMail= findViewById(R.id.img_mail_agent);
        imgCall= findViewById(R.id.img_call_agent);
        imgWhatsApp= findViewById(R.id.img_whats_app_agent);

        // A stored user whose is_agent flag is "1" gets a disabled chat icon, so the tap never
        // reaches onClick; with no stored user response the icon stays enabled, and onClick
        // repeats the check.
        if(CommonMethods.getUser_resp()!=null)
        {
            if(CommonMethods.getUser_resp().getData().getIs_agent().equals("1"))
            {
                imgChat.setEnabled(false);
            }
        }

        SupportMapFragment map=(SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_agent);
        map.getMapAsync(this);

        // AgentListFrag.onItemClick writes a GetAllAgentsResp.DataBean into this extra; Gson
        // matches fields by JSON name, so only the names it shares with AgentBean carry over.
        String serializedAgentData=getIntent().getStringExtra("agentData");
        agentData=new Gson().fromJson(serializedAgentData, GetListingResp.DataBean.AgentBean.class);

        if (agentData.getAgent_pic()!=null)
        {
            // Loaded as a bitmap so setResource can wrap it in a RoundedBitmapDrawable with
            // 16-pixel corners; the placeholder shows until the load finishes. With no picture
            // URL, the layout's own image stays.
            Glide.with(this).load(agentData.getAgent_pic()).asBitmap().centerCrop().placeholder(R.drawable.agent_user)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(imgAgentProfile) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(16);
                            imgAgentProfile.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        tvAgentAddress.setText(agentData.getAddress());
        tvCompanyName.setText(agentData.getCompany_name());
        tvAgentName.setText(agentData.getName());
        tvWebName.setText(agentData.getWebsite());

        // Both coordinate strings must be non-empty for agentMarker to be set; if either is blank
        // the map gets no marker.
        if (!TextUtils.isEmpty(agentData.getLat()) && !TextUtils.isEmpty(agentData.getLongX()))
        {
            double lat=CommonMethods.parseDouble(agentData.getLat());
            double longi=CommonMethods.parseDouble(agentData.getLongX());

            Log.e("onMapReady: "," "+lat+" "+longi);
            agentMarker =new LatLng(lat,longi);
            Log.e("bindViews: ",agentMarker.toString());
        }

        //Taking click events on Views
        imgBack.setOnClickListener(this);
        imgCall.setOnClickListener(this);
        imgMail.setOnClickListener(this);
        imgChat.setOnClickListener(this);
        imgWhatsApp.setOnClickListener(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // agentMarker is set only when both strings were non-empty in bindViews, so reaching this
        // point means both are non-null; the coordinates are parsed again from agentData rather
        // than read from agentMarker.
        if (agentMarker!=null)
        {
            if(agentData.getLat()!=null && agentData.getLongX()!=null)
            {
                double lat=CommonMethods.parseDouble(agentData.getLat());
                double longi=CommonMethods.parseDouble(agentData.getLongX());

                CameraUpdate center =
                        CameraUpdateFactory.newLatLng(new LatLng(lat,longi));
                // moveCamera centres the map at once, then animateCamera eases in to zoom level
                // 17, a close street-level view.
                CameraUpdate zoom=CameraUpdateFactory.zoomTo(17);

                googleMap.moveCamera(center);
                googleMap.animateCamera(zoom);

            }
            googleMap.addMarker(new MarkerOptions().position(agentMarker));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imgBack:
                finish();
                break;

            case R.id.img_call_agent:
                // ACTION_DIAL opens the dialer with the number filled in. The tel: URI is set only
                // when a contact number exists; otherwise a toast is shown, and the permission
                // step below runs in either case.
                callIntent = new Intent(Intent.ACTION_DIAL);
                if (!TextUtils.isEmpty(agentData.getContact_number()))
                {
                    callIntent.setData(Uri.parse("tel:"+agentData.getContact_number()));
                }else{
                    Toast.makeText(this, "Agent not available on call", Toast.LENGTH_SHORT).show();
                }

                // If CALL_PHONE is not yet granted, the dial waits for the prompt's answer in
                // onRequestPermissionsResult; otherwise it starts at once.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(AgentDetailActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_PHONE_CALL);
                }else{
                    startActivity(callIntent);
                }
                break;

            case R.id.img_chat_agent:
                if (CommonMethods.getUser_resp()!=null)
                {
                    // A stored user may chat only when the is_agent flag is "0"; agents get a
                    // toast instead. With no stored user response the chat is handed to
                    // InitiateChat as well.
                    if(CommonMethods.getUser_resp().getData().getIs_agent().equals("0"))
                    {
                        new InitiateChat(this,agentData);
                    }else{
                        doToast("Only user can chat with agents");
                    }
                }
                else{
                    new InitiateChat(this,agentData);
                }
                break;

            case R.id.img_mail_agent:
                // ACTION_SENDTO with mailto: data narrows the chooser to email apps; the
                // recipient, subject and a greeting with the agent's name go in as extras.
                if (!TextUtils.isEmpty(agentData.getEmail()))
                {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setType("message/rfc822");
                    emailIntent.setData(Uri.parse("mailto:"));
                    String agentEmail = agentData.getEmail();
                    String emailSubject = "Movil Realty";
                    String emailText="Hello "+agentData.getName();

                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {agentEmail});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);

                    startActivity(Intent.createChooser(emailIntent, "Choose an Email Client"));
                }else{
                    Toast.makeText(this, "Agent not available on email", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.img_whats_app_agent:
                try
                    {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // and that serves as the install check. The wa.me link is then opened with
                        // the agent's contact number appended.
                        getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/"+agentData.getContact_number()));
                        startActivity(intent);
                    }

                    catch (PackageManager.NameNotFoundException e)
                    {
                        Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                    }
                break;
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode==REQUEST_PHONE_CALL)
        {
            // An empty grantResults array means the prompt was cancelled, and that is handled the
            // same as a denial.
            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
            {
                startActivity(callIntent);
            }else{
                Toast.makeText(this, "You must allow permissions", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
