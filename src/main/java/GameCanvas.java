/*
 * Runs the game as a state machine driven by one blocking loop. runGameLoop dispatches on
 * gameState: in play state 3 it updates items, player, police and the timer each tick, and
 * elsewhere it steps through the logo, splash, loading, pass, fail and end screens with timed
 * repaints. paint draws whatever the current state shows by delegating to the map, sprite and
 * dialog objects. Key events are mapped, then routed to the menu, the player or the SMS billing
 * overlay, which takes over both drawing and input whenever it is active. Menu choices come back
 * through onMenuAction as fixed strings, and every timed wait uses GameUtil.sleep with this canvas
 * as the monitor.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {

	/**
	 * Matches the 208 hard-coded in GameUtil for centring and for resetting the clip.
	 */
	public final int width = 208, height = 208;

	public final int panelY = 147;

	public final int panelHeight = 152;

	//---------------------------------------------------
	private final byte splashState = 2;
	/**
	 * State codes for gameState; the menu uses the literal 0 and play the literal 3, which have no
	 * named constant, so new codes must avoid 0 and 3.
	 */
	private final byte loadingState = 1;
	public final byte passState = 5;
	public final byte failState = 7;
	private final byte timeUpState = 8;
	private final byte overState = 9;
	private final byte logo1State = 30;
	private final byte logo2State = 31;

	//-----------------------------------------

	public byte gameState;

	public int level;
	public int lives;
	public int score;
	/**
	 * Seconds left in the level; updateTimer takes one off every 10 play ticks.
	 */
	public int timeLeft;
	/**
	 * Counts play ticks from 0 to 9 between decrements of timeLeft.
	 */
	private int tickCounter;

	public boolean soundEnabled = true;

	private MenuScreen menuScreen;
	/**
	 * While it holds lines, keyPressed ignores every key and the play-state buttons are not drawn.
	 */
	public TextDialog messageBox;

	public Thief player;
	public MapRenderer background;
	public Police police;
	public SpawnManager items;

	private SoundManager soundManager;
	private HighScoreScreen rankingHelper;
	//---------------------------------------------
	private Image pageImage;
	/**
	 * Cleared by hideNotify; while false, runGameLoop only idles in 200 ms steps.
	 */
	private boolean visible = true;
	private boolean exitRequested = false;

	/**
	 * Starts in logo1State; nothing advances until runGameLoop is called.
	 */
	public GameCanvas() {
		super();
		setFullScreenMode(true);
		initGame();
	}

	private void initGame() {

		menuScreen = new MenuScreen(this);
		rankingHelper = new HighScoreScreen(this);
		messageBox = new TextDialog();
		// Loads three effects up front, before their first use.
		getSoundManager().preload("event");
		getSoundManager().preload("lostBlood");
		getSoundManager().preload("explode");

		background = new MapRenderer(this);
		player = new Thief(this);
		police = new Police(this);
		items = new SpawnManager(this);

		gameState = logo1State;
	}

	public HighScoreScreen getRankingHelper() {
		return rankingHelper;
	}

	private SoundManager getSoundManager() {
		if (soundManager == null) {
			soundManager = new SoundManager();
		}
		return soundManager;
	}

	/**
	 * 播放声音文件.
	 * 
	 * @param name
	 *            声音资源名
	 */
	public void playSound(String name) {
		if (soundEnabled) {
			getSoundManager().play(name, 1);
		}
	}

	/**
	 * Only resets the counters; the level itself is built later, when runGameLoop reaches
	 * loadingState and calls showTimeLimit.
	 */
	private void startNewGame() {
		lives = 3;
		score = 0;
		level = 1;
		gameState = loadingState;
	}

	/**
	 * Rebuilds the map, respawns the player and resets police and items, then enters play state 3.
	 * It then holds the time-limit message for 2 s on the loop thread, and keys are ignored
	 * because the dialog has lines.
	 */
	private void showTimeLimit() {
		background.buildLevel();
		player.respawn();
		police.reset();
		items.reset();
		updateTimeLimit();
		tickCounter = 0;

		// Uses timeLeft, so updateTimeLimit must run first.
		final String[] message = { "本关限时" + timeLeft + "秒", "确定键放置炸弹", };
		messageBox.setLines(message);
		gameState = 3;
		repaint();
		GameUtil.sleep(2000, this);
		messageBox.clear();
	}

	/**
	 * Called once per play tick. Starting from 0, nine calls raise the counter to 9 and the tenth
	 * takes a second off, so one second passes every 10 ticks of about 100 ms each.
	 */
	private void updateTimer() {
		if (tickCounter >= 9) {
			timeLeft--;
			tickCounter = 0;
			// Shows message type 3 for 2 s, then loseLife moves the game to failState.
			if (timeLeft <= 0) {
				messageBox.setMessageByType((byte) 3);
				repaint();

				GameUtil.sleep(2000, this);

				loseLife();

				messageBox.clear();
			}
		} else {
			tickCounter++;
		}
	}

	public void paint(Graphics g) {
		g.setFont(GameUtil.defaultFont);
		//--------------------------------------------------------
		if (SmsBilling.getInstance().isActive()) {
			SmsBilling.getInstance().render(g);
			return;
		}
		//--------------------------------------------------------
		switch (gameState) {
		case 0:
			menuScreen.paint(g);
			if (!(TransitionEffect.getInstance().isFinished())) {
				TransitionEffect.getInstance().paint(g);
			}
			break;
		case splashState:
		case logo1State:
		case logo2State:
			g.setColor(0xffffff);
			g.fillRect(0, 0, width, height);
			if (pageImage != null)
				g.drawImage(pageImage, (width - pageImage.getWidth()) / 2,
					(height - pageImage.getHeight()) / 2, 0);
			if (!(TransitionEffect.getInstance().isFinished()))
				TransitionEffect.getInstance().paint(g);
			break;
		case 3:

			background.renderMap(g);
			items.paint(g);
			player.drawSprite(g);
			police.draw(g);
			background.drawHud(g);

			if (!messageBox.hasLines()) {
				menuScreen.drawButtons(g, 0);
			}
			if (!SmsBilling.getInstance().isActive()) {
				SmsBilling.getInstance().drawBottomBar(g);
			}
			break;
		case passState:
		case timeUpState:
		case overState: {
			// over.png holds three banners of equal height stacked vertically, and flag picks the
			// row: 0 for overState, 1 for passState, 2 for timeUpState. With a 120 px image,
			// overHeight is 40 and the pass banner is cut from rows 40 to 79 and drawn at
			// y=(208-40)/2=84.
			Image over = GameUtil
					.loadImage("/images/over.png");
			int overHeight = over.getHeight() / 3;
			int overY = (this.height - overHeight) / 2;
			int flag = 0;
			switch (gameState) {
			case passState:
				flag = 1;
				break;

			case timeUpState:
				flag = 2;
				break;

			case overState:
				flag = 0;
				break;

			} //endswitch;

			//原画面
			background.renderMap(g);
			items.paint(g);
			player.drawSprite(g);
			police.draw(g);
			background.drawHud(g);

			//clip

			GameUtil.drawImageClipped(g, over,
					(this.width - over.getWidth()) / 2, overY, 0, flag
							* overHeight, over.getWidth(), overHeight);

			over = null;
		}

			break;
		case failState:

			background.renderMap(g);
			items.paint(g);
			player.drawSprite(g);
			police.draw(g);
			background.drawHud(g);
			break;

		}
		// Drawn last, so any message overlays every state.
		messageBox.paint(g);
	}

	// ################################# 输入state控制  ####################
	//-------------------------keypressed---------------------------//

	public void keyPressed(int keyCode) {
		if (messageBox.hasLines()) {
			return;
		}
		int gameAction = mapKey(keyCode);
		// With billing active, only the soft keys (-6 and -7) are handled.
		if (SmsBilling.getInstance().isActive()) {
			//只接受软键(左 -6, 右 -7)，返回
			if (gameAction != -6
					&& gameAction != -7) {
				return;
			}

			// Confirming a successful order acts on its code: "01" moves to the next level through
			// loadingState, and "07" adds a life.
			if (gameAction == -6) {
				if (SmsBilling.getInstance().sendOrder()) {
					String orderType = SmsBilling.getInstance().getOrderCode();
					if (orderType != null && orderType.equals("01")) {
						level++;
						gameState = loadingState;
						repaint();
					} else if (orderType != null && orderType.equals("07")) {
						lives++;
					}
				}
			}

			// Cancelling an "01" order drops back to the main menu.
			if (gameAction == -7) {
				//cancel		
				String orderType = SmsBilling.getInstance().getOrderCode();
				if (orderType != null && orderType.equals("01")) {
					onMenuAction("主菜单");
				}
			}

			SmsBilling.getInstance().handleKey(gameAction);

			//如果是失败页面
			if (gameState == failState) {
				if (lives <= 0) {
					onMenuAction("主菜单");
				} else {
					player.resetState();
					gameState = 3;
				}
			}

			return;
		}

		/////////////////////////////////////////
		switch (gameState) {
		case 0:
			menuScreen.handleKey(gameAction);
			break;
		case 3:
			switch (gameAction) {
			// In play, the left soft key opens the game menu, key 7 is passed to billing, and all
			// other keys go to the player.
			case -6:
				onMenuAction("游戏菜单");
				return;
			case Canvas.KEY_NUM7:
				if (!SmsBilling.getInstance().isActive()) {
					SmsBilling.getInstance().handleKey(gameAction);
				}
				return;
			}
			player.onKeyPressed(gameAction);
			break;
		}
	}

	/**
	 * Releases are handled only in play and, unlike presses, even while a message is shown.
	 */
	public void keyReleased(int keyCode) {
		int gameAction = mapKey(keyCode);
		if (gameState == 3) {
			player.onKeyReleased(gameAction);
		}
	}

	/**
	 * Digits and '#' keep their raw key codes and soft keys keep -6 and -7; every other key
	 * becomes a game action.
	 */
	private int mapKey(int keyCode) {
		if ((keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) || (keyCode == '#')) {
			return keyCode;
		}
		// 软键 -6 / -7 原样返回
		return (keyCode == -7 || keyCode == -6) ? keyCode
				: getGameAction(keyCode);
	}

	/**
	 * Dispatches on exact menu strings and ignores anything else.
	 */
	public void onMenuAction(String action) {
		if (action.equals("主菜单")) {
			gameState = 0;
			menuScreen.handleCommand("主菜单");
		} else if (action.equals("游戏菜单")) {
			gameState = 0;
			menuScreen.handleCommand("游戏菜单");
		} else if (action.equals("新游戏")) {
			startNewGame();
		} else if (action.equals("继续游戏")) {
			// Resumes play without resetting anything.
			gameState = 3; // game
		} else if (action.equals("排行榜")) {
			gameState = 0;
			menuScreen.handleCommand("排行榜");
		} else if (action.equals("退出游戏")) {
			// The loop ends after its current iteration.
			exitRequested = true;
		}
	}

	//////////////lostlive------------///////////////

	public void loseLife() {
		// lives may reach 0 here; the failState branch of runGameLoop decides what follows.
		lives--;
		gameState = failState;
		playSound("death");
	}

	//////关卡通过-----///////////////////////////////
	public void onLevelPass() {
		// runGameLoop then shows the pass banner and queues order "01".
		playSound("pass");
		gameState = passState;
	}

	////////////////-----------------//////////////////////////////
	//--------------------------------------------------

	public void hideNotify() {
		pauseGame();
	}

	public void showNotify() {
		resumeGame();
	}

	/**
	 * Releases any held key by sending 0 and drops into the game menu, so play does not continue
	 * on its own when shown again.
	 */
	private void pauseGame() {

		if (gameState == 3) {
			player.onKeyReleased(0);
			onMenuAction("游戏菜单");
		}
		visible = false;
	}

	private void resumeGame() {
		visible = true;
	}

	/**
	 * Blocks the caller until exitRequested is set, running one state step per iteration, and then
	 * returns true.
	 */
	public boolean runGameLoop() {
		// run the game.
		while (!exitRequested) {
			if (!visible) {
				GameUtil.sleep(200, this);
				continue;
			}
			switch (gameState) {
			case 0:
				repaint();
				GameUtil.sleep(100, this);
				break;
			// Shows message type 1 for 0.5 s, then showTimeLimit builds the level and enters play.
			case loadingState:
				messageBox.setMessageByType((byte) 1);
				repaint();
				GameUtil.sleep(500, this);
				messageBox.clear();
				showTimeLimit();
				break;
			case splashState:
				//开场动画
				pageImage = GameUtil.loadImage("/images/splash.png");
				// 30 frames of 70 ms, about 2.1 s of splash, then the main menu and the music.
				TransitionEffect.getInstance().start(2, (byte) 1);
				for (byte i = 0; i < 30; i++) {
					repaint();
					GameUtil.sleep(70, this);
				}
				pageImage = null;

				//				初始游戏画面-主菜单

				onMenuAction("主菜单");
				getSoundManager().startMusic();
				break;
			case 3:
				// While billing is active, play logic freezes but the screen still repaints.
				if (!SmsBilling.getInstance().isActive()) {
					items.update();
					player.update();
					police.update();
					updateTimer();
				}

				repaint();
				GameUtil.sleep(100, this);
				break;
			// After about 2.1 s of banner, level 50 ends the game as timeUpState; otherwise order
			// "01" is queued. This branch does not change gameState itself.
			case passState:
				for (byte i = 0; i < 30; i++) {
					repaint();
					GameUtil.sleep(70, this);
				}

				if (level == 50) {
					gameState = timeUpState;
				} else {
					if (passState == gameState) {
						SmsBilling.getInstance().setOrderCode("01");
					}
				}
				break;
			case failState:
				for (byte i = 0; i < 30; i++) {
					repaint();
					GameUtil.sleep(70, this);
				}
				// With no lives left, order "07" is queued and the state stays failState.
				if (lives < 1) {
					if (failState == gameState) {
						SmsBilling.getInstance().setOrderCode("07");
					}
				} else {
					// A remaining life restarts the clock and respawns the player. The map,
					// items and police carry over.
					gameState = 3; // game
					updateTimeLimit();
					player.respawn();
				}
				messageBox.clear();
				break;
			// Holds the end screen for 2 s, offers name entry for a ranking score, then returns to
			// the main menu.
			case timeUpState:
			case overState:
				repaint();
				GameUtil.sleep(2000, this);
				if (rankingHelper.isHighScore(score)) {
					rankingHelper.showNameInput(GameMIDlet.getInstance(), this, score);
				}
				onMenuAction("主菜单");
				break;
			// First logo: 20 frames of 70 ms, about 1.4 s.
			case logo1State:
				pageImage = GameUtil.loadImage("/images/logo1.png");
				TransitionEffect.getInstance().start(2, (byte) 1);
				for (byte i = 0; i < 20; i++) {
					repaint();
					GameUtil.sleep(70, this);
				}

				gameState = logo2State;
				gameState = splashState;
				break;
			case logo2State:
				pageImage = GameUtil.loadImage("/images/logo2.png");
				TransitionEffect.getInstance().start(2, (byte) 1);
				for (byte i = 0; i < 20; i++) {
					repaint();
					GameUtil.sleep(70, this);
				}

				// After the second logo, the splash follows with the start sound.
				gameState = splashState;
				playSound("start");

				break;

			}
		}

		return exitRequested;
	}

	//-------------------------timer_set-----------------------------------//
	private void updateTimeLimit() {
		// Levels 1 to 30 lose 3 s each (level 1 gives 180, level 30 gives 93); from level 31 the
		// time drops 2 s per level (31 gives 70, 50 gives 32).
		if (level <= 30) {
			timeLeft = 180 - 3 * (level - 1);
		} else {
			timeLeft = 90 - 2*(level -1 -20);
		}
	}

}
