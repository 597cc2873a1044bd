// Stand-in for Google Play services' com.google.android.gms.common.AccountPicker, written from its callers.
package com.google.android.gms.common;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Only allowableAccountTypes reaches the intent; every other argument is ignored here, unlike Play
 * services.
 */
public final class AccountPicker
{
	private AccountPicker()
	{
	}

	public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
			String[] allowableAccountTypes, boolean alwaysPromptForAccount, String descriptionOverrideText,
			String addAccountAuthTokenType, String[] addAccountRequiredFeatures, Bundle addAccountOptions)
	{
		Intent intent = new Intent("com.google.android.gms.common.account.CHOOSE_ACCOUNT");
		intent.putExtra("allowableAccountTypes", allowableAccountTypes);
		return intent;
	}
}
