/*
 * Creates a UPI-intent transaction on the server and hands the returned payment link to a UPI app.
 * call() posts the customer and order fields to the create-transaction endpoint and returns the
 * encrypted body or null. onSuccess decrypts it, parses the link and launches it through the
 * activity's launcher. When any step fails, it ends the activity with a message. onStart and
 * onFinish show and hide the activity's progress indicator around the request.
 */
package payment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.torvinix.android.R;
import com.torvinix.android.TorviNixActivity;

import json.JsonParser;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class UpiIntentTask extends PaymentCallback {
	public TorviNixActivity activity;
	public String amount;
	public String authToken;
	public String description;
	public String email;
	public String mobile;
	public String name;
	public String orderId;
	public String otherInfo;
	public String url;
	public String userUuid;

	public void onError(Exception exception) {
		this.activity.onFetchError(exception);
	}

	public void onFinish() {
		this.activity.hideProgress();
	}

	public void onStart() {
		this.activity.showProgress();
	}

	public void onSuccess(Object result) {
		String response = (String) result;
		if (PaymentUtils.isNotEmpty(response)) {
			String message;
			try {
				// The secret is the activity's userUuid, not this task's field; a failed
				// decryption throws IllegalStateException, and its message reaches
				// finishWithMessage.
				String decrypted = PaymentUtils.decryptResponse(response, this.activity.userUuid);
				JsonParser parser = new JsonParser();
				UpiIntentResponse intentResponse = parser.parse(UpiIntentResponse.class, decrypted);
				if (intentResponse != null) {
					this.activity.upiLauncher.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(intentResponse.upiLink)));
					return;
				} else {
					// A null parse result becomes a bare NullPointerException, so it takes the
					// generic branch below.
					throw new NullPointerException();
				}
			} catch (ActivityNotFoundException e) {
				// Reached when no installed app can handle the link; this catch comes before
				// Exception because it is a subclass of it.
				Log.e("TorviNixActivity", "Switch payment exception while choosing UPI intent app1 : " + e.toString());
				message = this.activity.getString(R.string.sp_no_upi_app);
			} catch (Exception e) {
				Log.e("TorviNixActivity", "Switch payment exception while choosing UPI intent app2 : " + e.toString());
				// getMessage() can be null, as it is for the NullPointerException above.
				message = e.getMessage();
			}
			this.activity.finishWithMessage(message);
		} else {
			// An empty or null body is reported as a fetch error rather than ending the activity
			// with a message.
			Exception error = new Exception("UPI Intent response is NULL");
			this.activity.onFetchError(error);
		}
	}

	public Object call() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, IOException {
		Request request;
		// other_info is sent only when set; otherwise both bodies are the same and carry fixed
		// fields that select UPI intent as the only mode.
		if (!TextUtils.isEmpty(this.otherInfo)) {
			MultipartBody body = (new MultipartBody.Builder()).setType(MultipartBody.FORM).addFormDataPart("amount", this.amount).addFormDataPart("description", this.description).addFormDataPart("name", this.name).addFormDataPart("email", this.email).addFormDataPart("mobile", this.mobile).addFormDataPart("order_id", this.orderId).addFormDataPart("user_uuid", this.userUuid).addFormDataPart("other_info", this.otherInfo).addFormDataPart("enabledModesOfPayment", "upi").addFormDataPart("payment_method", "UPI_INTENT").addFormDataPart("source", "api").build();
			request = (new Request.Builder()).url(PaymentUtils.buildCreateTransactionUrl(this.url)).method("POST", body).addHeader("Authorization", this.authToken).build();
		} else {
			MultipartBody body = (new MultipartBody.Builder()).setType(MultipartBody.FORM).addFormDataPart("amount", this.amount).addFormDataPart("description", this.description).addFormDataPart("name", this.name).addFormDataPart("email", this.email).addFormDataPart("mobile", this.mobile).addFormDataPart("order_id", this.orderId).addFormDataPart("user_uuid", this.userUuid).addFormDataPart("enabledModesOfPayment", "upi").addFormDataPart("payment_method", "UPI_INTENT").addFormDataPart("source", "api").build();
			request = (new Request.Builder()).url(PaymentUtils.buildCreateTransactionUrl(this.url)).method("POST", body).addHeader("Authorization", this.authToken).build();
		}

		// Allows up to two minutes for each phase instead of the client's shorter defaults.
		OkHttpClient client = (new OkHttpClient()).newBuilder().connectTimeout(2L, TimeUnit.MINUTES).readTimeout(2L, TimeUnit.MINUTES).writeTimeout(2L, TimeUnit.MINUTES).build();
		Call call = client.newCall(request);

		Response response = call.execute();
		try {
			// Only status 200 yields the body; any other response, other 2xx codes included,
			// returns null.
			return response != null && response.isSuccessful() && 200 == response.code() ? response.body().string() : null;
		} finally {
			if (response != null) {
				response.close();
			}
		}
	}
}
