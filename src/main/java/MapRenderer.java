import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 地图: 23 x 23 个 16 像素的图块, 摄像机, 状态栏和小数字.
 */
public class MapRenderer {
	public static final int ROAD = 1;
	public static final int BUILDING = 2;

	/**
	 * Indexed [row][column]. Thief, Enemy and SpawnManager treat the ids in tileKinds as walkable.
	 */
	public static int[][] tiles = new int[23][23];
	public static int[] tileKinds = { ROAD };

	public static int cameraX, cameraY;

	public static Image statusImage;
	private Image tileImage;

	private GameCanvas game;

	public MapRenderer(GameCanvas game) {
		this.game = game;
		statusImage = GameUtil.loadImage("/images/status.png");
		// One 16 x 16 cell per tile id, id 0 first.
		tileImage = GameUtil.loadImage("/images/map.png");
	}

	/**
	 * Roads two tiles wide run along the rows and columns marked 1 here, inside a border of
	 * buildings; the thief starts on the bottom road.
	 */
	public void buildLevel() {
		final String roads = "01100001100001100000110";
		for (int row = 0; row < tiles.length; row++) {
			for (int col = 0; col < tiles[row].length; col++) {
				boolean inside = row > 0 && row < 22 && col > 0 && col < 22;
				boolean road = roads.charAt(row) == '1' || roads.charAt(col) == '1';
				tiles[row][col] = (inside && road) ? ROAD : BUILDING;
			}
		}
	}

	public void renderMap(Graphics g) {
		Thief thief = game.player;
		// The same centring Thief.respawn forces, clamped to the map.
		cameraX = clamp(thief.posX - 104 + thief.width / 2);
		cameraY = clamp(thief.posY - thief.height - thief.width - statusImage.getHeight());
		for (int row = cameraY / 16; row <= (cameraY + 207) / 16; row++) {
			for (int col = cameraX / 16; col <= (cameraX + 207) / 16; col++) {
				GameUtil.drawImageClipped(g, tileImage, col * 16 - cameraX, row * 16 - cameraY,
						tiles[row][col] * 16, 0, 16, 16);
			}
		}
	}

	private int clamp(int camera) {
		if (camera < 0) {
			return 0;
		}
		return camera > 368 - 208 ? 368 - 208 : camera;
	}

	public void drawHud(Graphics g) {
		// drawImageClipped leaves the clip on the whole screen for the text and the message box.
		GameUtil.drawImageClipped(g, statusImage, 0, 0, 0, 0, statusImage.getWidth(),
				statusImage.getHeight());
		g.setColor(0xffffff);
		g.setFont(GameUtil.defaultFont);
		g.drawString("第" + game.level + "关 命" + game.lives + " 时间" + game.timeLeft + " 分"
				+ game.score, 4, 2, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws value with at least digits digits, zero-padded, its top-left at x, y.
	 */
	public void drawSmallNumber(Graphics g, int value, int digits, int x, int y) {
		String text = String.valueOf(value);
		while (text.length() < digits) {
			text = "0" + text;
		}
		g.setColor(0xffffff);
		// Its own clip, as drawImageClipped gives the image it draws.
		g.setClip(x, y, g.getFont().stringWidth(text), g.getFont().getHeight());
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 208, 208);
	}

	public boolean isVisible(GameObject o) {
		return GameUtil.rectsIntersect(o.posX, o.posY - o.height, o.width, o.height, cameraX,
				cameraY, 208, 208);
	}
}
