/*
 * Asks AccountManager for the device's Google-type accounts and returns the name of the first one,
 * in whatever order AccountManager reports them.
 */
package com.cylaren.tftqah.util.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class UserEmailFinder {
	private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	/**
	 * Returns the name (e-mail) of the device's first Google account, or "" when there is none.
	 */
	public static String getEmail(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType(
				GOOGLE_ACCOUNT_TYPE);
		return accounts.length > 0 ? accounts[0].name : "";
	}
}
