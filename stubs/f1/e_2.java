// Stand-in for Play services' shared availability checker.
package f1;

public final class e_2 {
  public static final f_2 INSTANCE = new f_2();
}
