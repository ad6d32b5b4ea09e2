/*
 * Formats library versions as space-separated name/version entries. The set given at construction
 * is joined once into versions. describe appends whatever the VersionRegistry holds at the moment
 * it is called.
 */
package app.version;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionInfo {
  public final String versions;

  public final VersionRegistry registry;

  public LibraryVersionInfo(Set<LibraryVersion> versionSet, VersionRegistry registry) {
    this.versions = joinVersions(versionSet);
    this.registry = registry;
  }

  /**
   * For {lib/1.0, other/2.0} this yields "lib/1.0 other/2.0", in the set's iteration order, with
   * no trailing space; an empty set gives an empty string.
   */
  public static String joinVersions(Set<LibraryVersion> versions) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersion> iterator = versions.iterator();
    while (iterator.hasNext()) {
      LibraryVersion item = iterator.next();
      builder.append(item.libraryName);
      builder.append('/');
      builder.append(item.version);
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  public final String describe() {
    Set<LibraryVersion> registeredVersions;
    synchronized (registry.versions) {
      registeredVersions = Collections.unmodifiableSet(registry.versions);
    }
    // When nothing is registered, the prebuilt string is returned unchanged, with no separating
    // space added.
    if (registeredVersions.isEmpty()) {
      return this.versions;
    }
    StringBuilder builder = new StringBuilder();
    builder.append(this.versions);
    builder.append(' ');

    Set<LibraryVersion> currentVersions;
    synchronized (registry.versions) {
      currentVersions = Collections.unmodifiableSet(registry.versions);
    }
    builder.append(joinVersions(currentVersions));
    return builder.toString();
  }
}
