/*
 * Checks that LibraryVersionInfo.describe lists name/version pairs separated by spaces, the set it
 * was built with first and then the registry's contents, and that LibraryVersion compares, hashes
 * and prints by both of its fields.
 */
package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;

public class LibraryVersionInfoTest {
  @Test
  public void describeGivesBuiltThenRegisteredVersions() {
    VersionRegistry registry = new VersionRegistry();
    LibraryVersionInfo info = new LibraryVersionInfo(
        new LinkedHashSet<>(List.of(new LibraryVersion("a", "1"), new LibraryVersion("b", "2"))), registry);
    assertEquals("a/1 b/2", info.describe());

    // The set is a plain LinkedHashSet, which is not synchronized on its own, so the add holds its
    // monitor.
    synchronized (registry.versions) {
      registry.versions.add(new LibraryVersion("c", "3"));
    }
    // describe reads the registry on every call, so c/3, added after construction, appears last.
    assertEquals("a/1 b/2 c/3", info.describe());
  }

  @Test
  public void libraryVersionIsAValue() {
    LibraryVersion version = new LibraryVersion("a", "1");
    assertEquals(new LibraryVersion("a", "1"), version);
    assertEquals(new LibraryVersion("a", "1").hashCode(), version.hashCode());
    assertNotEquals(new LibraryVersion("a", "2"), version);
    assertNotEquals(new LibraryVersion("b", "1"), version);
    assertEquals("LibraryVersion{libraryName=a, version=1}", version.toString());
  }
}
