// Stand-in for Play services' API options: a plain type.
package g1;

public interface f_2 {
}
