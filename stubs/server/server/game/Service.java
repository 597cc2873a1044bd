// Stand-in for one area of the game server (accounts, lobby, shop, blog, groups): its handlers and state.
package server.game;

import server.GameServer;

/**
 * An area of the server. register adds its handlers (GameServer.on / onOpen); its state lives in
 * its own fields, the accounts in GameServer.accounts. All handlers and hooks run under the
 * server's lock, one at a time.
 */
public interface Service
{
	void register(GameServer server);

	/** Right after a session's login reply: pushes what the client learns at login from this area. */
	default void onLogin(Session s)
	{
	}

	/** After a session's connection ended (its account is no longer online through it). */
	default void onClose(Session s)
	{
	}
}
