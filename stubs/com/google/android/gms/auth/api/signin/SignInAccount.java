// Stand-in for the sign-in library's signed-in account wrapper: keeps what AccountCreator reads.
package com.google.android.gms.auth.api.signin;

import android.os.Parcelable;

import app.signin.AccountCreator;

public final class SignInAccount {
  public static final Parcelable.Creator<SignInAccount> CREATOR = new AccountCreator(2);

  public final String t;
  public final GoogleSignInAccount account;
  public final String g;

  public SignInAccount(String t, GoogleSignInAccount account, String g) {
    this.t = t;
    this.account = account;
    this.g = g;
  }
}
