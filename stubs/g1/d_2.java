// Stand-in for Play services' connection callbacks: a plain type.
package g1;

public interface d_2 {
}
