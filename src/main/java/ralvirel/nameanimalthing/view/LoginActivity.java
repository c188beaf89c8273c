/*
 * Logs in an existing account. attemptLogin checks that both fields are filled, then login posts
 * the e-mail, password, device MAC and GCM registration id to the application server
 * asynchronously. A JSON reply whose result is "true" stores the e-mail and opens the dashboard;
 * any other reply shows the server's error text in a dialog, and transport failures go to
 * loginFailed. The loginInProgress flag is set before sending and cleared on each failure path, so
 * only one request runs at a time.
 */
package ralvirel.nameanimalthing.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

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
 * A log-in screen for an existing account, handled like {@link RegisterActivity}.
 */
public class LoginActivity extends BaseActivity {

    static final String TAG = "LoginActivity";

    // UI references.
    private EditText mEmailView;
    private EditText mPasswordView;

    /**
     * Set in login, cleared on every failure, and left set after a success, so further attempts
     * from this screen are ignored.
     */
    boolean loginInProgress = false;

    /**
     * Starts this activity from the given activity.
     * @param activity
     */
    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mEmailView = (EditText) findViewById(R.id.login_email);
        mPasswordView = (EditText) findViewById(R.id.login_password);
        // The keyboard's done action, or Enter on a hardware keyboard (IME_NULL), submits the form
        // just as the button does.
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.login_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    /**
     * Checks the form and sends the log-in request; an empty field gets an error and nothing is sent.
     */
    public void attemptLogin() {
        // Ignoring calls while a request is pending keeps a double tap from posting twice.
        if (loginInProgress) {
            return;
        }
        // Errors from an earlier attempt are cleared first, so only the field failing now is
        // marked.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        // Only emptiness is checked. The e-mail is checked first, so when both fields are empty
        // only the e-mail field is marked and focused.
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            mEmailView.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            mPasswordView.requestFocus();
        } else {
            login(email, password);
        }
    }

    /**
     * Sends the log-in request for the given credentials to the application server.
     */
    private void login(final String email, final String password) {
        loginInProgress = true;

        AsyncHttpClient client = new AsyncHttpClient();
        // Uses the same timeout value as NetClient.
        client.setTimeout(NetClient.TIMEOUT);
        // The credentials travel URL-encoded in the request body, not in its address.
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("password", password);
        // Besides the credentials, the server receives this device's MAC and its GCM registration
        // id.
        params.put("mac", NetworkUtil.getMAC(this));
        params.put("gcm-reg-id", Config.getRegId(this));

        // The response handler is created on the main thread, so its callbacks run there and may
        // touch views and open dialogs directly.
        client.post(ApplicationServerLinks.LOGIN_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                String errorMessage = "";
                boolean success = false;
                try {
                    // result is read before error-message, so a reply without error-message still
                    // keeps success. A reply without result leaves success false and errorMessage
                    // empty.
                    success = "true".equalsIgnoreCase(json.getString("result"));
                    errorMessage = json.getString("error-message");
                } catch (JSONException e) {
                    MessageUtil.showErrorMessage(getApplicationContext(), "Could not parse login response from server", e);
                }

                if (success) {
                    Config.saveUserEmail(getApplicationContext(), email);
                    DashboardActivity.startActivity(LoginActivity.this);
                } else {
                    // On a rejection, the server's error-message is passed to
                    // StringUtil.getStringResourceByName for display. The flag is cleared
                    // afterwards so the user can try again.
                    mPasswordView.requestFocus();
                    new AlertDialog.Builder(LoginActivity.this)
                            .setMessage(StringUtil.getStringResourceByName(getApplicationContext(), errorMessage))
                            .setCancelable(false)
                            .setPositiveButton("Ok", null)
                            .show();
                    loginInProgress = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A JSON error body is turned into text for the log; String.valueOf gives "null"
                // when there is none.
                loginFailed(email, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loginFailed(email, responseString, throwable);
            }
        });
    }

    private void loginFailed(String email, String response, Throwable throwable) {
        Log.e(TAG, "Could not log in user with email=" + email + " :" + response, throwable);
        loginInProgress = false;
        // A ConnectException means the connection to the server failed, so the user is told that
        // internet is required; every other failure gets the generic unexpected-error message.
        String key = throwable instanceof ConnectException ? Messages.ERROR_INTERNET_REQUIRED : Messages.ERROR_UNEXPECTED;
        MessageUtil.showErrorMessage(getApplicationContext(), StringUtil.getStringResourceByName(getApplicationContext(), key), null);
    }
}
