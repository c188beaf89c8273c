/*
 * Registration screen: it collects an email, a password and a confirmation, checks them locally,
 * and posts them with the device MAC and the stored messaging registration id to the application
 * server. On a successful reply it saves the email and opens the dashboard. attemptRegister is the
 * single entry point for the submit button and for the editor actions of both password fields.
 * registerInProgress blocks repeated submissions while a request is pending. register sets it, and
 * each error reply and each failure callback clears it.
 */
package ralvirel.nameanimalthing.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

import ralvirel.common.util.MessageUtil;
import ralvirel.common.util.NetworkUtil;
import ralvirel.common.util.StringUtil;
import ralvirel.common.view.BaseActivity;
import ralvirel.nameanimalthing.DashboardActivity;
import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.common.Messages;
import ralvirel.nameanimalthing.config.ApplicationServerLinks;
import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.net.util.NetClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple registration screen that includes a confirm password field.
 * The user is asked for a password and confirms it.
 *
 */
public class RegisterActivity extends BaseActivity {

    static final String TAG = "RegisterActivity";

    // UI references.
    private EditText mEmailView;
    private EditText mPasswordView;
    private EditText mPasswordConfirmView;

    /**
     * Holds this activity for registerSuccessful, which starts the dashboard from it once the
     * server replies.
     */
    private WeakReference<RegisterActivity> thisActivity;

    /**
     * After a successful reply it stays true, so a later tap does not send a second request.
     */
    boolean registerInProgress = false;

    /**
     * Starts this activity from the given activity.
     * @param activity
     */
    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        thisActivity = new WeakReference<>(this);

        // Set up the register form
        mEmailView = (EditText) findViewById(R.id.register_email);

        mPasswordView = (EditText) findViewById(R.id.register_password);
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The form is submitted when the action id equals the field's resource id or is
                // IME_NULL, the Enter key. Returning true consumes the event.
                if (id == R.id.register_password || id == EditorInfo.IME_NULL) {
                    attemptRegister();
                    return true;
                }
                return false;
            }
        });

        mPasswordConfirmView = (EditText) findViewById(R.id.register_password_confirm);
        mPasswordConfirmView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == R.id.register_password_confirm|| id == EditorInfo.IME_NULL) {
                    attemptRegister();
                    return true;
                }
                return false;
            }
        });

        Button mEmailSignInButton = (Button) findViewById(R.id.register_submit_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptRegister();
            }
        });
    }

    /**
     * when the button is pressed or the last field returns
     * Attempts to register the account specified by the register form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual register attempt is made.
     */
    public void attemptRegister() {

        // While a request is pending, any further submit attempt does nothing.
        if ( registerInProgress ){
            // a request is pending: its reply clears the guard
        } else {

            // Reset errors.
            mEmailView.setError(null);
            mPasswordView.setError(null);
            mPasswordConfirmView.setError(null);

            // Store values at the time of the register attempt.
            String email = mEmailView.getText().toString();
            String password = mPasswordView.getText().toString();
            String passwordConfirm = mPasswordConfirmView.getText().toString();

            boolean cancel = false;
            View focusView = null;

            // Check for a valid email address.
            if (!isEmailValid(email)) {
                // The checks run in order: email, password, confirmation, then match. The else-if
                // chain stops at the first failure, so only one error shows. For example, an empty
                // email with mismatched passwords shows only the email error.
                mEmailView.setError(getString(R.string.error_invalid_email));
                focusView = mEmailView;
                cancel = true;
            }// Check for a valid password.
            else if (!isPasswordValid(password)) {
                mPasswordView.setError(getString(R.string.error_invalid_password));
                focusView = mPasswordView;
                cancel = true;
            }// Check for a valid confirm password.
            else if (!isPasswordValid(passwordConfirm)) {
                mPasswordConfirmView.setError(getString(R.string.error_invalid_password));
                focusView = mPasswordConfirmView;
                cancel = true;
            }// Check that the passwords match.
            else if (!password.equals(passwordConfirm)) {
                // A mismatch is reported on the first password field, not on the confirmation.
                mPasswordView.setError(getString(R.string.error_passwords_not_match));
                focusView = mPasswordView;
                cancel = true;
            }

            // focusView is set in every branch that sets cancel, so it is non-null here.
            if (cancel) {
                // There was an error; don't attempt register and focus the first
                // form field with an error.
                focusView.requestFocus();
            } else {
                // Send the register request.
                register(email, password);
            }
        }

    }

    /**
     * Rejects only null or empty text. Any other text passes, with no format check.
     */
    private boolean isEmailValid(String email) {
        boolean emailValid = true;
        if (TextUtils.isEmpty(email)) {
            emailValid = false;
        }
        return emailValid;
    }

    /**
     * Like the email check, this rejects only null or empty text, with no length or content rule.
     */
    private boolean isPasswordValid(String password) {
        boolean passwordValid = true;
        if (TextUtils.isEmpty(password)) {
            passwordValid = false;
        }
        return passwordValid;
    }


    /**
     * Sends the registration request for the given credentials to the application server.
     * @param email
     * @param password
     */
    private void register(final String email, final String password) {

        // The flag is set before the request is sent, so attemptRegister ignores taps until a
        // reply clears it.
        registerInProgress = true;

        AsyncHttpClient client = new AsyncHttpClient();
        // Uses the same timeout as NetClient for this one-off client.
        client.setTimeout(NetClient.TIMEOUT);

        //Obtain parameter values for new user
        String mac = NetworkUtil.getMAC(this);
        String gcmRegId = Config.getRegId(this);

        //The credentials travel URL-encoded in the request body, not in its address
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("password", password);
        params.put("mac", mac);
        params.put("gcm-reg-id", gcmRegId);

        client.post(ApplicationServerLinks.REGISTER_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {

                // The reply counts as success only when its result value equals "true", ignoring
                // case. If the result key is missing, success stays false and errorMessage stays
                // empty.
                String response, errorMessage="";
                boolean success = false;
                try {
                    response = json.getString("result");
                    success =  "true".equalsIgnoreCase(response);
                    errorMessage = json.getString("error-message");
                } catch (JSONException e) {
                    MessageUtil.showErrorMessage(getApplicationContext(), "Could not parse register response from server",e);
                }

                if( success ){
                    //Registration succeeded
                    registerSuccessful(email);
                }else{
                    //Error message
                    mEmailView.requestFocus();
                    mPasswordView.requestFocus();
                    // The server's error-message value is used as the name of a string resource
                    // and resolved to its text.
                    showRegisterErrorMessage(StringUtil.getStringResourceByName(getApplicationContext(), errorMessage));
                    // Clearing the guard lets the user correct the form and submit again.
                    registerInProgress = false;
                }
            }

            // This overload handles failures whose body parsed as JSON, and the next handles a
            // plain string body. Both log the error, clear the guard and show one of two messages.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e(TAG, "Could not register user with email="+email+" :"+errorResponse, throwable);
                registerInProgress = false;
                // A ConnectException means the server could not be reached, so the user is asked
                // for an internet connection. Any other failure gets the generic message.
                if( throwable instanceof ConnectException ){
                    MessageUtil.showErrorMessage(getApplicationContext(), StringUtil.getStringResourceByName(getApplicationContext(), Messages.ERROR_INTERNET_REQUIRED),null);
                }
                else {
                    MessageUtil.showErrorMessage(getApplicationContext(), StringUtil.getStringResourceByName(getApplicationContext(), Messages.ERROR_UNEXPECTED),null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e(TAG, "Could not register user with email="+email+" :"+responseString,throwable);
                registerInProgress = false;
                if( throwable instanceof ConnectException ){
                    MessageUtil.showErrorMessage(getApplicationContext(), StringUtil.getStringResourceByName(getApplicationContext(), Messages.ERROR_INTERNET_REQUIRED),null);
                }
                else {
                    MessageUtil.showErrorMessage(getApplicationContext(), StringUtil.getStringResourceByName(getApplicationContext(), Messages.ERROR_UNEXPECTED),null);
                }
            }
        });
    }

    private void showRegisterErrorMessage(String errorMessage) {
        // The dialog cannot be dismissed by back or by an outside tap, only by its Ok button,
        // which closes it and does nothing else.
        new AlertDialog.Builder(this)
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //Server error
                            }
                        })
                .show();
    }

    private void registerSuccessful(String email) {


        //Save e-mail as default preference variable
        Config.saveUserEmail(getApplicationContext(), email);

        // The email is saved before the dashboard starts. This method does not finish the
        // activity.
        DashboardActivity.startActivity(thisActivity.get());
    }
}
