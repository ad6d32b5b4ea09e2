// Stand-in for the sign-in library's options: keeps what AccountCreator reads.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.os.Parcelable;

import app.signin.AccountCreator;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Offers no Builder and no DEFAULT_SIGN_IN constant, unlike the sign-in library's options, which
 * are normally built through GoogleSignInOptions.Builder.
 */
public final class GoogleSignInOptions {
  public static final Parcelable.Creator<GoogleSignInOptions> CREATOR = new AccountCreator(1);

  public final int version;
  public final ArrayList<Scope> scopes;
  public final Account account;
  public final boolean forceCodeForRefreshToken, serverAuthRequested, forceAccountSelection;
  public final String serverClientId, hostedDomain;
  public final HashMap<Integer, d1.a_2> extensions;
  public final String logSessionId;

  public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account,
      boolean forceCodeForRefreshToken, boolean serverAuthRequested, boolean forceAccountSelection,
      String serverClientId, String hostedDomain, HashMap<Integer, d1.a_2> extensions, String logSessionId) {
    this.version = version;
    this.scopes = scopes;
    this.account = account;
    this.forceCodeForRefreshToken = forceCodeForRefreshToken;
    this.serverAuthRequested = serverAuthRequested;
    this.forceAccountSelection = forceAccountSelection;
    this.serverClientId = serverClientId;
    this.hostedDomain = hostedDomain;
    this.extensions = extensions;
    this.logSessionId = logSessionId;
  }

  public static HashMap<Integer, d1.a_2> extensionsByType(ArrayList<d1.a_2> list) {
    HashMap<Integer, d1.a_2> byType = new HashMap<>();
    if (list != null) {
      for (d1.a_2 extension : list) {
        byType.put(extension.type, extension);
      }
    }
    return byType;
  }
}
