/*
 * Registered library versions; the LinkedHashSet keeps insertion order and drops duplicates.
 */
package app.version;

import java.util.LinkedHashSet;
import java.util.Set;

public final class VersionRegistry {
  public final Set<LibraryVersion> versions = new LinkedHashSet<>();
}
