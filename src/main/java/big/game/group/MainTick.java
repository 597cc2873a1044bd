package big.game.group;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The game tick: while running and not paused it calls ContextB1.onTick(dt) every TICK_MS with
 * the elapsed milliseconds. The call itself is posted to the main thread, where the scene lives.
 */
public class MainTick extends Thread
{
	public static final long TICK_MS = 50;

	private volatile boolean running = false;
	private volatile boolean paused = false;
	private volatile boolean tickPending = false;
	private long lastTick = -1;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable tick = new Runnable()
	{
		@Override
		public void run()
		{
			tickPending = false;
			long now = SystemClock.uptimeMillis();
			long dt = lastTick < 0 ? 0 : now - lastTick;
			lastTick = now;
			if (running && !paused)
				ContextB1.onTick(dt);
		}
	};

	/** surfaceHolder is the drawing surface of the old renderer; nothing is drawn here. */
	public MainTick(Object surfaceHolder)
	{
		super("MainTick");
	}

	public void setRunning(boolean _running)
	{
		running = _running;
	}

	public boolean isRuning()
	{
		return running;
	}

	public void onPause()
	{
		paused = true;
	}

	public void onResume()
	{
		// The time spent paused is not counted.
		lastTick = -1;
		paused = false;
	}

	@Override
	public void run()
	{
		while (running)
		{
			// One tick waits in the queue at most, however long the main thread is busy.
			if (!paused && !tickPending)
			{
				tickPending = true;
				handler.post(tick);
			}
			try
			{
				Thread.sleep(TICK_MS);
			} catch (InterruptedException e)
			{
			}
		}
	}
}
