import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 巡逻的警察: 每关放在远离小偷的道路上, 关数越高警察越多.
 */
public class Police {
	/**
	 * The police, all of class Enemy; Thief.checkBombHit reads them here.
	 */
	public Vector officers = new Vector();

	private GameCanvas game;

	public Police(GameCanvas game) {
		this.game = game;
		Enemy.loadImages(game);
	}

	public void reset() {
		officers.removeAllElements();
		int count = 2 + game.level / 10;
		for (int i = 0; i < count; i++) {
			// Types 1 and 2 take turns.
			Enemy police = new Enemy(i % 2 + 1, 0, 0);
			do {
				police.posX = GameUtil.randomInt(16, 336);
				police.posY = GameUtil.randomInt(40, 352);
			} while (!isFreePlace(police));
			officers.addElement(police);
		}
	}

	/**
	 * True when the police's feet stand wholly on road, at least 80 px from the thief on one axis.
	 */
	private boolean isFreePlace(Enemy police) {
		Thief thief = game.player;
		if (Math.abs(police.posX - thief.posX) < 80 && Math.abs(police.posY - thief.posY) < 80) {
			return false;
		}
		int left = police.posX / 16;
		int right = (police.posX + police.width) / 16;
		int top = (police.posY - 12) / 16;
		int bottom = (police.posY - 2) / 16;
		int road = MapRenderer.tileKinds[0];
		return MapRenderer.tiles[top][left] == road && MapRenderer.tiles[top][right] == road
				&& MapRenderer.tiles[bottom][left] == road && MapRenderer.tiles[bottom][right] == road;
	}

	public void update() {
		int i = 0;
		// A blast deactivates police; they are dropped here.
		while (i < officers.size()) {
			Enemy police = (Enemy) officers.elementAt(i);
			police.update();
			if (police.active) {
				i++;
			} else {
				officers.removeElementAt(i);
			}
		}
	}

	public void draw(Graphics g) {
		for (int i = 0; i < officers.size(); i++) {
			((Enemy) officers.elementAt(i)).render(g);
		}
	}
}
