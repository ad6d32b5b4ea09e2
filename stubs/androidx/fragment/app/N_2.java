// Stand-in for the support library's activity-result contracts; kind 3 starts an activity for its result.
package androidx.fragment.app;

public final class N_2 {
    public final int kind;

    public N_2(int kind) {
        this.kind = kind;
    }
}
