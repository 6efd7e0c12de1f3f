/*
 * Runs the game's own objects directly while the loop waits in the main menu. level rebuilds the
 * map for a level number and respawns the thief, and walk holds an action over a fixed number of
 * thief updates. Covers building collision and corner sliding, blast range, pickup and police
 * counts per level, police staying on roads, the time limit, and that every wipe and transition
 * ends.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The rules the jobs rest on, tried on the game's own objects while it waits in the main menu. */
public class RulesTest {
	private final GameCanvas canvas = GameDriver.mainMenu();
	private final Thief thief = canvas.player;

	private void level(int level) {
		canvas.level = level;
		canvas.background.buildLevel();
		thief.respawn();
	}

	private void walk(int action, int updates) {
		thief.onKeyPressed(action);
		for (int i = 0; i < updates; i++) {
			thief.update();
		}
		thief.onKeyReleased(action);
	}

	@Test
	public void theThiefStopsAtBuildingsAndSlidesRoundCorners() {
		level(1);
		// A vertical road, columns 13 and 14, between buildings.
		thief.posX = 216;
		thief.posY = 280;
		walk(Canvas.RIGHT, 20);
		assertTrue(thief.posX > 216);
		// The building to the right starts at column 15, x 240.
		assertTrue("stopped by the building", thief.posX + thief.width <= 240);
		walk(Canvas.LEFT, 20);
		// The building to the left ends at x 207.
		assertTrue(thief.posX >= 208);
		// On the bottom road, the left foot below a building and the right one below the road.
		thief.posX = 200;
		thief.posY = 330;
		walk(Canvas.UP, 1);
		// One UP update moves him 2 px right, toward the road, instead of up.
		assertEquals(202, thief.posX);
		walk(Canvas.UP, 40);
		assertTrue("up the vertical road", thief.posY < 250);
	}

	@Test
	public void aBlastRemovesThePoliceInsideItOnly() {
		level(1);
		canvas.police.reset();
		Enemy inside = (Enemy) canvas.police.officers.elementAt(0);
		Enemy outside = (Enemy) canvas.police.officers.elementAt(1);
		// FIRE drops the bomb at his spot. One officer is put on the bomb and one 40 px right of
		// it, and the thief steps 60 px left.
		thief.onKeyPressed(Canvas.FIRE);
		inside.posX = thief.posX;
		inside.posY = thief.posY;
		outside.posX = thief.posX + 40;
		outside.posY = thief.posY;
		thief.posX -= 60;
		// Thirty updates let the bomb go off.
		for (int i = 0; i < 30; i++) {
			thief.update();
		}
		assertFalse(inside.active);
		assertTrue(outside.active);
		assertTrue("the thief was outside", thief.active);
		// The update drops the deactivated officer, so the one outside the blast becomes last.
		canvas.police.update();
		assertEquals(canvas.police.officers.indexOf(outside), canvas.police.officers.size() - 1);
		assertFalse(canvas.police.officers.contains(inside));
	}

	private int count(int type) {
		int count = 0;
		for (int i = 0; i < canvas.items.sprites.size(); i++) {
			if (((GameItem) canvas.items.sprites.elementAt(i)).type == type) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void pickupCountsRiseWithTheLevel() {
		// Each row is level, bags, boosts. For example, level 21 gives 20 bags and 5 boosts.
		int[][] bagsBoostsPerLevel = { { 1, 8, 2 }, { 4, 10, 4 }, { 8, 13, 5 }, { 12, 15, 4 }, { 21, 20, 5 } };
		for (int i = 0; i < bagsBoostsPerLevel.length; i++) {
			level(bagsBoostsPerLevel[i][0]);
			canvas.items.reset();
			assertEquals(bagsBoostsPerLevel[i][1], count(1));
			assertEquals(bagsBoostsPerLevel[i][2], count(3));
			assertEquals("one heart", 1, count(2));
		}
	}

	@Test
	public void policeRiseWithTheLevelAndKeepToTheRoads() {
		level(1);
		canvas.police.reset();
		// The police count is 2 + level / 10: level 1 gives 2, and level 50 gives 2 + 5 = 7.
		assertEquals(2, canvas.police.officers.size());
		level(50);
		canvas.police.reset();
		assertEquals(7, canvas.police.officers.size());
		thief.lives = 0;
		for (int step = 0; step < 500; step++) {
			canvas.police.update();
			for (int i = 0; i < canvas.police.officers.size(); i++) {
				Enemy police = (Enemy) canvas.police.officers.elementAt(i);
				// For 500 steps both lower corners at posY - 2 must stay on road tiles.
				assertEquals(MapRenderer.ROAD, MapRenderer.tiles[(police.posY - 2) / 16][police.posX / 16]);
				assertEquals(MapRenderer.ROAD, MapRenderer.tiles[(police.posY - 2) / 16][(police.posX + police.width) / 16]);
			}
		}
	}

	@Test
	public void theTimeLimitShrinksThreeSecondsALevelThenTwo() {
		canvas.onMenuAction("新游戏");
		// Setting the level before play starts makes the new game build level 30: 180 - 3 × 29 =
		// 93.
		canvas.level = 30;
		GameDriver.waitFor(() -> canvas.gameState == 3);
		assertEquals(93, canvas.timeLeft, 1);
		GameDriver.mainMenu();
		canvas.onMenuAction("新游戏");
		canvas.level = 31;
		GameDriver.waitFor(() -> canvas.gameState == 3);
		// Level 31 expects 70.
		assertEquals(70, canvas.timeLeft, 1);
	}

	private static boolean black(Image frame, int x, int y) {
		int[] pixel = new int[1];
		frame.getRGB(pixel, 0, 1, x, y, 1, 1);
		return (pixel[0] & 0xffffff) == 0;
	}

	@Test
	public void wipesRunTheEffectAskedForAndEnd() {
		GameDriver.newGame(); // in play the game paints no wipe of its own
		TransitionEffect wipe = TransitionEffect.getInstance();
		ScreenTransition transition = ScreenTransition.getInstance();
		// Every effect from 0 to 16, in modes 1 and 2, must end within 40 frames, on both the 208
		// px wipe and the 240 × 320 transition.
		for (int effect = 0; effect <= 16; effect++) {
			for (byte mode = 1; mode <= 2; mode++) {
				wipe.start(effect, mode);
				transition.start(effect, mode);
				for (int frames = 0; !wipe.isFinished() || !transition.isFinished(); frames++) {
					assertTrue("effect " + effect + " in mode " + mode + " ends", frames < 40);
					wipe.paint(Image.createImage(208, 208).getGraphics());
					transition.draw(Image.createImage(240, 320).getGraphics());
				}
			}
		}
		// Wipe 9 closes the black from the top and bottom edges into the middle line.
		wipe.start(9, (byte) 1);
		Image frame = Image.createImage(208, 208);
		wipe.paint(frame.getGraphics());
		// The first frame is black at the centre. Until the wipe ends, neither edge row is black.
		assertTrue(black(frame, 104, 104));
		while (!wipe.isFinished()) {
			assertFalse(black(frame, 104, 0) || black(frame, 104, 207));
			frame = Image.createImage(208, 208);
			wipe.paint(frame.getGraphics());
		}
		// Effect 7 opens from the top.
		transition.start(7, (byte) 1);
		frame = Image.createImage(240, 320);
		transition.draw(frame.getGraphics());
		// After one frame of effect 7, the top is clear and the bottom is still black.
		assertFalse(black(frame, 120, 0));
		assertTrue(black(frame, 120, 319));
	}
}
