/*
 * Fetches a transaction's status from the server in the background and reports it to the host
 * activity. call() posts the order and user ids and returns the body or null. onSuccess turns that
 * value into either a final status or a failure. No progress is shown, because onStart and
 * onFinish are empty.
 */
package payment;

import android.util.Log;

import com.torvinix.android.TorviNixActivity;

import json.JsonParser;

import parsing.ResponseParser;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import util.UrlUtils;

public final class TransactionStatusTask extends PaymentCallback {
	/**
	 * Must be the activity class, since every hook casts it to that type.
	 */
	public PaymentHost host;
	public String orderId;
	public String statusUrl;
	public String userUuid;
	public String authToken;

	public void onError(Exception exception) {
		((TorviNixActivity) this.host).onTransactionFailed(exception);
	}

	public void onFinish() {
	}

	public void onStart() {
	}

	public void onSuccess(Object result) {
		String response = (String) result;
		if (PaymentUtils.isNotEmpty(response)) {
			TorviNixActivity activity = (TorviNixActivity) this.host;

			Exception error;
			try {
				JsonParser parser = new JsonParser();
				TransactionData data = parser.parse(TransactionData.class, response);
				ResponseParser.validate(data);
				// Returns here so that only the failure paths reach onTransactionFailed below.
				activity.finishWithStatus(data.status, data.message);
				return;
			} catch (Exception e) {
				Log.e("TorviNixActivity", "Exception while parsing TransactionData:" + e.toString());
				// The parser or validator message is only logged; the host always gets this fixed
				// text instead.
				error = new Exception("Invalid transaction response.");
			}

			activity.onTransactionFailed(error);
		} else {
			Exception error = new Exception("Get transaction information response is NULL");
			((TorviNixActivity) this.host).onTransactionFailed(error);
		}
	}

	public Object call() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, IOException {
		MultipartBody body = (new MultipartBody.Builder()).setType(MultipartBody.FORM).addFormDataPart("order_id", this.orderId).addFormDataPart("user_uuid", this.userUuid).build();
		String url = this.statusUrl;
		// Same trailing-slash handling as buildCreateTransactionUrl, but with the details path.
		if (PaymentUtils.isNotEmpty(url)) {
			if (url.endsWith("/")) {
				url = url.substring(0, url.length() - 1);
			}
			url = UrlUtils.concat(url, "/api/getTransactionDetails");
		}
		Request request = (new Request.Builder()).url(url).method("POST", body).addHeader("Authorization", this.authToken).build();
		OkHttpClient client = (new OkHttpClient()).newBuilder().build();
		Call call = client.newCall(request);

		Response response = call.execute();
		try {
			// isSuccessful accepts any 2xx, but only exactly 200 yields the body; a 204, for
			// example, returns null, which onSuccess treats as an empty response.
			return response != null && response.isSuccessful() && 200 == response.code() ? response.body().string() : null;
		} finally {
			// The response is closed whether or not the body was read.
			if (response != null) {
				response.close();
			}
		}
	}
}
