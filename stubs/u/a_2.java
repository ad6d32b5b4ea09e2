// Stand-in for the support library's iterator over a u.f_2.
package u;

import java.util.Iterator;

public final class a_2 implements Iterator<Object> {
    private final Iterator<?> iterator;

    public a_2(f_2 set) {
        this.iterator = set.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
