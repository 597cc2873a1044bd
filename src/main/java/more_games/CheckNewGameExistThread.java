package more_games;

import big.game.group.AppDelegate;
import big.game.group.ContextB1;
import big.game.group.Utils;

/**
 * While a DownloadNewGameScreen is shown, looks every 2 s whether one of its games has been
 * installed meanwhile and removes it (DownloadNewGameScreen.removePackage), on the UI thread.
 * Ends when a newer DownloadNewGameScreen (with its own thread) is shown.
 */
public class CheckNewGameExistThread extends Thread {
	private DownloadNewGameScreen screen = null;

	public CheckNewGameExistThread() {
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				return;
			}
			if (!(ContextB1.currentScreen instanceof DownloadNewGameScreen)) {
				continue;
			}
			if (screen == null) {
				screen = (DownloadNewGameScreen) ContextB1.currentScreen;
			} else if (screen != ContextB1.currentScreen) {
				return;
			}
			AppDelegate.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					for (String pkg : screen.getListPackage()) {
						if (Utils.isPackageExists(pkg)) {
							screen.removePackage(pkg);
							return;
						}
					}
				}
			});
		}
	}
}
