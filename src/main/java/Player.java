/*
 * Runs the player sprite: it turns key presses into a direction state and a moving or still type,
 * and each updateState call moves the sprite through tile checks and counts down any planted bomb.
 * render draws the bomb and the walking frame in world coordinates, shifting the Graphics by the
 * MapRenderer camera and back. The bomb timer ties the two together: updateState triggers the blast
 * when it reaches 4, and render picks its frames from the same value. Outcomes go through the
 * shared GameCanvas: its message box, sounds, loseLife and police.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player extends GameObject {
	private int speed = 2;
	/**
	 * Sheet of 19-pixel-wide walk frames; render picks column 0 to 7 by state and tickCount.
	 */
	private Image walkImage;
	private Image bombImage;
	private Image explodeImage;
	private GameCanvas game;

	public int lives;
	public int walkCounter;
	/**
	 * Counts down once per active update; while above zero, loseLife ignores hits.
	 */
	public int invincibleTimer;
	/**
	 * Counts updates while moving and wraps at 100; a key press sets it to 0, and at 2 or more the
	 * speed rises to 6.
	 */
	public int tick;
	public int boostTimer = 0;

	private boolean bombing = false;
	private int bombX;
	private int bombY;
	/**
	 * Counts down once per update while bombing is set; plantBomb starts it at 34.
	 */
	private int bombTimer = 30;

	/**
	 * Loads the three sprite sheets and sets the 19x33 hitbox, which is also the size of one walk
	 * frame.
	 */
	public Player(GameCanvas g) {
		game = g;

		if (bombImage == null)
			bombImage = GameUtil.loadImage("/images/bomb.png");
		if (explodeImage == null)
			explodeImage = GameUtil.loadImage("/images/explode.png");

		if (walkImage == null)
			walkImage = GameUtil.loadImage("/images/walk.png");

		width = 19;
		height = 33;

	}

	/**
	 * Shows the two message lines and counts the pickup, holding the repainted message through
	 * GameUtil.sleep(1000, this) before clearing it.
	 */
	public void showPickupDialog() {
		String[] messages = { "吃到红心增", "加一条生命" };
		game.messageBox.setLines(messages);
		game.lives++;
		game.repaint();
		GameUtil.sleep(1000, this);
		game.messageBox.clear();
	}

	public void setSpeed(int s) {
		speed = s;
	}

	public void resetSpeed() {
		speed = 2;
	}

	/**
	 * Restores lives, a 20-update invincibility and the still type, and cancels any bomb, but
	 * leaves position and camera as they are.
	 */
	public void reset() {
		lives = 1;
		invincibleTimer = 20;
		walkCounter = 0;
		active = true;
		type = 1;
		bombing = false;
		bombTimer = 0;
	}

	public void startLevel() {
		lives = 1;
		invincibleTimer = 20;
		walkCounter = 0;
		active = true;
		type = 1;
		posX = 176;
		posY = 350;
		// Centres the camera on the player, 176 - 120 + 19 / 2 = 65, and then clamps it to 0..128
		// horizontally and 0..48 vertically.
		MapRenderer.cameraX = (posX - 120 + width / 2);
		MapRenderer.cameraY = (posY - height - width - MapRenderer.statusImage
				.getHeight());
		if (MapRenderer.cameraX < 0)
			MapRenderer.cameraX = 0;
		if (MapRenderer.cameraY < 0)
			MapRenderer.cameraY = 0;
		if (MapRenderer.cameraX > 368 - 240)
			MapRenderer.cameraX = 368 - 240;
		if (MapRenderer.cameraY > 368 - 320)
			MapRenderer.cameraY = 368 - 320;
		state = 2;
		bombing = false;
		bombTimer = 0;
	}

	public void updateState() {
		// After plantBomb the timer runs 34 down to 4, so the blast fires 30 updates after
		// planting; it then shows for 4 more updates until the timer hits 0.
		if (bombing) {
			bombTimer--;

			if (bombTimer <= 4) {
				if (bombTimer <= 0)
					bombing = false;
				else if (bombTimer == 4) {
					game.playSound("explode");
					explodeBomb();
				}
			}
		}

		if (active) {
			switch (type) {
			case 1:
				// 不做任何移动
				break;
			// Speed stays at its reset value of 2 for the first two updates after a key press
			// (tick 0 and 1) and is 6 from then on; a running boostTimer overrides it with 8 and
			// is spent one per update.
			case 2:
				if (tick >= 2)
					setSpeed(6);
				if (boostTimer > 0) {
					boostTimer--;
					setSpeed(8);
				}
				move(speed, speed);
				checkTimer(1);
				break;
			}
			tick++;
			tick %= 100;

			if (invincibleTimer > 0)
				invincibleTimer--;
		}
	}

	public void render(Graphics gc) {
		if (bombing) {
			// The bomb is placed in world coordinates, so the camera offset is applied here and
			// undone at the end of the block.
			gc.translate(-MapRenderer.cameraX, -MapRenderer.cameraY);
			// Each sprite frame is 19x19; the first frame is drawn as a base and an animated frame
			// goes over it, e.g. bombTimer 25 gives (34-25)%4 = 1, source x 19.
			if (bombTimer >= 20) {
				GameUtil.drawImageClipped(gc, bombImage, bombX, bombY - 19, 0, 0, 19,
						19);
				GameUtil.drawImageClipped(gc, bombImage, bombX, bombY - 19,
						19 * ((34 - bombTimer) % 4), 0, 19, 19);
			} else if (bombTimer > 4) {
				GameUtil.drawImageClipped(gc, bombImage, bombX, bombY - 19, 0, 0, 19,
						19);
				GameUtil.drawImageClipped(gc, bombImage, bombX, bombY - 19,
						19 * ((30 - bombTimer) % 5), 0, 19, 19);
			} else if (bombTimer > 0) {
				// The blast uses 32x32 frames: bombTimer 3, 2 and 1 give (30-t)%4 = 3, 0 and 1,
				// that is source x 96, 0 and 32.
				GameUtil.drawImageClipped(gc, explodeImage, bombX - 6, bombY - 32,
						32 * ((30 - bombTimer) % 4), 0, 32, 32);
			}
			if (bombTimer >= 4)
				game.background.drawSmallNumber(gc, bombTimer - 4, 2, bombX, bombY - 19
						- 10);
			gc.translate(MapRenderer.cameraX, MapRenderer.cameraY);
		}

		if (active) {
			switch (type) {
			case 1:
				gc.translate(-MapRenderer.cameraX, -MapRenderer.cameraY);
				// Both types draw the same frames: state 1 uses columns 6 and 7, state 2 uses 0
				// and 1, state 3 uses 4 and 5, state 4 uses 2 and 3, with tickCount choosing
				// between each pair.
				switch (state) {
				case 1:
					switch (tickCount) {
					case 0:
						GameUtil.drawImageClipped(gc, walkImage, posX, posY - height,
								6 * width, 0, width, height);
						break;
					case 1:
						GameUtil.drawImageClipped(gc, walkImage, posX, posY - height,
								7 * width, 0, width, height);
						break;
					}
					break;
				case 2:
					if (posX >= 240 / 2) {
						switch (tickCount) {
						case 0:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 0 * width, 0, width, height);
							break;
						case 1:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 1 * width, 0, width, height);
							break;
						}
					} else {
						switch (tickCount) {
						case 0:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 0 * width, 0, width, height);
							break;
						case 1:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 1 * width, 0, width, height);
							break;
						}
					}
					break;
				case 3:
					switch (tickCount) {
					case 0:
						GameUtil.drawImageClipped(gc, walkImage, posX, posY - height,
								4 * width, 0, width, height);
						break;
					case 1:
						GameUtil.drawImageClipped(gc, walkImage, posX, posY - height,
								5 * width, 0, width, height);
						break;
					}
					break;
				case 4:
					if (posX >= 240 / 2) {
						switch (tickCount) {
						case 0:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 2 * width, 0, width, height);
							break;
						case 1:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 3 * width, 0, width, height);
							break;
						}
					} else {
						switch (tickCount) {
						case 0:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 2 * width, 0, width, height);
							break;
						case 1:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 3 * width, 0, width, height);
							break;
						}
					}
					break;
				}
				break;
			case 2:
				gc.translate(-MapRenderer.cameraX, -MapRenderer.cameraY);
				switch (state) {
				case 1:
					switch (tickCount) {
					case 0:
						GameUtil.drawImageClipped(gc, walkImage, posX, posY - height,
								6 * width, 0, width, height);
						break;
					case 1:
						GameUtil.drawImageClipped(gc, walkImage, posX, posY - height,
								7 * width, 0, width, height);
						break;
					}
					break;
				case 2:
					if (posX >= 240 / 2) {
						switch (tickCount) {
						case 0:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 0 * width, 0, width, height);
							break;
						case 1:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 1 * width, 0, width, height);
							break;
						}
					} else {
						switch (tickCount) {
						case 0:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 0 * width, 0, width, height);
							break;
						case 1:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 1 * width, 0, width, height);
							break;
						}
					}
					break;
				case 3:
					switch (tickCount) {
					case 0:
						GameUtil.drawImageClipped(gc, walkImage, posX, posY - height,
								4 * width, 0, width, height);
						break;
					case 1:
						GameUtil.drawImageClipped(gc, walkImage, posX, posY - height,
								5 * width, 0, width, height);
						break;
					}
					break;
				case 4:
					if (posX >= 240 / 2) {
						switch (tickCount) {
						case 0:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 2 * width, 0, width, height);
							break;
						case 1:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 3 * width, 0, width, height);
							break;
						}
					} else {
						switch (tickCount) {
						case 0:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 2 * width, 0, width, height);
							break;
						case 1:
							GameUtil.drawImageClipped(gc, walkImage, posX, posY
									- height, 3 * width, 0, width, height);
							break;
						}
					}
					break;
				}
				break;
			}
			gc.translate(MapRenderer.cameraX, MapRenderer.cameraY);
		}
	}

	private void explodeBomb() {
		// The blast box is 32x32 with its top-left at (bombX-6, bombY-32); posY is the sprite's
		// bottom edge, so the player box starts at posY-height.
		if (GameUtil.rectsIntersect(bombX - 6, bombY - 32, 32, 32, posX, posY
				- height, width, height)) {
			lives = 0;
			String[] messages = { "被炸弹炸到失", "去一条生命" };
			game.messageBox.setLines(messages);
			// Plays out the rest of the countdown with the message shown, repainting every 100 ms,
			// and only then ends the game.
			while (bombTimer > 0) {
				bombTimer--;
				game.repaint();
				GameUtil.sleep(100, this);
				deactivate();
			}
			game.loseLife();
		}
		// Police in game.police.officers whose boxes overlap the blast are deactivated.
		for (int i = 0; i < game.police.officers.size(); i++) {
			Enemy e = (Enemy) (game.police.officers.elementAt(i));
			if (GameUtil.rectsIntersect(bombX - 6, bombY - 32, 32, 32, e.posX, e.posY
					- e.height, e.width, e.height))
				e.deactivate();
		}
	}

	/**
	 * Returns true when at least one of two probe tiles just ahead lies in MapRenderer.tileKinds; if
	 * only one matches, it shifts the other axis 2 pixels toward it. For example, moving in state
	 * 1 with posX 176 and speed 2 probes column (176+19+2)/16 = 12.
	 */
	private boolean isPathClear() {
		int blockAbove = 0;
		int blockBelow = 0;
		switch (state) {
		case 1:
			// Each case first checks the map edge in its direction; past it the method returns
			// false and move leaves the position alone.
			if ((posX + width + speed < MapRenderer.tiles[0].length * 16)
					&& ((type == 2 || type == 1))) {
				blockAbove = MapRenderer.tiles[(posY - 12) / 16][(posX + width + speed)
						/ 16];
				blockBelow = MapRenderer.tiles[(posY - 2) / 16][(posX + width + speed)
						/ 16];
				if (isWalkableTile(blockAbove) && isWalkableTile(blockBelow))
					return true;
				else if (isWalkableTile(blockAbove)) {
					posY = posY - 2;
					return true;
				} else if (isWalkableTile(blockBelow)) {
					posY = posY + 2;
					return true;
				}
			}
			break;
		case 2:
			if ((posY + speed < MapRenderer.tiles.length * 16)
					&& ((type == 2 || type == 1))) {
				blockAbove = MapRenderer.tiles[(posY + speed - 6) / 16][(posX + 3) / 16];
				blockBelow = MapRenderer.tiles[(posY + speed - 6) / 16][(posX
						+ width - 3 - 3) / 16];
				if (isWalkableTile(blockAbove) && isWalkableTile(blockBelow))
					return true;
				else if (isWalkableTile(blockAbove)) {
					posX = posX - 2;
					return true;
				} else if (isWalkableTile(blockBelow)) {
					posX = posX + 2;
					return true;
				}
			}
			break;
		case 3:
			if (((posX - 4) > 0) && ((type == 2 || type == 1))) {
				blockAbove = MapRenderer.tiles[(posY - 12) / 16][(posX - speed) / 16];
				blockBelow = MapRenderer.tiles[(posY - 2) / 16][(posX - speed) / 16];
				if (isWalkableTile(blockAbove) && isWalkableTile(blockBelow))
					return true;
				else if (isWalkableTile(blockAbove)) {
					posY = posY - 2;
					return true;
				} else if (isWalkableTile(blockBelow)) {
					posY = posY + 2;
					return true;
				}
			}
			break;
		case 4:
			if (((posY - speed) > 0) && ((type == 2 || type == 1))) {
				blockAbove = MapRenderer.tiles[(posY - 12 - speed) / 16][(posX + 3) / 16];
				blockBelow = MapRenderer.tiles[(posY - 12 - speed) / 16][(posX
						+ width - 3 - 3) / 16];
				if (isWalkableTile(blockAbove) && isWalkableTile(blockBelow))
					return true;
				else if (isWalkableTile(blockAbove)) {
					posX = posX - 2;
					return true;
				} else if (isWalkableTile(blockBelow)) {
					posX = posX + 2;
					return true;
				}
			}
			break;
		}
		return false;
	}

	private boolean isWalkableTile(int tile) {
		// Linear scan of MapRenderer.tileKinds; any repeated entry matches the same way.
		for (int i = MapRenderer.tileKinds.length - 1; i >= 0; i--)
			if (tile == MapRenderer.tileKinds[i])
				return true;
		return false;
	}

	private void move(int dx, int dy) {
		// Only state 1 and state 3 clamp to the horizontal map limits, at posX 349 (368 - 19) and
		// at 9 (19 / 2); the vertical moves rely on the edge checks in isPathClear.
		switch (state) {
		case 1:
			if (posX + width + dx > 368)
				posX = 368 - width;
			else if (isPathClear()) {
				posX = posX + dx;
			}
			break;
		case 2:
			if (isPathClear()) {
				posY = posY + dy;
			}
			break;
		case 3:
			if ((posX - width / 2 - dx) < 0)
				posX = width / 2;
			else if (isPathClear()) {
				posX = posX - dx;
			}

			break;
		case 4:
			if (isPathClear()) {
				posY = posY - dy;
			}
			break;
		}
	}

	public void loseLife() {
		// A hit while invincible is ignored; one that leaves lives above zero grants 25 updates of
		// invincibility instead.
		if (active && invincibleTimer <= 0) {
			game.playSound("lostBlood");
			lives--;
			if (lives <= 0) {
				String[] messages = { "被警察抓到失", "去一条生命" };
				game.messageBox.setLines(messages);
				game.loseLife();
				deactivate();
			} else
				invincibleTimer = 25;
		}
	}

	/**
	 * Type 1 stops movement in updateState, and the speed goes back to 2 for the next press.
	 */
	public void idle() {
		type = 1;
		resetSpeed();
		resetTick();
	}

	private void plantBomb() {
		bombing = true;
		bombX = posX;
		bombY = posY;
		// Starts at 34 so the blast lands on bombTimer 4 after exactly 30 updates.
		bombTimer = 34;
	}

	public void onKeyPressed(int keyCode) {
		if (active) {
			switch (type) {
			case 1:
			case 2:
				// Each direction key sets a new state and type 2, so updateState starts moving;
				// FIRE or 5 plants a bomb only if none is counting down.
				tick = 0;
				switch (keyCode) {
				case Canvas.KEY_NUM2:
				case Canvas.UP:
					setStateUp();
					type = 2;
					resetTick();
					break;
				case Canvas.KEY_NUM4:
				case Canvas.LEFT:
					setStateLeft();
					type = 2;
					resetTick();
					break;
				case Canvas.KEY_NUM6:
				case Canvas.RIGHT:
					setStateRight();
					type = 2;
					resetTick();
					break;
				case Canvas.KEY_NUM8:
				case Canvas.DOWN:
					setStateDown();
					type = 2;
					resetTick();
					break;
				case Canvas.KEY_NUM5:
				case Canvas.FIRE:
					if (!bombing)
						plantBomb();
					break;
				}
				break;
			}
		}
	}

	public void onKeyReleased(int keyCode) {
		// Releasing any key while moving stops the player, even if a different direction key is
		// still held.
		if (active) {
			switch (type) {
			case 2:
				idle();
				break;
			}
		}
	}
}
