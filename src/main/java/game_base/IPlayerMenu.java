package game_base;

/**
 * Owner of a BO1PlayerMenu: the actions behind its icons and the side the menu opens on (PMA_*).
 */
public interface IPlayerMenu {
	void onClickViewInfo();

	void onClickMakeFriend();

	void onClickChat();

	void onClickAddContact();

	void onClickKickUser();

	int getPlayerMenuAlign();
}
