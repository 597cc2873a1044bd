// Stand-in for the game server's account store, in memory.
package server.game;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The accounts by id, with lookups by name (ignoring case), Facebook id and device account. */
public class Accounts
{
	private final Map<Integer, Account> byId = new LinkedHashMap<Integer, Account>();
	private int nextId = Seed.FIRST_ACCOUNT_ID;

	/** The seed's accounts first. */
	public Accounts()
	{
		for (Object[] seed : Seed.ACCOUNTS)
		{
			Account a = create((String) seed[0], (String) seed[1]);
			a.rights |= (Integer) seed[2];
			a.status |= (Integer) seed[3];
		}
	}

	/** A new account with the seed's start values. */
	public Account create(String name, String password)
	{
		Account a = new Account(nextId++, name, password);
		a.balance = Seed.NEW_ACCOUNT_BALANCE;
		a.status = Seed.NEW_ACCOUNT_STATUS;
		a.rights = Seed.NEW_ACCOUNT_RIGHTS;
		a.avatarId = Seed.DEFAULT_AVATAR_ID;
		byId.put(a.id, a);
		return a;
	}

	public Account byId(int id)
	{
		return byId.get(id);
	}

	public Account byName(String name)
	{
		for (Account a : byId.values())
			if (a.name.equalsIgnoreCase(name))
				return a;
		return null;
	}

	public Account byFacebookId(String facebookId)
	{
		for (Account a : byId.values())
			if (a.facebookId.length() > 0 && a.facebookId.equals(facebookId))
				return a;
		return null;
	}

	public Account byDeviceAccount(String deviceAccount)
	{
		for (Account a : byId.values())
			if (a.deviceAccount.length() > 0 && a.deviceAccount.equals(deviceAccount))
				return a;
		return null;
	}

	public List<Account> all()
	{
		return new ArrayList<Account>(byId.values());
	}
}
