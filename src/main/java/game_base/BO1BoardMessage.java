package game_base;

/**
 * A message shown on the board (chat bubble of a seat); handed to BO1BasePlayer.addMessage.
 */
public class BO1BoardMessage {
}
