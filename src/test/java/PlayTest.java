/*
 * Plays level 1 through the running game loop. It holds keys for a time, moves pickups or police
 * onto the thief, or sets the clock. It then checks lives, score, the camera and the states the
 * game passes through. FIRE in the main menu gives state 1 before play in state 3, and a lost life
 * passes through failState.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest {
	private final GameCanvas canvas = GameDriver.mainMenu();

	@Test
	public void newGameBuildsLevelOneAndShowsTheTimeLimit() {
		GameDriver.press(GameDriver.FIRE);
		assertEquals(1, canvas.gameState);
		GameDriver.waitFor(() -> canvas.gameState == 3);
		assertTrue("the time-limit message shows", canvas.messageBox.hasLines());
		// The time-limit message is still showing while these start values are read.
		assertEquals(180, canvas.timeLeft);
		assertEquals(1, canvas.level);
		assertEquals(3, canvas.lives);
		assertEquals(176, canvas.player.posX);
		// posY is his bottom edge: 350 lies in tile row 21 (y 336-351), the lower row of the
		// bottom road.
		assertEquals(350, canvas.player.posY);
		assertTrue(canvas.police.officers.size() >= 2);
		// 11 = 8 bags + 1 heart + 2 boosts, the level-1 counts RulesTest checks.
		assertEquals(11, canvas.items.sprites.size());
		GameDriver.waitFor(() -> !canvas.messageBox.hasLines());
		GameDriver.frame();
	}

	private void walk(int key) {
		// The key stays down for 300 ms of fast-running game time.
		canvas.keyPressed(key);
		GameDriver.runFor(300);
		canvas.keyReleased(key);
	}

	@Test
	public void arrowsAndDigitsWalkTheWayTheyPointAndTheCameraFollows() {
		GameDriver.newGame();
		GameDriver.withoutPolice();
		Thief thief = canvas.player;
		// The digit keys walk like the arrows: 2 up, 8 down, 4 left, 6 right.
		walk('2');
		assertTrue(thief.posY < 350);
		// At x 176 no vertical road meets the bottom road, so the building above stops him.
		assertTrue("a building stops him", thief.posY >= 334);
		int y = thief.posY;
		walk(GameDriver.DOWN);
		assertTrue(thief.posY > y);
		y = thief.posY;
		walk(GameDriver.UP);
		assertTrue(thief.posY < y);
		y = thief.posY;
		walk('8');
		assertTrue(thief.posY > y);
		int x = thief.posX;
		walk(GameDriver.LEFT);
		assertTrue(thief.posX < x);
		x = thief.posX;
		walk('6');
		assertTrue(thief.posX > x);
		walk(GameDriver.RIGHT);
		GameDriver.frame();
		// The camera is clamped at 368 - 208 = 160, the map width less the screen width.
		assertEquals("the camera stops at the right edge", 160, MapRenderer.cameraX);
		walk('4');
		GameDriver.frame();
		assertTrue(MapRenderer.cameraX < 160);
	}

	@Test
	public void aBombCountsDownAndItsBlastCostsTheThiefALife() {
		GameDriver.newGame();
		GameDriver.withoutPolice();
		Thief thief = canvas.player;
		int bombX = thief.posX, bombY = thief.posY;
		// FIRE drops a bomb where he stands. He then walks left until his box clears it.
		GameDriver.press(GameDriver.FIRE);
		canvas.keyPressed(GameDriver.LEFT);
		GameDriver.waitFor(() -> thief.posX + thief.width <= bombX);
		canvas.keyReleased(GameDriver.LEFT);
		// The 10 px above the bomb, where the countdown is drawn, clear of the thief.
		int[] digits = new int[19 * 10];
		GameDriver.frame().getRGB(digits, 0, 19, bombX - MapRenderer.cameraX,
				bombY - 29 - MapRenderer.cameraY, 19, 10);
		boolean shown = false;
		for (int i = 0; i < digits.length; i++) {
			shown |= (digits[i] & 0xffffff) == 0xffffff;
		}
		assertTrue("the countdown shows above the bomb", shown);
		// Walking back onto the bomb puts him inside its blast.
		canvas.keyPressed(GameDriver.RIGHT);
		GameDriver.waitFor(() -> thief.posX >= bombX);
		canvas.keyReleased(GameDriver.RIGHT);
		GameDriver.waitFor(() -> canvas.gameState == canvas.failState);
		assertEquals(2, canvas.lives);
		assertEquals(0, canvas.player.lives);
		GameDriver.waitFor(() -> canvas.gameState == 3);
		// After the failure state, play resumes with the thief active again.
		assertTrue(canvas.player.active);
	}

	@Test
	public void policeTouchingTheThiefCostALifeAndTheClockRestarts() {
		GameDriver.newGame();
		Thief thief = canvas.player;
		GameDriver.waitFor(() -> thief.hurtTimer == 0);
		// Setting 50 seconds shows that the clock restarts from the level limit after a lost life.
		canvas.timeLeft = 50;
		Enemy police = (Enemy) canvas.police.officers.elementAt(0);
		police.posX = thief.posX;
		police.posY = thief.posY;
		GameDriver.waitFor(() -> canvas.gameState == canvas.failState);
		assertEquals(2, canvas.lives);
		GameDriver.waitFor(() -> canvas.gameState == 3);
		assertEquals(180, canvas.timeLeft, 1);
		// The thief is back at the start row, y 350.
		assertEquals(350, thief.posY);
	}

	@Test
	public void timeRunningOutCostsALife() {
		GameDriver.newGame();
		GameDriver.withoutPolice();
		int time = canvas.timeLeft;
		// Waiting for one tick proves the clock is running before it is set to its last second.
		GameDriver.waitFor(() -> canvas.timeLeft < time);
		canvas.timeLeft = 1;
		GameDriver.waitFor(() -> canvas.gameState == canvas.failState);
		assertEquals(2, canvas.lives);
		GameDriver.waitFor(() -> canvas.gameState == 3);
		assertEquals(180, canvas.timeLeft, 1);
	}

	private GameItem item(int type) {
		for (int i = 0; i < canvas.items.sprites.size(); i++) {
			GameItem item = (GameItem) canvas.items.sprites.elementAt(i);
			if (item.type == type && item.active) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Moves the first active item of the type onto the thief. It then waits until the item is
	 * taken and any message has cleared.
	 */
	private void takeItem(int type) {
		GameItem item = item(type);
		item.posX = canvas.player.posX;
		item.posY = canvas.player.posY;
		GameDriver.waitFor(() -> !item.active && !canvas.messageBox.hasLines());
	}

	@Test
	public void pickupsScoreAddALifeBoostAndTheLastBagPassesTheLevel() {
		GameDriver.newGame();
		GameDriver.withoutPolice();
		takeItem(1);
		assertEquals(100, canvas.score);
		takeItem(2);
		// The heart adds a life: 3 becomes 4.
		assertEquals(4, canvas.lives);
		// A boost sets the thief's boostTimer.
		takeItem(3);
		assertTrue(canvas.player.boostTimer > 0);
		// Seven more bags make 8 in all, for a score of 8 × 100 = 800. The last bag passes the
		// level and brings the 01 offer.
		for (int bag = 2; bag <= 8; bag++) {
			takeItem(1);
		}
		assertEquals(800, canvas.score);
		GameDriver.waitFor(() -> SmsBilling.getInstance().isActive());
		assertEquals("01", SmsBilling.getInstance().getOrderCode());
		// Declining the offer leaves for the main menu.
		GameDriver.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, canvas.gameState);
	}
}
