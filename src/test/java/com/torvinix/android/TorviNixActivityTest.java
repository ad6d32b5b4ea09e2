/*
 * Tests the payment activity end to end under Robolectric. Each case gets a fresh GatewayStub,
 * launches the activity with PaymentStart's helpers, and asserts how it finishes: either
 * cancelled, with a message and a matching toast, or RESULT_OK, with the UPI status, a message and
 * the order id echoed back. The cases cover missing extras, no network, a failing gateway, no UPI
 * app, a non-success answer, gateway-confirmed success, a failed status request and the 60-second
 * confirmation timer, as well as screen and dialog handling and the decryption of gateway answers.
 */
package com.torvinix.android;

import static com.torvinix.android.PaymentStart.answerUpi;
import static com.torvinix.android.PaymentStart.connect;
import static com.torvinix.android.PaymentStart.idleUntil;
import static com.torvinix.android.PaymentStart.paymentIntent;
import static com.torvinix.android.PaymentStart.upiRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;

import gateway.GatewayStub;

import payment.PaymentUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TorviNixActivityTest {
    private GatewayStub gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = new GatewayStub();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    private TorviNixActivity start(Intent intent) {
        return Robolectric.buildActivity(TorviNixActivity.class, intent).setup().get();
    }

    /**
     * The cancel path: RESULT_CANCELED, with the same message in the result's message extra and as
     * the latest toast.
     */
    private static void assertCancelled(TorviNixActivity activity, String message) {
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(message, shadowOf(activity).getResultIntent().getStringExtra("message"));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void assertStatus(TorviNixActivity activity, String status, String message) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(status, shadowOf(activity).getResultIntent().getStringExtra("Status"));
        assertEquals(message, shadowOf(activity).getResultIntent().getStringExtra("message"));
        // order_id echoes the ORD-1001 that paymentIntent sent.
        assertEquals("ORD-1001", shadowOf(activity).getResultIntent().getStringExtra("order_id"));
    }

    @Test
    @Config(qualifiers = "night")
    public void allExtrasOpenTheUpiAppInDayModePortrait() throws Exception {
        connect();
        ActivityController<TorviNixActivity> controller = Robolectric.buildActivity(TorviNixActivity.class, paymentIntent(gateway.url())).setup();
        TorviNixActivity activity = controller.get();
        Intent upi = upiRequest(activity);

        assertEquals(Intent.ACTION_VIEW, upi.getAction());
        assertEquals("upi", upi.getData().getScheme());
        // am carries the amount extra 149.00, and tr carries the order id.
        assertEquals("149.00", upi.getData().getQueryParameter("am"));
        assertEquals("ORD-1001", upi.getData().getQueryParameter("tr"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        // The night qualifier starts the test in night mode, so reading UI_MODE_NIGHT_NO here
        // shows that the activity forces day mode.
        assertEquals(Configuration.UI_MODE_NIGHT_NO, activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertFalse(activity.getActionBar().isShowing());
        // Before rotation the request is SENSOR_PORTRAIT.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The same instance survives the landscape change, so the activity was not recreated, and
        // it has switched its request to fixed PORTRAIT.
        assertSame(activity, controller.get());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        shadowOf(activity).receiveResult(upi, Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS"));
        // The progress dialog stays up while the gateway is asked to confirm, and destroying the
        // activity must dismiss it, because a dialog still showing after its activity is destroyed
        // leaks its window.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        controller.pause().stop().destroy();
        assertFalse(progress.isShowing());
    }

    @Test
    public void theFirstMissingExtraEndsWithItsOwnMessage() throws Exception {
        connect();
        Intent intent = paymentIntent(gateway.url());
        // Both email and mobile are missing, yet only the email message appears, so the extras are
        // checked in order and checking stops at the first failure.
        intent.removeExtra("email");
        intent.removeExtra("mobile");
        TorviNixActivity activity = start(intent);
        // The condition is never true, so this just runs 500 ms of posted work, giving any second
        // toast time to appear; the count of 1 below shows that none did.
        idleUntil(500, () -> false);
        assertCancelled(activity, activity.getString(R.string.sp_invalid_email));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theAnswersSixteenBytePrefixIsDroppedBeforeDecoding() throws Exception {
        String json = "{\"upiLink\":\"upi://pay?am=1\"}";
        // The plaintext is 16 filler bytes followed by the JSON; using json.length() as the byte
        // count holds because the JSON is ASCII.
        byte[] plain = new byte[16 + json.length()];
        Arrays.fill(plain, 0, 16, (byte) 0xF0);
        System.arraycopy(json.getBytes(StandardCharsets.UTF_8), 0, plain, 16, json.length());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is the UTF-8 bytes of PaymentUtils.sha256Hex of the user id, the same derivation
        // that decryptResponse is expected to use with "uuid-7".
        byte[] key = PaymentUtils.sha256Hex("uuid-7").getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        String answer = Base64.encodeBase64String(cipher.doFinal(plain));
        // Each decryption's random IV garbles the prefix in another way.
        for (int i = 0; i < 20; i++) {
            assertEquals(json, PaymentUtils.decryptResponse(answer, "uuid-7"));
        }
    }

    @Test
    public void noNetworkEndsWithConnectionError() {
        // There is no connect() call, so the shadow network lacks the internet capability.
        TorviNixActivity activity = start(paymentIntent(gateway.url()));
        assertCancelled(activity, activity.getString(R.string.sp_connection_error));
    }

    @Test
    public void aGatewayErrorEndsWithInitiationFailed() throws Exception {
        connect();
        // With the /missing path the gateway request fails, and the activity finishes without
        // opening a UPI app.
        TorviNixActivity activity = start(paymentIntent(gateway.url() + "/missing"));
        assertNull(upiRequest(activity));
        assertCancelled(activity, activity.getString(R.string.sp_payment_initiation_failed));
    }

    @Test
    public void noAppForTheLinkEndsWithItsMessage() throws Exception {
        connect();
        // checkActivities(true) makes starting an activity throw ActivityNotFoundException when
        // nothing resolves the intent, as happens when no UPI app is installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TorviNixActivity activity = start(paymentIntent(gateway.url()));
        assertNull(upiRequest(activity));
        assertCancelled(activity, activity.getString(R.string.sp_no_upi_app));
    }

    @Test
    public void aStatusOtherThanSuccessIsReturned() throws Exception {
        connect();
        TorviNixActivity activity = start(paymentIntent(gateway.url()));
        answerUpi(activity, upiRequest(activity), "FAILURE");
        // A non-success status is returned as given, with a null message and no txnId extra.
        assertStatus(activity, "FAILURE", null);
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("txnId"));
    }

    @Test
    public void successIsConfirmedByTheGateway() throws Exception {
        connect();
        TorviNixActivity activity = start(paymentIntent(gateway.url()));
        Intent upi = upiRequest(activity);
        // The order is marked paid before the UPI answer arrives, so the status request that the
        // answer triggers finds it paid.
        gateway.markPaid("ORD-1001");
        // Lower-case success still leads to the gateway's confirmation, and the status is returned
        // exactly as the UPI app gave it.
        answerUpi(activity, upi, "success");
        assertStatus(activity, "success", "Payment received.");

        // Two more minutes go past the end of the 60-second timer, yet the result is unchanged,
        // because the timer's onFinish does nothing once the activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertStatus(activity, "success", "Payment received.");
    }

    @Test
    public void successWithAFailedStatusRequestEndsFailed() throws Exception {
        connect();
        TorviNixActivity activity = start(paymentIntent(gateway.url()));
        Intent upi = upiRequest(activity);
        // With the gateway stopped, the status request cannot connect, and the result's Status
        // becomes failed.
        gateway.stop();
        answerUpi(activity, upi, "SUCCESS");
        assertEquals("failed", shadowOf(activity).getResultIntent().getStringExtra("Status"));
    }

    @Test
    public void theTimersEndFailsAnUnansweredConfirmation() throws Exception {
        connect();
        TorviNixActivity activity = start(paymentIntent(gateway.url()));
        Intent upi = upiRequest(activity);
        // A listening socket on a free port that never answers: the connection queues in its
        // backlog of 1 but gets no response, so the status request hangs.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // b_2 copies baseUrl when the status task starts, so changing it here sends only the
            // confirmation to the silent socket.
            activity.baseUrl = "http://127.0.0.1:" + silent.getLocalPort();
            shadowOf(activity).receiveResult(upi, Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // accept waits at most 10 ms on each poll, and a timeout counts as not yet, so
            // idleUntil loops until the status request has connected.
            silent.setSoTimeout(10);
            idleUntil(10000, () -> {
                try {
                    return silent.accept() != null;
                } catch (IOException e) {
                    return false;
                }
            });
            // One task at a time, so the interrupted request's own failure, posted later, is not run.
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                // runOneTask runs the next queued task and moves the looper clock to its time, so
                // the timer's 1-second ticks and its finish run without real waiting; 100 steps
                // leave room beyond its 60 ticks.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // The message is the one that PaymentCountDownTimer.onFinish passes to
            // onTransactionFailed.
            assertStatus(activity, "failed", "Transaction status timed out.");
        }
    }
}
