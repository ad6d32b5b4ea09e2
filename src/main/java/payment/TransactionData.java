/*
 * Plain holder for a transaction's status and message strings.
 */
package payment;

public final class TransactionData {
	public String status;
	public String message;
}
