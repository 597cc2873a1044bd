package game_base;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import big.game.group.AppDelegate;
import big.game.group.ContextB1;

/**
 * Sound effects, one slot per id, played through ContextB1.soundPlayer. The files are APK assets
 * (loaded at the splash, before any file download); a missing file leaves its slot silent.
 */
public class BO1GSound {
	private static final String[] SOUND_FILES = {
			"sounds/deal_card.ogg", // 0 cards dealt
			"sounds/play_card.ogg", // 1 card played
			"sounds/take_card.ogg", // 2 card taken
			"sounds/win.ogg", // 3
			"sounds/lose.ogg", // 4
			"sounds/your_turn.ogg", // 5
			"sounds/tick.ogg", // 6 last seconds of a turn
			"sounds/chip.ogg", // 7 chips moved
			"sounds/join.ogg", // 8 player joins
			"sounds/leave.ogg", // 9 player leaves
			"sounds/ready.ogg", // 10
			"sounds/chat.ogg", // 11 message on the board
			"sounds/click.ogg", // 12
			"sounds/select_game.ogg", // 13 game picked on the main menu
			"sounds/popup.ogg", // 14 popup opened
	};

	private static BO1GSound instance = null;
	public boolean soundEnabled = true;
	private final int[] soundIds = new int[SOUND_FILES.length];

	public static BO1GSound getInstance() {
		if (instance == null) {
			instance = new BO1GSound();
		}
		return instance;
	}

	/**
	 * Creates the sound pool and loads every slot; does nothing while the pool exists.
	 */
	public void loadAllSoundResource() {
		if (ContextB1.soundPlayer != null) {
			return;
		}
		ContextB1.soundPlayer = new SoundPool.Builder().setMaxStreams(4).build();
		for (int i = 0; i < SOUND_FILES.length; i++) {
			try {
				AssetFileDescriptor fd = AppDelegate.getInstance().getAssets().openFd(SOUND_FILES[i]);
				soundIds[i] = ContextB1.soundPlayer.load(fd, 1);
				fd.close();
			} catch (Exception e) {
				soundIds[i] = 0;
			}
		}
	}

	/**
	 * Releases the sound pool (sound switched off).
	 */
	public void removeSoundPlayers() {
		if (ContextB1.soundPlayer != null) {
			ContextB1.soundPlayer.release();
			ContextB1.soundPlayer = null;
		}
		for (int i = 0; i < soundIds.length; i++) {
			soundIds[i] = 0;
		}
	}

	public static void playSound(int id) {
		BO1GSound s = getInstance();
		if (!s.soundEnabled || ContextB1.soundPlayer == null || s.soundIds[id] == 0) {
			return;
		}
		ContextB1.soundPlayer.play(s.soundIds[id], 1f, 1f, 0, 0, 1f);
	}
}
