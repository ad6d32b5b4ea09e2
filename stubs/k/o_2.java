// Stand-in for the support library's delegate base: the default night mode and the live delegates.
package k;

public abstract class o_2 {
    public static int e = -100;
    public static final Object k_3 = new Object();
    public static final u.f_2 j_3 = new u.f_2();
}
