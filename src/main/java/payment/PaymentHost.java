/*
 * Declares no methods, so it serves only as a type.
 */
package payment;

public interface PaymentHost {
}
