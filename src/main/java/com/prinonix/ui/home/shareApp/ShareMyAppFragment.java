/*
 * Share screen fragment with seven buttons, each sending the app's store link through one channel:
 * Facebook's share dialog, Instagram with a logo image, Twitter, SMS, email, Google+ or LinkedIn.
 * onCreateView sets the host toolbar title and binds the buttons, and onClick routes each tap to
 * inline intent code or to a helper. The Instagram path may first ask for storage permission and
 * resume through onRequestPermissionsResult. The Facebook path keeps a CallbackManager in a field,
 * and onActivityResult feeds dialog results into it.
 */
package com.prinonix.ui.home.shareApp;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.prinonix.R;
import com.prinonix.ui.base.BaseFragment;

import java.util.List;

public class ShareMyAppFragment extends BaseFragment implements View.OnClickListener {

    private Button btnFacebook, btnSMS, btnEmail, btnTwitter, btnInsta, btnLinkedIn, btnGoogle;
    /**
     * Store link used by the Twitter, email and Facebook paths; the other paths repeat the same
     * link as a literal.
     */
    private final String URL = "https://play.google.com/store/apps/details?id=com.movilreality";
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult checks for it to
     * tell its own result apart.
     */
    private final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL = 95;
    /**
     * Null until the first Facebook share, and replaced by a new manager on each one.
     */
    private CallbackManager callbackManager;

    public ShareMyAppFragment() {
    }

    public static ShareMyAppFragment newInstance() {
        return new ShareMyAppFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_share_app, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // The title lives in the host activity's toolbar, so the host must be an AppCompatActivity
        // whose layout has that toolbar.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText("Share my App");
        title.setClickable(false);
        title.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        // Asks for options-menu callbacks such as onPrepareOptionsMenu.
        setHasOptionsMenu(true);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        btnEmail = view.findViewById(R.id.btn_share_email);
        btnFacebook = view.findViewById(R.id.btn_share_facebook);
        btnGoogle = view.findViewById(R.id.btn_share_google);
        btnSMS = view.findViewById(R.id.btn_share_sms);
        btnTwitter = view.findViewById(R.id.btn_share_twitter);
        btnInsta = view.findViewById(R.id.btn_share_instagram);
        btnLinkedIn = view.findViewById(R.id.btn_share_linkedin);
        //add click listener on each action
        btnTwitter.setOnClickListener(this);
        btnSMS.setOnClickListener(this);
        btnGoogle.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
        btnEmail.setOnClickListener(this);
        btnInsta.setOnClickListener(this);
        btnLinkedIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //click on share to facebook
            case R.id.btn_share_facebook:
                sharewithFacebook();
                break;
            case R.id.btn_share_instagram:
                shareToInsta();
                break;
            //click on twitter to share mobile app
            case R.id.btn_share_twitter:
                // Only a NullPointerException is caught here; other exceptions from this block
                // propagate.
                try {
                    boolean twitterInstalled = false;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, URL);
                    shareIntent.setType("text/plain");
                    // Lists every activity that accepts a plain-text share, then picks the first
                    // whose package name starts with the Twitter package and aims the intent at
                    // that exact activity; with no match a toast is shown instead.
                    List<ResolveInfo> resInfos = getActivity().getPackageManager().queryIntentActivities(shareIntent,
                            PackageManager.MATCH_DEFAULT_ONLY);

                    for (ResolveInfo info : resInfos) {
                        if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                            shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                            twitterInstalled = true;
                            break;
                        }
                    }
                    if (twitterInstalled) {
                        startActivity(shareIntent);
                    } else {
                        Toast.makeText(getActivity(), "Twitter app isn't found", Toast.LENGTH_LONG).show();
                    }

                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
                break;

            //click on sms
            case R.id.btn_share_sms:
                // The SMS body is the subject line, a newline and the store link.
                String sharedBody = "https://play.google.com/store/apps/details?id=com.movilreality";
                String sharedSub = "Share Movil Reality";
                Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse(sharedBody));
                smsIntent.putExtra("sms_body", sharedSub + "\n" + sharedBody);
                smsIntent.setType("vnd.android-dir/mms-sms");
                startActivity(smsIntent);
                break;
            //send mail
            case R.id.btn_share_email:
                // SENDTO with a bare mailto: URI limits the chooser to apps that handle email;
                // subject and link travel as extras.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setType("message/rfc822");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Movil Realty");
                intent.putExtra(Intent.EXTRA_TEXT, URL);
                startActivity(Intent.createChooser(intent, "Choose an Email Client"));
                break;
            //share on google
            case R.id.btn_share_google:
                // Targets the Google+ package directly; if no activity in it can take the share,
                // startActivity throws ActivityNotFoundException and the catch opens the store
                // page instead.
                Intent shareIntent = ShareCompat.IntentBuilder.from(getActivity())
                        .setType("text/plain")
                        .setText("Welcome to the Google+ platform. https://developers.google.com/+")
                        .getIntent()
                        .setPackage("com.google.android.apps.plus");
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                    storeIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.movilreality"));
                    startActivity(storeIntent);
                }
                break;
            //Share link in linkedIn
            case R.id.btn_share_linkedin:
                String message = "https://play.google.com/store/apps/details?id=com.movilreality";
                Intent shareIn = new Intent(android.content.Intent.ACTION_SEND);
                shareIn.setType("text/plain");
                shareIn.putExtra(Intent.EXTRA_TEXT, message);
                boolean LinkedinAppFound = false;
                // Flags 0 lists all matching activities, not just default ones; the first package
                // whose lower-cased name starts with com.linkedin is chosen, and setPackage lets
                // the system pick among that package's share activities.
                final List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(shareIn, 0);
                for (final ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.linkedin")) {
                        shareIn.setPackage(info.activityInfo.packageName);
                        LinkedinAppFound = true;
                        break;
                    }
                }
                if (LinkedinAppFound) {
                    startActivity(shareIn);
                } else {
                    Toast.makeText(getActivity(), "LinkedIn app not Insatlled in your mobile", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this fragment's storage request is handled; other request codes just reach the
        // superclass.
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL) {
            // If request is cancelled, the result arrays are empty.

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Calls shareToInsta again; with permission now granted it skips the prompt and
                // sends the image.
                shareToInsta();
            } else {
                Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    /**
     * Sends the app logo plus the store link to Instagram in three steps. It checks that Instagram
     * is installed, then makes sure storage write permission is held, otherwise requesting it and
     * stopping to resume from onRequestPermissionsResult, and then builds the share intent. The
     * logo is first written to the media store so the intent can carry its URI as the stream.
     */
    private void shareToInsta() {
        if (isAppInstalled(getActivity(), "com.instagram.android")) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL);
            } else {
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.movil_logo_new);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                // Each share adds another copy of the logo to the device's image store; the
                // returned string is parsed as the stream URI.
                String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), icon, "Movil", null);
                Uri imageUri = Uri.parse(path);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                share.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.movilreality");
                share.setPackage("com.instagram.android");
                // The chooser lists only Instagram activities because the package is set on the
                // wrapped intent.
                startActivity(Intent.createChooser(share, "Select"));
            }
        } else {
            Toast.makeText(getActivity(), "App is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports whether a package is installed by asking for its application info; the lookup throws
     * NameNotFoundException for an unknown package, which becomes false.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the Facebook share dialog with the store link and a quote, but only when the dialog
     * can show link content; otherwise the tap does nothing.
     */
    private void sharewithFacebook() {
        // Loads the application id from the manifest; later calls return at once.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        // A fresh manager per share replaces the earlier one, so onActivityResult routes only the
        // latest dialog's results.
        callbackManager = CallbackManager.Factory.create();
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(URL))
                    .setQuote("Check out PrinoNix app.\nReal Estate Anywhere")
                    .build();
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.show(linkContent);
            // The callback is attached after show; the outcome is delivered later, when
            // onActivityResult passes it to callbackManager.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            // On success the post id is logged and a toast confirms; cancel and
                            // error are ignored.
                            Log.e(getClass().getSimpleName(), "Post Id :" + result.getPostId());
                            doToast("Shared Successfully");
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException e) {

                        }
                    }

            );
        }
    }
    /**
     * Before any Facebook share the manager is null, so results then go only to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share dialog's result reaches its callback only through the callback manager.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

}
