/*
 * Helpers for the payment requests: building the create-transaction URL, decrypting an AES/CBC
 * response with a key derived from a secret, checking connectivity, and testing strings.
 * decryptResponse takes a 32-character hex key from sha256Hex and a 16-character IV from
 * generateIv, and uses each as its UTF-8 bytes.
 */
package payment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.torvinix.android.TorviNixActivity;

import util.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public abstract class PaymentUtils {

	/**
	 * Strips one trailing slash before joining, so "base/" and "base" give the same path; null or
	 * empty input is returned unchanged.
	 */
	public static String buildCreateTransactionUrl(String url) {
		if (PaymentUtils.isNotEmpty(url)) {
			if (url.endsWith("/")) {
				url = url.substring(0, url.length() - 1);
			}
			url = UrlUtils.concat(url, "/api/createTransaction");
		}
		return url;
	}

	// The IV is random, so the first 16 bytes of the plain text are garbled; they are dropped
	// before the rest is decoded.
	public static String decryptResponse(String encrypted, String secret) {
		String result;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			String ivText = generateIv();
			String keyText = sha256Hex(secret);
			byte[] out = new byte[32];
			byte[] iv_out = new byte[16];
			// Both texts are ASCII hex, so 32 and 16 bytes fill the arrays exactly and select
			// AES-256; a shorter text would leave trailing zero bytes.
			int keyLength = keyText.getBytes("UTF-8").length > 32 ? 32 : keyText.getBytes("UTF-8").length;
			int ivLength = ivText.getBytes("UTF-8").length > 16 ? 16 : ivText.getBytes("UTF-8").length;
			System.arraycopy(keyText.getBytes("UTF-8"), 0, out, 0, keyLength);
			System.arraycopy(ivText.getBytes("UTF-8"), 0, iv_out, 0, ivLength);
			SecretKeySpec ks = new SecretKeySpec(out, "AES");
			IvParameterSpec iv = new IvParameterSpec(iv_out);
			cipher.init(Cipher.DECRYPT_MODE, ks, iv);
			// The Base64 text is decoded from its platform-default bytes; a wrong key or bad
			// padding makes doFinal throw.
			byte[] decodedValue = Base64.decodeBase64(encrypted.getBytes());
			byte[] decrypted = cipher.doFinal(decodedValue);
			// A plain text shorter than 16 bytes makes this throw, and the catch then wraps it in
			// IllegalStateException like any other failure.
			result = new String(decrypted, 16, decrypted.length - 16, "UTF-8");
		} catch (Exception exception) {
			Log.e("i", "Switch payment exception while decryptString : " + exception.toString());
			throw new IllegalStateException("Response could not be decrypted.", exception);
		}
		return result;
	}

	public static boolean isNetworkAvailable(TorviNixActivity activity) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean available;
		if (manager == null) {
			available = false;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
			if (capabilities == null) {
				// Missing capabilities count as no network.
				return false;
			}
			available = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		} else {
			// Older releases scan every network and stop at the first connected one; an empty list
			// gives false.
			Network[] networks = manager.getAllNetworks();
			int count = networks.length;
			int index = 0;
			while (true) {
				if (index < count) {
					Network network = networks[index];
					NetworkInfo info = manager.getNetworkInfo(network);
					if (info == null || !info.isConnected()) {
						++index;
						continue;
					}
					available = true;
					break;
				}
				available = false;
				break;
			}
		}
		return available;
	}

	public static String sha256Hex(String string) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.update(string.getBytes("UTF-8"));
		byte[] hash = digest.digest();
		StringBuilder sb = new StringBuilder();
		for (byte value : hash) {
			// %02x on a byte gives two digits even for negative values, so the 32-byte digest
			// gives 64 characters.
			sb.append(String.format("%02x", value));
		}
		// The length is always 64 here, so this keeps the first 32 hex characters, which is half
		// the digest.
		int length = 32 > sb.toString().length() ? sb.toString().length() : 32;
		return sb.toString().substring(0, length);
	}

	public static String generateIv() {
		SecureRandom random = new SecureRandom();
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);

		StringBuilder hex = new StringBuilder();
		byte[] source = bytes;

		for (int i = 0; i < 16; ++i) {
			byte value = source[i];
			hex.append(String.format("%02x", value));
		}

		String first = hex.toString();
		int length = first.length();
		int limit = 16;
		String text = hex.toString();
		String result;
		// hex is always 32 characters here, so the result is its first 16, which carry 8 random
		// bytes.
		if (limit > length) {
			result = text;
		} else {
			result = text.substring(0, 16);
		}

		return result;
	}

	public static boolean isNotEmpty(String string) {
		// Whitespace-only strings count as non-empty.
		return string != null && string.length() > 0;
	}
}
