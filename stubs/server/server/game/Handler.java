// Stand-in for the game server's request handling: one request tag's handler.
package server.game;

import java.io.IOException;

/** Answers r with r.reply or r.fail (or not at all, for a send that wants no answer). */
public interface Handler
{
	void handle(Request r) throws IOException;
}
