/*
 * Rebuilds Google sign-in objects from a Parcel, choosing the type by kind: 0 yields
 * GoogleSignInAccount, 1 yields GoogleSignInOptions and any other value yields SignInAccount. Each
 * branch gets the object's end position from a_2.validateObjectHeader and reads tagged fields
 * until that end, passing each one to the matching a_2 reader. It then calls a_2.ensureAtEnd and
 * the constructor. newArray uses the same kind mapping, so one instance serves both methods for a
 * single type.
 */
package app.signin;

import a.a_2;

import android.accounts.Account;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class AccountCreator implements Parcelable.Creator {
  /**
   * Fixed at construction; createFromParcel and newArray both switch on it, so the objects and the
   * arrays they build always match.
   */
  public final int kind;

  public AccountCreator(int kind) {
    this.kind = kind;
  }
  @Override
  public final Object createFromParcel(Parcel parcel) {
    switch (kind) {

      case 0:
        // The returned position marks where this object's fields stop; it bounds the loop below
        // and is checked again by ensureAtEnd.
        int accountEnd = a_2.validateObjectHeader(parcel);
        // A field whose tag never appears reaches the constructor with this default (null, 0L or
        // 0); a tag seen twice keeps the later value.
        String idToken = null;
        String serverAuthCode = null;
        String email = null;
        String displayName = null;
        Uri photoUrl = null;
        String accessToken = null;
        String id = null;
        ArrayList<Scope> grantedScopes = null;
        String givenName = null;
        String familyName = null;
        long expirationTime = 0L;
        int versionCode = 0;

        // Fields are read until the data position reaches the object's end.
        while (parcel.dataPosition() < accountEnd) {
          int value = parcel.readInt();
          // The cast keeps only the low 16 bits of the header as the tag, so a header of 0x10008
          // selects case 8; the full header int is still handed to the reader.
          switch ((char) value) {
            case 1:
              versionCode = a_2.readInt(parcel, value);
              break;
            case 2:
              id = a_2.createString(parcel, value);
              break;
            case 3:
              idToken = a_2.createString(parcel, value);
              break;
            case 4:
              email = a_2.createString(parcel, value);
              break;
            case 5:
              displayName = a_2.createString(parcel, value);
              break;
            case 6:
              photoUrl = a_2.createParcelable(parcel, value, Uri.CREATOR);
              break;
            case 7:
              accessToken = a_2.createString(parcel, value);
              break;
            case 8:
              expirationTime = a_2.readLong(parcel, value);
              break;
            case 9:
              serverAuthCode = a_2.createString(parcel, value);
              break;
            case 10:
              grantedScopes = a_2.createTypedList(parcel, value, Scope.CREATOR);
              break;
            case 11:
              givenName = a_2.createString(parcel, value);
              break;
            case 12:
              familyName = a_2.createString(parcel, value);
              break;
            // Unrecognised tags go to a_2.skipUnknownField instead of stopping the loop.
            default:
              a_2.skipUnknownField(parcel, value);
              break;
          }
        }
        a_2.ensureAtEnd(parcel, accountEnd);
        return new GoogleSignInAccount(versionCode, id, idToken, email, displayName, photoUrl, accessToken, expirationTime, serverAuthCode, grantedScopes, givenName, familyName);

      case 1:
        // Same tagged-field scheme as the account branch, with tags 1 to 10 mapped to the options
        // fields; the three booleans stay false when their tag is absent.
        int optionsEnd = a_2.validateObjectHeader(parcel);
        int version = 0;
        ArrayList<Scope> scopes = null;
        Account account = null;
        boolean forceCodeForRefreshToken = false;
        boolean serverAuthRequested = false;
        boolean forceAccountSelection = false;
        String serverClientId = null;
        String hostedDomain = null;
        ArrayList<d1.a_2> extensionList = null;
        String logSessionId = null;

        while (parcel.dataPosition() < optionsEnd) {
          int fieldType = parcel.readInt();
          switch ((char) fieldType) {
            case 1:
              version = a_2.readInt(parcel, fieldType);
              break;
            case 2:
              scopes = a_2.createTypedList(parcel, fieldType, Scope.CREATOR);
              break;
            case 3:
              account = a_2.createParcelable(parcel, fieldType, Account.CREATOR);
              break;
            case 4:
              forceCodeForRefreshToken = a_2.readBoolean(parcel, fieldType);
              break;
            case 5:
              serverAuthRequested = a_2.readBoolean(parcel, fieldType);
              break;
            case 6:
              forceAccountSelection = a_2.readBoolean(parcel, fieldType);
              break;
            case 7:
              serverClientId = a_2.createString(parcel, fieldType);
              break;
            case 8:
              hostedDomain = a_2.createString(parcel, fieldType);
              break;
            case 9:
              extensionList = a_2.createTypedList(parcel, fieldType, d1.a_2.CREATOR);
              break;
            case 10:
              logSessionId = a_2.createString(parcel, fieldType);
              break;
            default:
              a_2.skipUnknownField(parcel, fieldType);
              break;
          }
        }
        a_2.ensureAtEnd(parcel, optionsEnd);

        // The extension list goes through GoogleSignInOptions.extensionsByType rather than
        // straight to the constructor, and it is still null there when tag 9 was absent.
        return new GoogleSignInOptions(version, scopes, account,
                forceCodeForRefreshToken, serverAuthRequested, forceAccountSelection,
                serverClientId, hostedDomain, GoogleSignInOptions.extensionsByType(extensionList), logSessionId);

      default:
        // Every kind other than 0 and 1 lands here; only tags 4, 7 and 8 are read, and the two
        // strings start as "" rather than null, so an absent tag yields "".
        int end = a_2.validateObjectHeader(parcel);
        GoogleSignInAccount signInAccount = null;
        String t = "";
        String g = "";
        while (parcel.dataPosition() < end) {
          int field = parcel.readInt();
          switch ((char) field) {
            case 4:
              t = a_2.createString(parcel, field);
              break;
            case 7:
              // Tag 7 holds a nested GoogleSignInAccount read through its own CREATOR; it stays
              // null when absent.
              signInAccount = a_2.createParcelable(parcel, field, GoogleSignInAccount.CREATOR);

              break;
            case 8:
              g = a_2.createString(parcel, field);
              break;
            default:
              a_2.skipUnknownField(parcel, field);
              break;
          }

        }
        a_2.ensureAtEnd(parcel, end);
        return new SignInAccount(t, signInAccount, g);
    }
  }
  @Override
  public final Object[] newArray(int i) {
    switch (kind){

      case 0:
        return new GoogleSignInAccount[i];
      case 1:
        return new GoogleSignInOptions[i];
      default:
        return new SignInAccount[i];
    }
  }
}
