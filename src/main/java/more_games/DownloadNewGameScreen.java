/*
 * Screen that lists games the user can download. getInstance lazily creates a single screen and
 * starts a CheckNewGameExistThread alongside it; clearInstance only drops the reference.
 * setNewGameList leaves out games whose package is already installed and passes those to
 * ContextB1.gameCmd.sendListExistGame with code 0. The remaining games are kept in items:
 * resetList rebuilds the rows from it, removePackage shrinks it, and getListPackage returns its
 * package names.
 */
package more_games;

import big.game.group.BO1MainMenuScreen;
import big.game.group.BO1Screen;
import big.game.group.ContextB1;
import big.game.group.Utils;
import big.mobi.bigone.data.item.BO1ItemNewGame;

import java.util.ArrayList;
import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.CListView;
import ui.CListViewItem;

public class DownloadNewGameScreen extends BO1Screen {
	public static final int BUTTON_RANKING_MY_POS = 3;
	public static final int BUTTON_RANKING_NEXT = 2;
	public static final int BUTTON_RANKING_ONLINE_SHOW = 4;
	public static final int BUTTON_RANKING_SEARCH = 5;
	public static final int BUTTON_RANKING_UPDATE = 1;
	private static DownloadNewGameScreen dlNewGameScreen = null;
	private CListView lvNewGame;
	private CheckNewGameExistThread checkTh;
	/**
	 * Holds the listed games in the same order as the rows built from them.
	 */
	private ArrayList<BO1ItemNewGame> items = new ArrayList<BO1ItemNewGame>();

	public DownloadNewGameScreen() {
		type = 9;
		CCSprite bgS = CCSprite.sprite("background.jpg");
		float width = getWidth();
		float height = getHeight();
		// width and height are read before the content size is scaled by hdScale, so the
		// background is centred on the unscaled size.
		setContentSize(CGSize.make(getContentSize().width * ContextB1.hdScale,
				getContentSize().height * ContextB1.hdScale));
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(bgS);

		lvNewGame = new CListView(this, 7, 3, 3, 7);
		lvNewGame.setAnchorPoint(CGPoint.ccp(0, 0));
		lvNewGame.setPosition(CGPoint.ccp(0, 0));
		addChild(lvNewGame);

		setTitleU("Tải Game Cộng Xu");

	}

	public static DownloadNewGameScreen getInstance() {
		if (dlNewGameScreen == null) {
			dlNewGameScreen = new DownloadNewGameScreen();
			// The thread is started only when the instance is first created; clearInstance does
			// not touch it.
			dlNewGameScreen.checkTh = new CheckNewGameExistThread();
			dlNewGameScreen.checkTh.start();
		}
		return dlNewGameScreen;
	}

	public static void clearInstance() {
		dlNewGameScreen = null;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		lvNewGame.onActivate();
	}

	

	public void setNewGameList(BO1ItemNewGame[] gameList) {
		String existGames = "";
		// Cleared first so items holds only entries from the newest list.
		items.clear();
		Vector<CListViewItem> _gameList = new Vector<CListViewItem>(
				gameList.length);
		for (int i = 0; i < gameList.length; i++) {

			if (Utils.isPackageExists(gameList[i].getPackage())) {
				// Collects installed packages separated by semicolons; two installed packages a.b
				// and c.d give "a.b;c.d;".
				existGames+=gameList[i].getPackage()+";";
			}else{
				_gameList.add(new CNewGameItem(gameList[i]));
				items.add(gameList[i]);
			}

		}
		// Skips the send when no package was found installed; otherwise the trailing semicolon is
		// trimmed, giving "a.b;c.d".
		if (existGames.length()>1) {
			existGames = existGames.substring(0, existGames.length()-1);
			ContextB1.gameCmd.sendListExistGame(0, existGames);
		}
		lvNewGame.setList(_gameList, this);
		lvNewGame.onActivate();
	}
	public void resetList(){
		Vector<CListViewItem> _gameList = new Vector<CListViewItem>(

			items.size());
		for (int i = 0; i < items.size(); i++) {

				_gameList.add(new CNewGameItem(items.get(i)));
		}
		lvNewGame.setList(_gameList, this);
		lvNewGame.onActivate();
	}
	public ArrayList<String> getListPackage(){
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			result.add(items.get(i).getPackage());
		}
		return result;
	}
	public void removePackage(String pack){
		for (int i = 0; i < items.size(); i++) {

			// Only the first matching entry is removed; the break stops the loop right after
			// items.remove, so the shifted indices are never used.
			if (items.get(i).getPackage().compareTo(pack)==0) {
				ContextB1.gameCmd.sendListExistGame(1, items.get(i).getPackage());
				items.remove(i);
				break;
			}

		}
		// The alert on the main menu stays visible while any game is left to download.
		BO1MainMenuScreen.getInstance().setNewGameAlertVisible(items.size()==0?false:true);
		// Runs even when no package matched, and builds new CNewGameItem rows, so their logos are
		// fetched again through onAppear.
		resetList();
	}
}
