package game_base;

/**
 * Listener of the shared Timer countdown.
 */
public interface ITimerCallback {
	void onTimerTick(int position, float remaining);

	void onTimeOut(int position);

	void onTimerVisible(boolean visible);
}
