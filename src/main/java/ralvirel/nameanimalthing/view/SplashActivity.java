/*
 * Shows a splash screen while the device registers with Google Cloud Messaging, then routes the
 * user onward. onCreate registers a local broadcast receiver, starts registration on one
 * background task, and starts a second background task that polls a volatile flag every 200 ms. A
 * successful registration, or a broadcast carrying a registration id, saves the id through Config
 * and calls startNextActivity. That method clears the flag and opens the dashboard when both a
 * user email and a registration id are stored, or the intro screen otherwise. Registration that
 * fails on every attempt shows an error message instead.
 */
package ralvirel.nameanimalthing.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import ralvirel.common.util.MessageUtil;
import ralvirel.common.util.StringUtil;
import ralvirel.common.view.BaseActivity;
import ralvirel.nameanimalthing.DashboardActivity;
import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.converter.GCMMessageConverter;
import ralvirel.nameanimalthing.gcm.GCMNotificationIntentService;
import ralvirel.nameanimalthing.intro.IntroActivity;

public class SplashActivity extends BaseActivity {

    static final String TAG = "SplashActivity";

    private BroadcastReceiver receiver;

    private ProgressBar progressBar = null;
    private TextView mPrepareAppView;

    /**
     * Shared between the UI thread and the polling task; volatile so that a false written by
     * stopProgressBar is seen by the loop in doInBackground.
     */
    private volatile boolean progressBarActive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        mPrepareAppView = (TextView) findViewById(R.id.prepare_app);

        // The receiver is registered before registerGCM starts the background registration;
        // onDestroy unregisters it.
        addReceiver();
        registerGCM();

        startProgressBar();
    }
    private void startProgressBar() {
        // task is a single AsyncTask instance created with the activity, and this is only called
        // from onCreate.
        task.execute((Void) null);
    }

    private void stopProgressBar() {
        progressBarActive = false;

        // cancel(true) interrupts the sleeping worker; the InterruptedException then ends
        // doInBackground without vibrating.
        task.cancel(true);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        stopProgressBar();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back only stops the polling task; super is not called, so the activity stays open.
        stopProgressBar();
    }

    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Loops until stopProgressBar clears the flag, checking every 200 ms. Leaving the loop
            // normally vibrates for 500 ms, while an interrupt from cancel skips the vibration.
            progressBarActive = true;
            int tick = 200;
            try {
                while (progressBarActive) {
                    Thread.sleep(tick);
                }

                Log.d(TAG, "Time has finished: vibrate!");

                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 500 milliseconds
                v.vibrate(500);

            } catch (InterruptedException e) {
                // Cancelled!
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    };
    private void addReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra is a serialized GCMMessage posted under MESSAGE_RESULT; its
                // registration id replaces the stored one before navigating.
                GCMMessageConverter.GCMMessage gcmMessageDTO = (GCMMessageConverter.GCMMessage) intent.getSerializableExtra(GCMNotificationIntentService.MESSAGE_EXTRA);

                Config.saveRegId(getApplicationContext(), gcmMessageDTO.getGcmRegId());

                // and move to the next Activity
                startNextActivity();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(GCMNotificationIntentService.MESSAGE_RESULT));
    }

    private void startNextActivity() {
        // Only the stop is posted to the UI thread; the navigation below runs at once on the
        // calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopProgressBar();
            }
        });

        // Both values must be non-empty, so a stored email with an empty registration id still
        // leads to IntroActivity.
        boolean userLoggedIn = !TextUtils.isEmpty(Config.getUserEmail(this)) && !TextUtils.isEmpty(Config.getRegId(this));

        if (userLoggedIn) {
            // Start main game
            DashboardActivity.startActivity(this);
        } else {
            // not registered, needs preliminary setup
            IntroActivity.startActivity(this);
        }
    }


    /**
     * Google registration
     */
    private GoogleCloudMessaging gcm;

    public void registerGCM() {
        gcm = GoogleCloudMessaging.getInstance(this);

        registerInBackground();
    }

    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            private Exception error;
            private String regId;
            @Override
            protected String doInBackground(Void... params) {
                String msg;

                // Allows up to two attempts. A success sets the counter to 0, and each IOException
                // decrements it and sleeps 1 s before the next try. For example, fail then succeed
                // goes 2, 1, 0 with error cleared, while two failures go 2, 1, 0 with error still
                // set.
                int numTriesLeft = 2;
                do {
                    try {
                        if (gcm == null) {
                            gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                        }

                        regId = gcm.register("YOUR_GCM_SENDER_ID");
                        Log.d("RegisterActivity",
                                "registerInBackground - regId: " + regId);
                        msg = "Device registered, registration ID=" + regId;

                        // Persist the regID - no need to register again.
                        Config.saveRegId(getApplicationContext(), regId);

                        error = null;
                        numTriesLeft = 0;

                    } catch (IOException ex) {
                        error = ex;
                        msg = "Could not register with GCM Server";

                        Log.e(TAG, "Could not register with GCM server; numTriesLeft=" + numTriesLeft, ex);

                        numTriesLeft--;

                        // try again in 1 sec
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Log.e(TAG, "Couldn't sleep for 1 sec and try to register again with GCM; numTriesLeft=" + numTriesLeft, e);
                        }
                    }

                    // DEBUG
                    Log.d(TAG, "AsyncTask completed: " + msg);
                } while (numTriesLeft > 0);

                // The loop only exits at 0, reached after success and after exhausted retries
                // alike, so the polling task is stopped in both cases.
                if (numTriesLeft == 0)
                {
                    stopProgressBar();
                }

                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // error is non-null only if no attempt succeeded, since a success resets it to
                // null.
                if(error != null){
                    MessageUtil.showErrorMessage(getApplicationContext(), StringUtil.getStringResourceByName(getApplicationContext(), "error.gcm.get.reg.id"), null);
                } else {
                    startNextActivity();
                }
            }
        }.execute(null, null, null);
    }
}
