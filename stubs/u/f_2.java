// Stand-in for the support library's set of live delegates (weak references).
package u;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public final class f_2 extends HashSet<WeakReference<k.o_2>> {
}
