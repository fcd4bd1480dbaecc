/*
 * Signs a user in by phone number with Firebase SMS verification, then registers the user and the
 * device with the app's backend before opening Landing_page. rel_one takes the country code and
 * number, and rel_two takes the SMS code in a PinView. check_number starts verification.
 * mCallbacks then either switches to rel_two when a code is sent or signs in at once when the
 * device verifies on its own. A successful sign-in calls api_get_user; onget_profile stores its
 * reply and calls method_device_api, and onString_is stores that reply and moves on. rotateLoading
 * runs from the first request until a step fails or the chain finishes.
 */
package com.telderia.foodz;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dpizarro.pinview.library.PinView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.telderia.foodz.Task.TaskFacebook_getprofile;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.callbacks.RequestFacebook_getprofile;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.utils.Apputil;
import com.victor.loading.rotate.RotateLoading;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhonenumberActivity extends AppCompatActivity implements RequestFacebook_getprofile, RequestString{

    private FirebaseAuth mAuth;
    /**
     * Set in onCodeSent, then combined with the typed code in verifyPhoneNumberWithCode to build
     * the credential.
     */
    String mVerificationId;
    /**
     * Set in onCodeSent and passed to resendVerificationCode, so a resend refers back to the first
     * verification request.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;

    CountryCodePicker ccp;
    TextView header_mobile_number;
    TextInputEditText mobile_number; //edittext
    TextInputEditText user_firstname; //edittext
    Button button_proceed;

    RelativeLayout rel_one;
    RelativeLayout rel_two;

    //otp
    TextView mResendButton;
    PinView pinView;

    /**
     * The number as typed, without the country code. It is captured in check_number and reused for
     * the resend, the rel_two header and the backend call.
     */
    String mobile_number_str;
    String user_firstname_str;

    RotateLoading rotateLoading;
    String verfication_code="";

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;


    /**
     * Two SessionManager instances are in use. session_manager, built with this activity, stores
     * the mobile login detail and supplies the device token. sessionManager, built without it,
     * stores and returns the profile, the profile mobile number and the device id.
     */
    SessionManager session_manager;
    SessionManager sessionManager = new SessionManager();

    /**
     * Replaced in onCreate by the picker's default and on every country change. It always has the
     * form "+" plus digits, so it can be put directly in front of the typed number.
     */
    String countrycodeval="+33";//hardcoded default value for country

    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonenumber);
        mAuth = FirebaseAuth.getInstance();
        session_manager = new SessionManager(PhonenumberActivity.this);

         ccp=(CountryCodePicker)findViewById(R.id.ccp);
        // Example: a default code of 33 gives "+33", and a number typed as 612345678 is then sent
        // as "+33612345678".
        countrycodeval ="+"+ccp.getDefaultCountryCode();


        rel_one=(RelativeLayout)findViewById(R.id.rel_one);
        rel_two=(RelativeLayout)findViewById(R.id.rel_two);

        header_mobile_number=(TextView)findViewById(R.id.header_mobile_number);
        mResendButton=(TextView)findViewById(R.id.button_resend);
        pinView=(PinView)findViewById(R.id.pinView);
        rotateLoading=(RotateLoading)findViewById(R.id.rotateLoading);

         mobile_number =(TextInputEditText)findViewById(R.id.mobile_number);
         user_firstname =(TextInputEditText)findViewById(R.id.user_firstname);
         button_proceed=(Button)findViewById(R.id.button_proceed);

        rel_one.setVisibility(View.VISIBLE);
        rel_two.setVisibility(View.GONE);

        // The keyboard's done action submits the same way as the proceed button. Other actions
        // return false and keep their default handling.
        mobile_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    check_number();


                    handled = true;
                }
                return handled;
            }
        });


        button_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_number();
            }
        });


        mResendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toast appears before the request is made, so it shows even when the resend
                // later fails through onVerificationFailed.
                Toast.makeText(PhonenumberActivity.this, "code send successfully", Toast.LENGTH_SHORT).show();
                resendVerificationCode(countrycodeval+mobile_number_str,mResendToken);


            }
        });


        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {

                countrycodeval ="+"+selectedCountry.getPhoneCode();
            }
        });



        pinView.setOnCompleteListener(new PinView.OnCompleteListener() {

            @Override
            public void onComplete(boolean completed, String code) {
                // Only a completed PinView starts verification. The code is kept in
                // verfication_code, and the spinner runs until signInWithPhoneAuthCredential
                // reports back.
                if(completed==true) {
                    verfication_code=code;
                    // fired when user completes the PinView
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(getApplicationContext(), "verification code Cannot be empty.", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        rotateLoading.start();
                        verifyPhoneNumberWithCode(mVerificationId,code);

                    }
                }
            }
        });


        // Built last in onCreate, but before any of the listeners above can fire, since they only
        // run on user input after onCreate returns. Both startPhoneNumberVerification and
        // resendVerificationCode pass these callbacks.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                // verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                // detect the incoming verification SMS and perform verification without
                // user action.
                Log.e("callbacklisner_comp", "callbacklisner_comp");
                Log.e("onVerificationCompleted", "onVerificationCompleted:" + credential);

                // The automatic path skips rel_two, because the credential already carries the
                // code and can go straight to sign-in.
                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                Log.e("callbacklisner_failed", "callbacklisner_failed");
                Log.e("onVerificationFailed", "onVerificationFailed", e);

                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                }
                // Every failure type gets the same message. The proceed button that check_number
                // hid is shown again so the user can retry.
                Toast.makeText(PhonenumberActivity.this, "Kindly check your mobile number", Toast.LENGTH_SHORT).show();
                button_proceed.setVisibility(View.VISIBLE);
                if (rotateLoading.isShown()){
                    rotateLoading.stop();
                }
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                Log.e("callbacklisner_codesend", "callbacklisner_codesend");
                Log.e("onCodeSent", "onCodeSent:" + verificationId);

                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                mResendToken = token;
                // The rel_two header shows the number without the country code.
                header_mobile_number.setText(mobile_number_str);
                rel_one.setVisibility(View.GONE);
                rel_two.setVisibility(View.VISIBLE);
                if (rotateLoading.isShown()){
                    rotateLoading.stop();
                }
            }
        };
    }


    private void check_number() {
        // When offline, only a toast is shown; the button and spinner are left as they are.
        if (!Apputil.checkInternetConnection()) {
            Toast.makeText(PhonenumberActivity.this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();

        } else {

            if (!validatePhoneNumber()) {
                return;
            }else{
                // Hiding the proceed button blocks a second request while one is pending;
                // onVerificationFailed shows it again. mobile_number_str is read only after
                // validation passes.
                button_proceed.setVisibility(View.GONE);
                rotateLoading.start();
                mobile_number_str=mobile_number.getText().toString();
                startPhoneNumberVerification(countrycodeval+mobile_number_str);
            }


        }

    }

    /**
     * Checks only that the field is not empty. A badly formed number surfaces later through
     * onVerificationFailed.
     */
    private boolean validatePhoneNumber() {
        String phoneNumber = mobile_number.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            mobile_number.setError("Invalid phone number.");
            return false;
        }

        mobile_number.setError(null);
        return true;
    }

    private void startPhoneNumberVerification(String phoneNumber) {
        // Firebase waits up to 60 seconds for automatic retrieval. The outcome (code sent, instant
        // verification or failure) arrives on mCallbacks.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks
    }


    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(PhonenumberActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information

                            Log.e("signInWithCred:success", "signInWithCred:success");
                            FirebaseUser user = task.getResult().getUser();
                            Log.e("mobile_num", "mobile_num"+mobile_number_str);
                            Log.e("useruid", "mobile_num"+user.getUid());
                            Log.e("mobile_num", "mobile_num"+user.getProviderId());
                            Toast.makeText(getApplicationContext(), "You have been successfully verified", Toast.LENGTH_SHORT).show();

                            // The backend receives the full international number and the Firebase
                            // user uid; the uid goes under the "mobiletoken" key.
                            api_get_user(countrycodeval+mobile_number_str,user.getUid());


                        } else {
                            // Sign in failed, display a message and update the UI
                            Log.e("signInWithCred:failure", "signInWithCred:failure", task.getException());
                            Toast.makeText(getApplicationContext(), "Invalid code", Toast.LENGTH_SHORT).show();
                            // rel_two stays visible, so the user can type the code again into the
                            // PinView.
                            if (rotateLoading.isShown()){rotateLoading.stop();}

                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                            }
                        }
                    }
                });
    }

    private void resendVerificationCode(String phoneNumber,
                                        PhoneAuthProvider.ForceResendingToken token) {
        // Same request as startPhoneNumberVerification, plus the token saved in onCodeSent.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks,         // OnVerificationStateChangedCallbacks
                token);             // ForceResendingToken from callbacks
    }


    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        // Builds the credential locally from the id of the sent SMS and the typed code. Whether
        // the code is right is known only when sign-in completes.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithPhoneAuthCredential(credential);
    }


    public void api_get_user( String user_mobile_number ,  String firebaseauthtoken) {
        //will call in case of success of otp

        if (!Apputil.checkInternetConnection()) {
            Apputil.No_network_connection(PhonenumberActivity.this);
        } else {

            // Endpoints.urlactionname is a shared static value set just before each request task
            // is started. method_device_api sets it to "device_edit" for its own request.
            Endpoints.urlactionname = "mobileauth_signup";
            JSONObject body = new JSONObject();
            try {
                body.put("mobile",user_mobile_number);
                body.put("mobiletoken",firebaseauthtoken);
                body.put("country_code",countrycodeval);
                Log.e("profile_ismobile", "profile_is" + body);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply is handled in onget_profile, the RequestFacebook_getprofile method this
            // activity implements.
            new TaskFacebook_getprofile(PhonenumberActivity.this, body).execute();
        }
    }








    @Override
    public void onget_profile(String  profile_is) {
        //need to check user exis or not

        if (!Apputil.isEmpty(profile_is)) {

            // The reply must be a JSON array whose first element holds the profile. An empty array
            // makes get(0) throw JSONException, and so does a missing auth_token or hasura_userid.
            // In those cases the spinner stops and no device request is sent.
            try {
                JSONArray jsonArray= new JSONArray(profile_is);
                JSONObject profile_object = new JSONObject(String.valueOf(jsonArray.get(0)));

                Gson gson = new Gson();
                Facebook_user_detail facebook_userdetail = gson.fromJson(profile_object.toString(), Facebook_user_detail.class);
                // The profile is stored before method_device_api runs, because that method reads
                // it back from sessionManager instead of taking it as an argument.
                sessionManager.set_facebook_profile(facebook_userdetail.getMobile_no());
                sessionManager.create_Facebooklogin_userdetail(facebook_userdetail);
                String authtoken = profile_object.getString("auth_token");
                Integer hasura_id = profile_object.getInt("hasura_userid");

                session_manager.create_mobilelogin_hasuradetail(authtoken,hasura_id);
                method_device_api();
            } catch (JSONException e) {
                e.printStackTrace();
                if (rotateLoading.isShown()){rotateLoading.stop();}
            }
        }
        else if (rotateLoading.isShown()){rotateLoading.stop();}



    }

    public void method_device_api() {
        Endpoints.urlactionname = "device_edit";
        // Reads the profile that onget_profile saved, so this method depends on being called after
        // that step.
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        JSONObject body = new JSONObject();

        try {
            body.put("hasura_userid", facebook_user_detail.getHasura_userid());
            body.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
            body.put("device_token", session_manager.getDeviceToken());
            // old_device_token is always empty. deviceid is read from sessionManager, where
            // onString_is saves the id the server returns. fb_id is the profile mobile number
            // saved in onget_profile.
            body.put("old_device_token", "");
            body.put("platform", "Androids");
            body.put("deviceid", sessionManager.getDeviceId()); //old device id
            body.put("fb_id", sessionManager.get_facebook_profile());
            body.put("is_active", true);
            Toast.makeText(this, ""+body.toString(), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is handled in onString_is, the RequestString method this activity implements.
        new TaskString(PhonenumberActivity.this, body).execute();

    }





    @Override
    public void onString_is(String response) {
        // Landing_page opens in every case, even for an empty reply or one without "deviceid";
        // such a reply only skips storing the id.
        if (!Apputil.isEmpty(response)){

            try {
                JSONObject jsonObject = new JSONObject(response);
                String devideresponse = jsonObject.getString("deviceid");
                sessionManager.setDeviceId(devideresponse);
            } catch (JSONException e) {

            }

        }

        Intent setIntent = new Intent(getApplicationContext(), Landing_page.class);
        startActivity(setIntent);
    }

}
