/*
 * Orders Scope objects by the compareTo result of their uri fields; INSTANCE is the shared kind-0
 * comparator.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * Every kind orders scopes identically, by the natural ordering of their URIs.
 */
public final class ScopeComparator implements Comparator {
  public static final ScopeComparator INSTANCE = new ScopeComparator(0);
  public final int kind;

  public ScopeComparator(int kind) {
    this.kind = kind;
  }

  @Override
  public final int compare(Object first, Object second) {
    switch (kind) {
      case 0:
        {
          // Arguments that are not Scope instances make these casts throw ClassCastException, so
          // the comparator suits only collections of Scope.
          Scope scope1 = (Scope) first;
          Scope scope2 = (Scope) second;
          return scope1.uri.compareTo(scope2.uri);
        }
      default:
        {
          Scope scope1 = (Scope) first;
          Scope scope2 = (Scope) second;
          return scope1.uri.compareTo(scope2.uri);
        }
    }
  }
}
