/*
 * Immutable pair of a library name and its version string, with value equality, a matching hash
 * and a readable toString.
 */
package app.version;

public final class LibraryVersion {
  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    this.libraryName = libraryName;
    // The version must be non-null, or construction fails with NullPointerException; libraryName
    // is stored without a check.
    if (version != null) {
      this.version = version;
    } else {
      throw new NullPointerException("Null version");
    }
  }

  @Override
  public final boolean equals(Object other) {
    boolean same = true;
    if (other == this) {
      return true;
    }
    if (other instanceof LibraryVersion) {
      LibraryVersion version = (LibraryVersion) other;

      if (!this.libraryName.equals(version.libraryName)) {
        same = false;
      } else {
        return this.version.equals(version.version) && same;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Mixes both field hashes with the 1000003 multiplier, so pairs that equals treats as the same
    // give equal hashes.
    return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
    sb.append(this.libraryName);
    sb.append(", version=");
    sb.append(this.version);
    sb.append('}');
    return sb.toString();
  }
}
