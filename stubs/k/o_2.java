// Stand-in for the support library's delegate base: the default night mode and the live delegates.
package k;

public abstract class o_2 {
    public static int defaultNightMode = -100;
    public static final Object activeDelegatesLock = new Object();
    public static final u.f_2 activeDelegates = new u.f_2();
}
