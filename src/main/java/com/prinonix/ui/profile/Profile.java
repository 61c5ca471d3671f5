/*
 * Shows the signed-in user's profile from the cached response in CommonMethods.getUser_resp() and
 * lets the user edit it, change the picture or sign out. bindViews fills the fields and starts
 * them read-only; the Edit tap enables them, and the Save tap builds a parameter map, plus an
 * optional image part, and hands it to ProfilePresenter. The picture comes from selectImage, then
 * runtime permissions, then the camera or gallery activity, and onActivityResult stores its file
 * path in the path field for the next save. Sign-out calls the presenter and the Applozic logout.
 * updateEditProfile returns the screen to read-only, and updateUI swaps in LoginFragment.
 */
package com.prinonix.ui.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.api.account.user.UserClientService;
import com.applozic.mobicomkit.api.account.user.UserLogoutTask;
import com.applozic.mobicomkit.feed.ApiResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.prinonix.R;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.ui.login.LoginFragment;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.ConnectionDetector;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.INXButton;
import com.prinonix.widget.INXValidateEditText;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * One instance serves as the click listener for every tappable view, the item listener for the
 * place suggestions, and the IProfileView that receives the presenter's results.
 */
public class Profile extends BaseFragment implements View.OnClickListener,IProfileView,AdapterView.OnItemClickListener {

    private INXValidateEditText etProfileEmail, etProfileLicencenunber, etProfilePhonenumber;
    private INXValidateEditText etProfileUsername,etPassword;
    private ProfilePresenter profilePresenter;
    private LinearLayout llProfile;
    private Context context;
    private TextView tvEditProfile,tvSaveProfile;
    private FrameLayout fmLogin;
    private ImageView ivProfile;
    private SwitchCompat switchIsAvailable;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a gallery pick from a camera capture.
     */
    public static int REQUEST_CAMERA = 3, SELECT_FILE = 1;
    /**
     * Permission request codes: the dialog in selectImage passes them to requestPermissions, and
     * onRequestPermissionsResult switches on them to launch the matching picker once access is
     * granted.
     */
    private static final int MY_PERMISSIONS_REQUEST_GALLERY = 33;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 22;
    private INXValidateEditText etCompanyName;
    private final static String TAG = "Profile";
    /**
     * Built from path only when Save is tapped, and wrapped as the uploaded image part.
     */
    private File imgFile;
    /**
     * Filesystem path of the last picture chosen on this screen. It is null until onActivityResult
     * succeeds and is reset to null in updateUI, and the Save handler sends a file only when it is
     * non-null.
     */
    private String path;


    private AutoCompleteTextView autoCompleteTextView_location;
    private static final int RC_IMAGE_PERMS = 102;



    /**
     * Creates the fragment with no arguments bundle, because all its data comes from the cached
     * user response.
     */
    public static Fragment newInstance() {
        return new Profile();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept here because the Glide callbacks use it for resources, and the
        // UserLogoutTask and ChangePassword intent use it as their context.
        context=getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_profile, container, false);
        // A new presenter is created each time the view is inflated, with this fragment passed as
        // the view that receives its callbacks.
        profilePresenter = new ProfilePresenter(this);
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();

        // Views must be bound before the view is returned, because the click handlers and
        // callbacks read the fields set there.
        bindViews(rootView);
        return rootView;
    }

    /**
     * Finds the views, wires the listeners, puts every editable control into read-only mode and
     * fills the controls from the cached user. The agent or non-agent branch decides which rows
     * stay visible.
     */
    private void bindViews(View rootView) {
        ImageView imgOpenDrawer = rootView.findViewById(R.id.img_profile_open_drawer);
        LinearLayout ll_profile_company_name=rootView.findViewById(R.id.ll_profile_company_name);
        LinearLayout ll_profile_licence_number=rootView.findViewById(R.id.ll_profile_licence_number);
        LinearLayout ll_profile_phone_number=rootView.findViewById(R.id.ll_profile_phone_number);
        LinearLayout ll_profile_location=rootView.findViewById(R.id.ll_profile_location);
        LinearLayout ll_is_available=rootView.findViewById(R.id.ll_is_available);

        switchIsAvailable=rootView.findViewById(R.id.switch_login_is_available);
        tvEditProfile = rootView.findViewById(R.id.tv_edit_profile);
        tvSaveProfile = rootView.findViewById(R.id.tv_save_profile);
        ivProfile = rootView.findViewById(R.id.iv_profile_agent);
        llProfile = rootView.findViewById(R.id.ll_profile);
        fmLogin = rootView.findViewById(R.id.content_login);
        etProfileEmail = rootView.findViewById(R.id.et_profile_emailId);
        etProfileLicencenunber = rootView.findViewById(R.id.et_profile_licence_number);
        etPassword=rootView.findViewById(R.id.et_profile_password);
        etProfileUsername = rootView.findViewById(R.id.et_profile_username);
        etCompanyName=rootView.findViewById(R.id.et_profile_company_name);
        // setFilters replaces any filters set in the layout, so these two fields keep only the
        // emoji filter after this call.
        etCompanyName.setFilters(new InputFilter[]{CommonMethods.EMOJI_FILTER});
        etProfileUsername.setFilters(new InputFilter[]{CommonMethods.EMOJI_FILTER});
        etProfilePhonenumber = rootView.findViewById(R.id.et_profile_phone_number);
        INXButton btnSignOut = rootView.findViewById(R.id.btn_signout);
        autoCompleteTextView_location = rootView.findViewById(R.id.autoCompleteTextView_profile_location);

        // Suggestions come from the shared places adapter. A picked suggestion reaches
        // onItemClick, which writes it into the field.
        autoCompleteTextView_location.setAdapter(new CommonMethods.GooglePlacesAutocompleteAdapter(getContext(), R.layout.search_list_item));
        autoCompleteTextView_location.setOnItemClickListener(this);
        autoCompleteTextView_location.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/OPTIMA.TTF"));
        btnSignOut.setOnClickListener(this);
        tvEditProfile.setOnClickListener(this);
        imgOpenDrawer.setOnClickListener(this);
        // Read-only start state. The Edit tap enables these controls and updateEditProfile
        // disables them again, so all three places must list the same set.
        etProfileEmail.setEnabled(false);
        etProfileLicencenunber.setEnabled(false);
        etProfilePhonenumber.setEnabled(false);
        etProfileUsername.setEnabled(false);
        etPassword.setEnabled(false);
        etPassword.setClickable(false);
        etCompanyName.setEnabled(false);
        switchIsAvailable.setEnabled(false);
        ivProfile.setClickable(false);
        ivProfile.setEnabled(false);
        // The listener is set now, but a disabled view performs no click, so the picture cannot be
        // changed until Edit enables it.
        ivProfile.setOnClickListener(this);
        tvSaveProfile.setOnClickListener(this);
        etPassword.setOnClickListener(this);
        // With no cached user response, no field is filled and every row keeps its layout
        // visibility.
        if(CommonMethods.getUser_resp()!=null){

            // is_agent is compared as the string "1". Any other value takes the non-agent layout.
            if(CommonMethods.getUser_resp().getData().getIs_agent().equals("1")){
                Log.d(TAG, "bindViews: "+CommonMethods.getUser_resp().getData().getCompany());
                etProfileEmail.setText(CommonMethods.getUser_resp().getData().getEmail());
                etProfileUsername.setText(CommonMethods.getUser_resp().getData().getUser_name());
                etProfilePhonenumber.setText(CommonMethods.getUser_resp().getData().getContact_number());
                etProfileLicencenunber.setText(CommonMethods.getUser_resp().getData().getLic_number());
                etCompanyName.setText(CommonMethods.getUser_resp().getData().getCompany());
                // The address is shown through toString only when present, so a missing address
                // leaves the location field as inflated.
                if(CommonMethods.getUser_resp().getData().getAddress()!=null){
                    autoCompleteTextView_location.setText(CommonMethods.getUser_resp().getData().getAddress().toString());
                }
                Log.e(TAG, "bindViews: "+CommonMethods.getUser_resp().getData().getPic() );
                // When a picture URL exists, Glide shows the user placeholder while loading. The
                // custom target then wraps the bitmap in a circular drawable instead of setting it
                // square.
                if(CommonMethods.getUser_resp().getData().getPic()!=null) {
                    Log.e(TAG, "bindViews: " + CommonMethods.getUser_resp().getData().getPic());
                    Glide.with(Profile.this).load(CommonMethods.getUser_resp().getData().getPic()).asBitmap().placeholder(R.drawable.user).into(new BitmapImageViewTarget(ivProfile) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivProfile.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                }

            }else {
                // A non-agent gets only email, name and phone filled. The picture and the licence,
                // phone, company, location and availability rows are then hidden, so the phone
                // text is set but not shown.
                etProfileEmail.setText(CommonMethods.getUser_resp().getData().getEmail());
                etProfileUsername.setText(CommonMethods.getUser_resp().getData().getUser_name());
                etProfilePhonenumber.setText(CommonMethods.getUser_resp().getData().getContact_number());
                ivProfile.setVisibility(View.GONE);
                ll_profile_licence_number.setVisibility(View.GONE);
                ll_profile_phone_number.setVisibility(View.GONE);
                ll_profile_company_name.setVisibility(View.GONE);
                ll_profile_location.setVisibility(View.GONE);
                ll_is_available.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Dispatches on the id of the tapped view. Each case needs its view to have been registered
     * with this listener in bindViews.
     */
    @Override
    public void onClick(View v) {

        HashMap<String, String> params;
        // Stays null unless the Save case finds a stored path, and that null selects the presenter
        // call without a picture.
        MultipartBody.Part fileToUpload = null;
        switch (v.getId()) {
            case R.id.btn_signout:
                // The progress dialog opened here is dismissed in updateUI once the presenter
                // reports sign-out.
                showProgressDialog();
                // The app's own sign-out is started first. The Applozic chat logout below runs
                // after it, and its outcome does not affect this call.
                profilePresenter.signOut();
                UserClientService userClientService = null;
                try {
                    // On success the listener clears every Applozic user preference. A failure is
                    // ignored, and an exception while clearing is only printed.
                    final UserLogoutTask.TaskListener listener = new UserLogoutTask.TaskListener() {
                        @Override
                        public void onSuccess(Context context) {
                            Log.e(TAG, "onSuccessLogout: logged out " );
                            try {
                                if (MobiComUserPreference.getInstance(getActivity()) != null) {
                                    MobiComUserPreference.getInstance(getActivity()).clearAll();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                        }
                    };
                    // The asynchronous Applozic logout task runs with the context taken in
                    // onCreate.
                    new UserLogoutTask(listener, context).execute((Void) null);


                    // A second, direct logout through UserClientService. Its response is only
                    // logged, and the screen changes no matter what it returns.
                    userClientService = new UserClientService(getActivity());
                    ApiResponse response = userClientService.logout();
                    if (response != null && response.isSuccess()) {
                        Log.i("AppLozic", "LOGOUT onSuccess: ");
                    } else {
                        Log.e("AppLozic", "LOGOUT onFailure: ");
                    }
                } catch (Exception e) {
                    // Any exception in the chat logout is printed and swallowed, so the presenter
                    // sign-out started above continues.
                    e.printStackTrace();
                }
                break;
            case R.id.et_profile_password:
                // Reached only in edit mode, since the password field is enabled and clickable
                // only after the Edit tap.
                startActivity(new Intent(context,ChangePassword.class));
                break;
            case R.id.img_profile_open_drawer:
                ((HomeActivity) getActivity()).openDrawer();
                break;
            case R.id.iv_profile_agent:
                selectImage();
                break;
            case R.id.tv_edit_profile:
                // Places the cursor after the last character of the name before the field becomes
                // editable.
                etProfileUsername.setSelection(etProfileUsername.length());
                tvSaveProfile.setVisibility(View.VISIBLE);
                tvEditProfile.setVisibility(View.GONE);
                // Edit mode reverses the state set in bindViews: Save is shown, Edit is hidden,
                // and the picture and fields are enabled. Email is never enabled, so it stays
                // read-only.
                ivProfile.setEnabled(true);
                etProfileUsername.setEnabled(true);
                etProfilePhonenumber.setEnabled(true);
                etProfileLicencenunber.setEnabled(true);
                switchIsAvailable.setEnabled(true);
                etPassword.setEnabled(true);
                etPassword.setClickable(true);
                ivProfile.setClickable(true);
                etCompanyName.setEnabled(true);
                autoCompleteTextView_location.setEnabled(true);
                break;
            case R.id.tv_save_profile:
                Log.e(TAG, "onClick: "+path);
                // The path that onActivityResult took on this screen is sent as a multipart part
                // named "image". Without one no file part is built, and the request without a
                // picture is used below.
                if(path!=null){
                    imgFile = new  File(path);
                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
                    // MultipartBody.Part is used to send also the actual file name
                    fileToUpload = MultipartBody.Part.createFormData("image",imgFile.getName(), requestFile);
                }
                // A new map is built on each Save tap, so no value from an earlier save is carried
                // over.
                params = new HashMap<>();
                params.put("methodName", "editProfile");
                params.put("name", etProfileUsername.getText().toString());
                // The id and email come from the cached user and not from the fields. Email is
                // therefore always sent unchanged.
                params.put("id", String.valueOf(CommonMethods.getUser_resp().getData().getId()));
                params.put("email",CommonMethods.getUser_resp().getData().getEmail());
                // The availability switch goes as is_offline: "2" while available, "1" when not.
                 if (switchIsAvailable.isChecked()) {
                    params.put("is_offline", "2");
                } else {
                    params.put("is_offline", "1");
                }
                // Only agents send company, licence, phone and address. Non-agents send just name,
                // id, email, availability and is_agent "0".
                if(CommonMethods.getUser_resp().getData().getIs_agent().equals("1")){
                    params.put("is_agent","1");
                    params.put("company_name",etCompanyName.getText().toString());
                    params.put("lic_number", etProfileLicencenunber.getText().toString());
                    params.put("phone", etProfilePhonenumber.getText().toString());
                    if(autoCompleteTextView_location.getText().toString()!=null){
                        Log.e(TAG, "onClick: "+autoCompleteTextView_location.getText().toString());
                        params.put("address",autoCompleteTextView_location.getText().toString());
                    }
                }else {
                    params.put("is_agent","0");
                }

                // When offline nothing is sent and no message is shown, and the fields stay
                // editable.
                if(ConnectionDetector.isConnectingToInternet(getActivity())){
                    showProgressDialog();
                    // Both presenter calls receive the cached remember flag. The image part
                    // decides which call is used.
                    if(fileToUpload==null){
                        Log.e(TAG, "onClick: update profile" );
                        profilePresenter.editProfilewithoutPic(params,CommonMethods.getUser_resp().getData().getRemember());
                    }else {
                        profilePresenter.editProfile(params, fileToUpload,CommonMethods.getUser_resp().getData().getRemember());
                    }
                }

                break;
        }
    }


    /**
     * Runs after the system permission dialog opened by selectImage closes. The request code
     * selects which picker to launch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Every result in the array must be granted. For example, grants {GRANTED, DENIED} set
            // isGranted to false, and the camera is not opened.
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                boolean isGranted = true;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isGranted = false;
                    }
                }
                if (isGranted) {
                    // permission was granted, yay!
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                 }
            }
            break;
            // Only the first result is checked here, which is READ_EXTERNAL_STORAGE in the order
            // selectImage requests them.
            case MY_PERMISSIONS_REQUEST_GALLERY:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, yay!
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                }
                return;
        }
    }

    /**
     * Opens a three-item dialog. Each picker launches at once if its permissions are held, and
     * otherwise asks for them with a request code that onRequestPermissionsResult uses to launch
     * the picker after a grant.
     */
    private void selectImage() {
        // This request uses code 0, which matches no case in onRequestPermissionsResult, so its
        // answer launches nothing. The dialog below is shown regardless.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
        }
        // Choices are matched by their label text in the click handler, so a changed label here
        // must also be changed in the comparisons below.
        final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // The camera needs both camera and write-storage access. Without both, the
                    // request with MY_PERMISSIONS_REQUEST_CAMERA lets onRequestPermissionsResult
                    // start the capture later.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, REQUEST_CAMERA);
                        dialog.dismiss();

                    } else {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST_CAMERA);
                    }


                } else if (items[item].equals("Choose from Gallery")) {
                    // The gallery needs read and write storage access. Otherwise the request with
                    // MY_PERMISSIONS_REQUEST_GALLERY lets onRequestPermissionsResult open the
                    // picker.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            ) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);

                        dialog.dismiss();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST_GALLERY);
                    }

                } else if (items[item].equals("Cancel")) {

                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Both branches show the chosen image as a circle and store its URI and file path in prefs.
     * The save handler uploads the path kept in the field, so a later screen or user never sends it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not OK, or that has an unknown request code, leaves the picture, path
        // and prefs unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImageUri = data.getData();
                // The raw image is shown at once, and Glide then replaces it with the circular
                // version when its load finishes.
                ivProfile.setImageURI(selectedImageUri);
                Glide.with(Profile.this).load(selectedImageUri).asBitmap().into(new BitmapImageViewTarget(ivProfile) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivProfile.setImageDrawable(circularBitmapDrawable);
                    }
                });
                // The content URI is resolved to a filesystem path, because the Save handler
                // builds a File from path and not from the URI.
                path = CommonMethods.getRealPathFromURI(getActivity(), selectedImageUri);
                // Made from the URI string only so that its name can be logged. Nothing reads this
                // File.
                File file = new File(""+selectedImageUri);
                String filename = file.getName();
                Log.e(TAG, "onActivityResult: file name"+ filename);
                Log.e("uri",selectedImageUri.toString() +"path"+path);
                Log.e(TAG, "onActivityResult: selected image"+selectedImageUri );
                savePref(PrefKey.PROFILE_IMAGE_URI,selectedImageUri.toString());
                savePref(PrefKey.PROFILE_IMAGE_PATH,path);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // Without an output URI the camera returns only a thumbnail bitmap in the "data"
                // extra, and that thumbnail is the image saved and uploaded.
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                // The thumbnail is handed to CommonMethods.getImageUri to obtain a Uri, which is
                // then shown and resolved to a path like a gallery pick.
                Uri tempUri = CommonMethods.getImageUri(getContext(), thumbnail);
                ivProfile.setImageURI(tempUri);
                File file = new File(""+tempUri);
                String filename = file.getName();
                Log.e(TAG, "onActivityResult: file name"+ filename);

                path = CommonMethods.getRealPathFromURI(getActivity(), tempUri);
                Glide.with(Profile.this).load(tempUri).asBitmap().into(new BitmapImageViewTarget(ivProfile) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivProfile.setImageDrawable(circularBitmapDrawable);
                    }
                });
                Log.e(TAG, "onActivityResult: "+tempUri );
                Log.e(TAG, "onActivityResult: "+path);
                savePref(PrefKey.PROFILE_IMAGE_URI,tempUri.toString());
                savePref(PrefKey.PROFILE_IMAGE_PATH,path);

            }

        }
    }

    /**
     * Runs once sign-out finishes. It clears the stored session values and cached user, drops the
     * pending image path, closes the progress dialog, shows the message, and replaces the profile
     * with the login screen.
     */
    @Override
    public void updateUI(String message) {
        clearPref(PrefKey.chatServiceTime);
        clearPref(PrefKey.EnableSavedHome);
        clearPref(PrefKey.EnableSavedSearch);
        clearPref(PrefKey.mapType);
        clearPref(PrefKey.isRemember);
        clearPref(PrefKey.loginData);
        // The cached user is replaced with null, so code that reads getUser_resp afterwards no
        // longer sees this account.
        CommonMethods.storeUserData(null);
        // Clearing path stops a picture picked before sign-out from being sent with a later
        // profile save.
        path = null;
        clearPref(PrefKey.chatServiceTime);
        clearPref(PrefKey.FILTER_DATA);
        dismissProgressDialog();
        doToast(message);
        // The profile section is hidden, so the content_login container below it shows the login
        // fragment.
        llProfile.setVisibility(View.GONE);
        ((HomeActivity)getActivity()).setLoginValues();
        LoginFragment nextFrag = LoginFragment.newInstance();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The fragment is tagged with its simple class name, so it can be found later by that tag.
        fragmentTransaction.replace(R.id.content_login, nextFrag, nextFrag.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * Called after a save. It disables the same controls that the Edit tap enabled, swaps Save
     * back to Edit, refreshes the host's login values and closes the progress dialog. path is
     * kept, so a later save without a new pick sends the same image again.
     */
    @Override
    public void updateEditProfile() {
        etProfileEmail.setEnabled(false);
        etProfileLicencenunber.setEnabled(false);
        etProfilePhonenumber.setEnabled(false);
        etProfileUsername.setEnabled(false);
        etPassword.setClickable(false);
        etPassword.setEnabled(false);
        switchIsAvailable.setEnabled(false);
        autoCompleteTextView_location.setEnabled(false);
        etCompanyName.setEnabled(false);
        ivProfile.setEnabled(false);
        ivProfile.setClickable(false);
        tvSaveProfile.setVisibility(View.GONE);
        tvEditProfile.setVisibility(View.VISIBLE);
        ((HomeActivity)getActivity()).setLoginValues();
        dismissProgressDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold Strings, because any other item type makes this cast throw
        // ClassCastException.
        String place = (String) parent.getItemAtPosition(position);
        autoCompleteTextView_location.setText(place);
    }
}
