package com.cylaren.tftqah.util.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class UserEmailFinder {
	private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	/**
	 * Returns the name (e-mail) of the device's first Google account, or "" when there is none
	 * or the accounts may not be read.
	 */
	public static String getEmail(Context context) {
		try {
			Account[] accounts = AccountManager.get(context).getAccountsByType(
					GOOGLE_ACCOUNT_TYPE);
			if (accounts.length > 0 && accounts[0].name != null) {
				return accounts[0].name;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return "";
	}
}
