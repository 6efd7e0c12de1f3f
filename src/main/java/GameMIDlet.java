import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏入口: 创建 GameCanvas 并在自己的线程上运行游戏循环, 循环结束(选择退出)后销毁 MIDlet.
 */
public class GameMIDlet extends MIDlet implements Runnable {

	private static GameMIDlet instance;

	private GameCanvas canvas;

	public GameMIDlet() {
		instance = this;
	}

	public static Display getInstance() {
		return Display.getDisplay(instance);
	}

	protected void startApp() {
		// startApp runs again after a pause, so the canvas and its loop are created once.
		if (canvas == null) {
			canvas = new GameCanvas();
			Display.getDisplay(this).setCurrent(canvas);
			new Thread(this).start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void run() {
		canvas.runGameLoop();
		destroyApp(true);
		notifyDestroyed();
	}
}
