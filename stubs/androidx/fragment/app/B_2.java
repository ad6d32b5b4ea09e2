// Stand-in for a support-library type that PlayServicesChecker takes: a plain type.
package androidx.fragment.app;

public interface B_2 {
}
