package game_base;

/**
 * Caller of a BO1BaseTimer: gets the elapsed seconds with the timer's id on every frame.
 */
public interface IBaseTimerCallback {
	void onReadyTimerTick(float elapsed, String callbackId);
}
