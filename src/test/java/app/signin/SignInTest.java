/*
 * Checks the sign-in parcel readers by writing parcels by hand in the field layout they read and
 * then parsing them with each CREATOR. It also checks AccountCreator.newArray, ScopeComparator's
 * order, and PlayServicesChecker.checkStatus against packages installed through Robolectric's
 * package manager shadow. The begin and end helpers lay out a length-prefixed field. begin writes
 * the header and a zero placeholder, and end patches in the real length once the value is written,
 * so nested fields can be written in a single pass.
 */
package app.signin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
  /**
   * Tag of an object header; every object, top-level or nested, opens with one.
   */
  private static final int OBJECT = 0x4F45;

  // A field header whose length follows it; returns where the value starts.
  private static int begin(Parcel parcel, int tag) {
    // All ones in the high 16 bits say that the length is not inline but in the next int.
    parcel.writeInt(0xFFFF0000 | tag);
    parcel.writeInt(0);
    return parcel.dataPosition();
  }

  private static void end(Parcel parcel, int start) {
    int end = parcel.dataPosition();
    // start - 4 is the placeholder int that begin wrote.
    parcel.setDataPosition(start - 4);
    parcel.writeInt(end - start);
    parcel.setDataPosition(end);
  }

  private static void writeInt(Parcel parcel, int tag, int value) {
    // Inline length form: length 4 in the high 16 bits, tag in the low 16.
    parcel.writeInt(4 << 16 | tag);
    parcel.writeInt(value);
  }

  private static void writeString(Parcel parcel, int tag, String value) {
    int start = begin(parcel, tag);
    parcel.writeString(value);
    end(parcel, start);
  }

  private static void writeScopes(Parcel parcel, int tag, String... uris) {
    int start = begin(parcel, tag);
    parcel.writeInt(uris.length);
    for (String uri : uris) {
      // A non-zero int before each element marks it present, which is what
      // Parcel.createTypedArrayList reads before each item.
      parcel.writeInt(1);
      int scope = begin(parcel, OBJECT);
      writeString(parcel, 1, uri);
      end(parcel, scope);
    }
    end(parcel, start);
  }

  private static void writeAccount(Parcel parcel) {
    int object = begin(parcel, OBJECT);
    writeInt(parcel, 1, 3);
    writeString(parcel, 2, "id-7");
    writeString(parcel, 4, "asha@example.com");
    int photo = begin(parcel, 6);
    Uri.parse("https://example.com/asha.png").writeToParcel(parcel, 0);
    end(parcel, photo);
    // A long with inline length 8 under tag 8, that is, header 0x00080008.
    parcel.writeInt(8 << 16 | 8);
    parcel.writeLong(1700000000000L);
    // Tag 99 matches no field, so the reader must skip it by its length; the later assertions on
    // tag 10's scopes show the skip landed at the right place.
    writeString(parcel, 99, "skipped");
    writeScopes(parcel, 10, "profile", "email");
    end(parcel, object);
  }

  /**
   * Parsing must start at position 0, because writing leaves the position at the end.
   */
  private static Parcel rewound(Parcel parcel) {
    parcel.setDataPosition(0);
    return parcel;
  }

  @Test
  public void readsEachKindFromItsParcel() {
    Parcel parcel = Parcel.obtain();
    writeAccount(parcel);
    GoogleSignInAccount account = GoogleSignInAccount.CREATOR.createFromParcel(rewound(parcel));
    assertEquals(3, account.versionCode);
    assertEquals("id-7", account.id);
    assertEquals("asha@example.com", account.email);
    assertEquals(Uri.parse("https://example.com/asha.png"), account.photoUrl);
    assertEquals(1700000000000L, account.expirationTime);
    assertEquals("email", account.grantedScopes.get(1).uri);
    // Fields that were never written come back null.
    assertNull(account.idToken);
    assertNull(account.givenName);

    parcel = Parcel.obtain();
    int object = begin(parcel, OBJECT);
    writeScopes(parcel, 2, "openid");
    int accountField = begin(parcel, 3);
    new Account("asha@example.com", "com.google").writeToParcel(parcel, 0);
    end(parcel, accountField);
    writeInt(parcel, 5, 1);
    writeString(parcel, 7, "client-1");
    // The extensions list: count 1, then presence marker 1, then one object whose field 1 is 42;
    // the assertion below looks the entry up by that value, get(42).
    int extensions = begin(parcel, 9);
    parcel.writeInt(1);
    parcel.writeInt(1);
    int extension = begin(parcel, OBJECT);
    writeInt(parcel, 1, 42);
    end(parcel, extension);
    end(parcel, extensions);
    end(parcel, object);
    GoogleSignInOptions options = GoogleSignInOptions.CREATOR.createFromParcel(rewound(parcel));
    assertEquals("openid", options.scopes.get(0).uri);
    assertEquals("asha@example.com", options.account.name);
    // Tag 5's int 1 reads as true, and forceCodeForRefreshToken, never written, stays false.
    assertTrue(options.serverAuthRequested);
    assertFalse(options.forceCodeForRefreshToken);
    assertEquals("client-1", options.serverClientId);
    assertEquals(42, options.extensions.get(42).type);
    assertNull(options.hostedDomain);

    parcel = Parcel.obtain();
    object = begin(parcel, OBJECT);
    writeString(parcel, 4, "Asha");
    // A whole account object, with its own header and fields, is nested inside tag 7.
    accountField = begin(parcel, 7);
    writeAccount(parcel);
    end(parcel, accountField);
    end(parcel, object);
    SignInAccount signIn = SignInAccount.CREATOR.createFromParcel(rewound(parcel));
    assertEquals("Asha", signIn.t);
    assertEquals("id-7", signIn.account.id);
    assertEquals("", signIn.g);
  }

  @Test
  public void aFieldWhoseLengthIsWrongThrows() {
    Parcel parcel = Parcel.obtain();
    int object = begin(parcel, OBJECT);
    // Field 1 is the version code, which is written as a 4-byte int elsewhere, yet here it claims
    // 8 bytes, so the size check throws.
    parcel.writeInt(8 << 16 | 1);
    parcel.writeLong(3);
    end(parcel, object);
    assertThrows(IllegalArgumentException.class, () -> GoogleSignInAccount.CREATOR.createFromParcel(rewound(parcel)));

    Parcel shortString = Parcel.obtain();
    object = begin(shortString, OBJECT);
    // The inline length says 4, but the string written after it takes many more bytes, so reading
    // it ends past the field's declared end and the reader throws.
    shortString.writeInt(4 << 16 | 2);
    shortString.writeString("longer than four bytes");
    end(shortString, object);
    assertThrows(IllegalArgumentException.class, () -> GoogleSignInAccount.CREATOR.createFromParcel(rewound(shortString)));
  }

  @Test
  public void newArrayMakesEachKind() {
    // The constructor's int picks the array type: 0, 1 and 2 give the three parcel classes in
    // turn.
    assertEquals(GoogleSignInAccount[].class, new AccountCreator(0).newArray(2).getClass());
    assertEquals(GoogleSignInOptions[].class, new AccountCreator(1).newArray(2).getClass());
    assertEquals(SignInAccount[].class, new AccountCreator(2).newArray(2).getClass());
  }

  @Test
  public void scopesAreOrderedByUri() {
    List<Scope> scopes = new ArrayList<>(Arrays.asList(new Scope("profile"), new Scope("email"), new Scope("openid")));
    scopes.sort(ScopeComparator.INSTANCE);
    // String order on uri: profile, email and openid sort to email, openid, profile.
    assertArrayEquals(new String[] {"email", "openid", "profile"}, scopes.stream().map(scope -> scope.uri).toArray());
  }

  /**
   * Registers a package with the given long version code and enabled flag in Robolectric's package
   * manager.
   */
  private static void install(String name, long version, boolean enabled) {
    PackageInfo info = new PackageInfo();
    info.packageName = name;
    info.setLongVersionCode(version);
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = name;
    info.applicationInfo.enabled = enabled;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  private static int checkStatus() {
    Context context = RuntimeEnvironment.getApplication();
    return new PlayServicesChecker(context, null, null, null, null).checkStatus();
  }

  @Test
  public void checkStatusAnswersAndKeepsItsFirstAnswer() {
    // Each case sets cachedStatus to 1 first. With no such package installed, the answer is 2.
    PlayServicesChecker.cachedStatus = 1;
    assertEquals(2, checkStatus());

    PlayServicesChecker.cachedStatus = 1;
    // The package is present but disabled, beside r1.a_2.MODULE at version 5, and the answer is 3.
    install("com.google.android.gms", 12451000, false);
    install(r1.a_2.MODULE, 5, true);
    assertEquals(3, checkStatus());

    PlayServicesChecker.cachedStatus = 1;
    // Installed again, now enabled, the answer is 4.
    install("com.google.android.gms", 12451000, true);
    assertEquals(4, checkStatus());
    // The package is removed without resetting cachedStatus, yet the answer is still 4, so the
    // answer computed first is kept.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.google.android.gms");
    assertEquals(4, checkStatus());
  }
}
