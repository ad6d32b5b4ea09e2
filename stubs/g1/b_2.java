// Stand-in for Play services' connection-failed listener: a plain type.
package g1;

public interface b_2 {
}
