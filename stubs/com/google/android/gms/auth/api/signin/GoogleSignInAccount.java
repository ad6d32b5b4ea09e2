// Stand-in for the sign-in library's account: keeps what AccountCreator reads.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcelable;

import app.signin.AccountCreator;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

/**
 * Exposes its values as public final fields with no accessors, unlike the sign-in library's
 * account, which is read through getters such as getId, getEmail and getIdToken.
 */
public final class GoogleSignInAccount {
  public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new AccountCreator(0);

  public final int versionCode;
  public final String id, idToken, email, displayName;
  public final Uri photoUrl;
  public final String accessToken;
  public final long expirationTime;
  public final String serverAuthCode;
  public final ArrayList<Scope> grantedScopes;
  public final String givenName, familyName;

  public GoogleSignInAccount(int versionCode, String id, String idToken, String email, String displayName,
      Uri photoUrl, String accessToken, long expirationTime, String serverAuthCode,
      ArrayList<Scope> grantedScopes, String givenName, String familyName) {
    this.versionCode = versionCode;
    this.id = id;
    this.idToken = idToken;
    this.email = email;
    this.displayName = displayName;
    this.photoUrl = photoUrl;
    this.accessToken = accessToken;
    this.expirationTime = expirationTime;
    this.serverAuthCode = serverAuthCode;
    this.grantedScopes = grantedScopes;
    this.givenName = givenName;
    this.familyName = familyName;
  }
}
