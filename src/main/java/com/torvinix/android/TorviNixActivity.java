/*
 * Runs a UPI payment from extras in its starting intent and returns the outcome to the caller as
 * an activity result. onCreate checks the required extras and, when the network is available,
 * hands them to a UpiIntentTask started on its own thread. On a SUCCESS response, onPaymentResult
 * shows a progress dialog, starts a PaymentCountDownTimer and posts statusCheck on the handler;
 * any other response finishes with that status. onTransactionFailed undoes those steps and
 * finishes with status "failed". Setup errors finish with RESULT_CANCELED, while finishWithStatus
 * reports outcomes with RESULT_OK.
 */
package com.torvinix.android;

import D1.b_2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.N_2;

import payment.PaymentHost;
import payment.PaymentUtils;
import payment.TransactionStatusTask;
import payment.UpiIntentTask;

import f1.h_2;

import java.lang.ref.WeakReference;
import java.util.concurrent.FutureTask;

import k.k_2;
import k.o_2;
import k.y_2;

import timer.PaymentCountDownTimer;

/**
 * Handles the payment flow.
 */
public class TorviNixActivity extends k_2 implements PaymentHost {

    /**
     * Bound to the looper of the thread that constructs the activity; it carries the delayed
     * statusCheck, so onTransactionFailed can remove it before it runs.
     */
    public final Handler handler = new Handler();
    /**
     * Nothing in this class assigns it; onTransactionFailed cancels its future only when both it
     * and the future are non-null.
     */
    public TransactionStatusTask paymentTask;
    public ProgressDialog progressDialog;
    public CountDownTimer countDownTimer;
    /**
     * Filled from the intent in onCreate. orderId goes into every result intent, and it is still
     * null if the activity finishes before order_id is read, for example when amount is empty.
     */
    public String amount, description, name, email, mobile, userUuid, orderId, bearerToken, baseUrl, otherInfo;
    public static final int REQUEST_CODE = 0x0;
    public final b_2 statusCheck = new b_2(19, this);
    public k_2.ResultLauncher upiLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switch the default night mode to 1 and re-apply it on every live delegate
        if (o_2.defaultNightMode != 1) {
            o_2.defaultNightMode = 1;
            synchronized (o_2.activeDelegatesLock) {
                // Each delegate is held through a WeakReference; cleared references give null and
                // are skipped, and the whole walk happens under activeDelegatesLock.
                u.a_2 iterator = new u.a_2(o_2.activeDelegates);
                while (iterator.hasNext()) {
                    y_2 delegate = (y_2) ((WeakReference) iterator.next()).get();
                    if (delegate != null) {
                        delegate.applyDayNight(true, true);
                    }
                }
            }
        }
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This second request replaces the first, so the activity ends up in sensor portrait,
        // either way up, until onConfigurationChanged sets plain portrait again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.payment_activity);

        // Required extras are checked in this order, and the first null or empty one ends the
        // activity with its own message, so later extras are never read; other_info is optional
        // and may stay null.
        Intent intent = getIntent();
        if (intent != null) {
            amount = intent.getStringExtra("amount");
            if (TextUtils.isEmpty(amount)) {
                finishWithMessage(getString(R.string.sp_invalid_amount));
                return;
            }

            description = intent.getStringExtra("description");
            if (TextUtils.isEmpty(description)) {
                finishWithMessage(getString(R.string.sp_invalid_description));
                return;
            }

            name = intent.getStringExtra("name");
            if (TextUtils.isEmpty(name)) {
                finishWithMessage(getString(R.string.sp_invalid_name));
                return;
            }

            email = intent.getStringExtra("email");
            if (TextUtils.isEmpty(email)) {
                finishWithMessage(getString(R.string.sp_invalid_email));
                return;
            }

            mobile = intent.getStringExtra("mobile");
            if (TextUtils.isEmpty(mobile)) {
                finishWithMessage(getString(R.string.sp_invalid_phone));
                return;
            }

            userUuid = intent.getStringExtra("user_uuid");
            if (TextUtils.isEmpty(userUuid)) {
                finishWithMessage(getString(R.string.sp_invalid_user_uuid));
                return;
            }

            orderId = intent.getStringExtra("order_id");
            if (TextUtils.isEmpty(orderId)) {
                finishWithMessage(getString(R.string.sp_invalid_order_id));
                return;
            }

            bearerToken = intent.getStringExtra("bearer_token");
            if (TextUtils.isEmpty(bearerToken)) {
                finishWithMessage(getString(R.string.sp_invalid_bearer_token));
                return;
            }

            baseUrl = intent.getStringExtra("base_url");
            if (TextUtils.isEmpty(baseUrl)) {
                finishWithMessage(getString(R.string.sp_invalid_base_url));
                return;
            }

            otherInfo = intent.getStringExtra("other_info");
        } else {
            // There is no return here; the isFinishing check below is what keeps onCreate from
            // starting the payment after this branch.
            finishWithMessage(getString(R.string.sp_no_intent));
        }

        if (isFinishing()) {
            return;
        }
        ///////////////////////////// Payment Call //////////////////////////////
        if (PaymentUtils.isNetworkAvailable(this)) {
            // The task receives the extras and this activity; task.future runs on a new thread
            // from the task's threadFactory, so onCreate returns without waiting for it.
            UpiIntentTask task = new UpiIntentTask();
            task.activity = this;
            task.amount = amount;
            task.description = description;
            task.name = name;
            task.email = email;
            task.mobile = mobile;
            task.orderId = orderId;
            task.userUuid = userUuid;
            task.authToken = bearerToken;
            task.url = baseUrl;
            task.otherInfo = otherInfo;
            task.threadFactory.newThread(task.future).start();
        } else {
            Log.i("TorviNixActivity", "Internet is not available");
            finishWithMessage(getString(R.string.sp_connection_error));
        }
    }

    /**
     * Logs the error and ends with RESULT_CANCELED and the payment-initiation-failed message.
     */
    public final void onFetchError(Exception error) {
        Log.e("TorviNixActivity", "Acme payment exception while fetching upi intent response : " + error.toString());
        finishWithMessage(getString(R.string.sp_payment_initiation_failed));
    }

    /**
     * Shows the message as a short toast and returns RESULT_CANCELED with order_id, adding the
     * message extra only when PaymentUtils.isNotEmpty accepts it; the progress dialog is not
     * hidden here.
     */
    public final void finishWithMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("order_id", orderId);
        if (PaymentUtils.isNotEmpty(message)) {
            intent.putExtra("message", message);
        }
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * A single dialog is created lazily and reused, and it is configured and shown only when not
     * already showing, so repeated calls do not stack dialogs; any exception is logged, not
     * thrown.
     */
    public final void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.setTitle(getString(R.string.sp_app_name));
                progressDialog.setMessage(getString(R.string.sp_working));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } catch (Exception e) {
            Log.e("TorviNixActivity", "Acme payment exception while showing progress dialog : " + e.toString());
        }
    }

    public final void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("TorviNixActivity", "Acme payment exception while hiding progress dialog : " + e.toString());
        }
    }

    /**
     * Reports a finished transaction with RESULT_OK even when the status is failed; txnId is
     * always null, and the status goes under the key Status.
     */
    public final void finishWithStatus(String status, String message) {
        hideProgress();
        Intent intent = new Intent();
        intent.putExtra("order_id", orderId);
        intent.putExtra("txnId", (String) null);
        intent.putExtra("Status", status);
        if (PaymentUtils.isNotEmpty(message)) {
            intent.putExtra("message", message);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Sets plain portrait again after every configuration change, replacing the
        // sensor-portrait request made in onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public final void onDestroy() {
        // finishWithMessage never hides the dialog, so on those paths it is dismissed here, before
        // super.onDestroy.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        try {
            // Registration runs on every onStart and replaces upiLauncher each time; a failure is
            // only logged, leaving the previous value, null on the first start.
            upiLauncher = registerForActivityResult(new N_2(3), new h_2(24, this));
        } catch (Exception exception) {
            Log.e("TorviNixActivity", "Acme payment exception while registering UPI ActivityResult : " + exception.toString());
        }
    }

    /**
     * Matching ignores case, so success and Success also count. Any other response, null included,
     * is reported as that status with no message; for example, FAILURE gives RESULT_OK with Status
     * FAILURE.
     */
    public static void onPaymentResult(TorviNixActivity activity, String response) {
        if ("SUCCESS".equalsIgnoreCase(response)) {
            activity.showProgress();
            activity.countDownTimer = new PaymentCountDownTimer(activity).start();
            if (PaymentUtils.isNetworkAvailable(activity)) {
                // statusCheck is posted on handler 2000 ms later; onTransactionFailed removes
                // it if it has not run.
                activity.handler.postDelayed(activity.statusCheck, 2000);
            } else {
                Log.i("TorviNixActivity", "Internet is not available");
                activity.finishWithMessage(activity.getString(R.string.sp_connection_error));
            }
        } else {
            activity.finishWithStatus(response, null);
        }
    }

    /**
     * Cleanup removes the pending statusCheck, then cancels the timer, then cancels the task
     * future with interruption. Any exception during cleanup is logged, and the activity still
     * finishes with status failed and the error's message.
     */
    public final void onTransactionFailed(Exception error) {

        Log.e("TorviNixActivity", "Acme payment exception while Transaction failed : " + error.toString());
        try {
            if (handler != null) {
                handler.removeCallbacks(statusCheck);
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (paymentTask != null) {
                FutureTask future = paymentTask.future;
                if (future != null) {
                    future.cancel(true);
                }
            }
        } catch (Exception e) {
            Log.e("TorviNixActivity", "Acme payment exception while removeCallbacks : " + e.toString());
        }

        finishWithStatus("failed", error.getMessage());
    }
}
