import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator's Headless host, the way a player's emulator starts it, and
 * drives the running game. Waiting wakes the game loop's sleeps, so the game runs fast.
 */
public class GameDriver {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	interface Condition {
		boolean holds();
	}

	public static GameCanvas canvas;

	public static GameCanvas start() {
		System.setProperty("java.awt.headless", "true");
		if (canvas == null) {
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
					"--resizableDevice", "208", "208", "GameMIDlet" });
			waitFor(() -> current() instanceof GameCanvas);
			canvas = (GameCanvas) current();
		}
		return canvas;
	}

	public static Displayable current() {
		try {
			return GameMIDlet.getInstance().getCurrent();
		} catch (RuntimeException notStartedYet) {
			return null;
		}
	}

	public static void waitFor(Condition condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the game");
			}
			runFor(5);
		}
	}

	/** Lets the game run for the given time, its sleeps cut short. */
	public static void runFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			wake(canvas);
			if (canvas != null) {
				wake(canvas.player);
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static void wake(Object monitor) {
		if (monitor != null) {
			synchronized (monitor) {
				monitor.notifyAll();
			}
		}
	}

	/** The main menu, with the intro played out and nothing pending. */
	public static GameCanvas mainMenu() {
		start();
		waitFor(() -> (canvas.gameState == 0 || canvas.gameState == 3) && !canvas.messageBox.hasLines());
		if (SmsBilling.getInstance().isActive()) {
			SmsBilling.getInstance().handleKey(SOFT_RIGHT);
		}
		canvas.onMenuAction("主菜单");
		while (!TransitionEffect.getInstance().isFinished()) {
			frame();
		}
		return canvas;
	}

	/**
	 * The top y of the highlighted menu row in the painted frame, or -1: rows are 25 px apart
	 * from 29 in the main menu, 41 in the game menu, 68 in help and 69 in settings.
	 */
	public static int highlightY() {
		Image frame = frame();
		int[] pixel = new int[1];
		for (int y = 0; y < 208; y++) {
			frame.getRGB(pixel, 0, 1, 35, y, 1, 1);
			if ((pixel[0] & 0xffffff) == 0xe6aa28) {
				return y;
			}
		}
		return -1;
	}

	/** A new game of level 1 chosen from the main menu, in play with its message gone. */
	public static GameCanvas newGame() {
		mainMenu();
		press(FIRE);
		waitFor(() -> canvas.gameState == 3 && !canvas.messageBox.hasLines());
		return canvas;
	}

	/** Takes the police off the map so that nothing but the test moves the thief. */
	public static void withoutPolice() {
		for (int i = 0; i < canvas.police.officers.size(); i++) {
			((Enemy) canvas.police.officers.elementAt(i)).deactivate();
		}
		waitFor(() -> canvas.police.officers.isEmpty());
	}

	public static void press(int key) {
		canvas.keyPressed(key);
		canvas.keyReleased(key);
	}

	/** Paints one frame, as the emulator's window would, and returns it. */
	public static Image frame() {
		Image image = Image.createImage(208, 208);
		Graphics g = image.getGraphics();
		canvas.paint(g);
		return image;
	}
}
