/*
 * Delivers a payment result to the PaymentCallback held in owner.target when called. Kind 2 calls
 * onError with value cast to Exception; any other kind calls onSuccess with value. The call always
 * returns null.
 */
package callback;

import payment.MainThreadTask;
import payment.PaymentCallback;

import java.util.concurrent.Callable;

public final class CallbackRunnable implements Callable<Object> {
	public final MainThreadTask owner;
	public final int kind;
	public final Object value;

	/*
		1 = onSuccess
		2 = onError
	 */

	public CallbackRunnable(MainThreadTask owner, int kind, Object value) {
		this.kind = kind;
		this.owner = owner;
		this.value = value;
	}

	public Object call() {
		switch (kind) {
			default:
				((PaymentCallback) owner.target).onSuccess(value);
				break;
			case 2:
				((PaymentCallback) owner.target).onError((Exception) value);
				break;
		}
		return null;
	}
}
