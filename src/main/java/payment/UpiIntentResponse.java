/*
 * Plain holder whose upiLink field matches the JSON key upiLink.
 */
package payment;

public final class UpiIntentResponse {
	public String upiLink;
}
