/*
 * Rejects a transaction response with IllegalStateException when it is null or
 * PaymentUtils.isNotEmpty refuses its status.
 */
package parsing;

import payment.PaymentUtils;
import payment.TransactionData;

public final class ResponseParser {
	public static void validate(TransactionData data) {
		if (data == null || !PaymentUtils.isNotEmpty(data.status)) {
			throw new IllegalStateException("Transaction response has no status.");
		}
	}
}
