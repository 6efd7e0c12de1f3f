/*
 * Places a pickup on the map that the thief takes by overlapping it. Each update tests the item's
 * box against the thief's box, with posY as the item's bottom edge. On a hit it deactivates the
 * item, so the effect applies once, and applies the effect of its type. paint draws that type's
 * cell, shifted by the camera. init must run first, because owner and the image are static.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 地图上的物品: 1 钱袋, 2 红心, 3 加速. posY 是物品的底边.
 */
public class GameItem extends GameObject {
	private static Image itemImage;
	private static GameCanvas owner;

	public static void init(GameCanvas game) {
		owner = game;
		if (itemImage == null) {
			// One 15 x 21 cell per type, type 1 first.
			itemImage = GameUtil.loadImage("/images/item.png");
		}
	}

	public GameItem(int type, int x, int y) {
		this.type = type;
		posX = x;
		posY = y;
		width = 15;
		height = 21;
		activate();
	}

	/**
	 * The thief takes the item when his box touches it.
	 */
	public void update() {
		Thief thief = owner.player;
		if (!active || !thief.active || !GameUtil.rectsIntersect(posX, posY - height, width, height,
				thief.posX, thief.posY - thief.height, thief.width, thief.height)) {
			return;
		}
		deactivate();
		switch (type) {
		case 1:
			owner.score += 100;
			owner.playSound("event");
			break;
		case 2:
			thief.collectHeart();
			break;
		case 3:
			thief.boostTimer = 50;
			break;
		}
	}

	public void paint(Graphics g) {
		if (active) {
			GameUtil.drawImageClipped(g, itemImage, posX - MapRenderer.cameraX,
					posY - height - MapRenderer.cameraY, (type - 1) * width, 0, width, height);
		}
	}
}
