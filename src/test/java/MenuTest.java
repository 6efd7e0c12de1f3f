/*
 * Walks the menus by key presses and reads the result from painted frames. row turns the
 * highlight's y into a row index, checking that it lies on the 25 px grid starting at the given
 * menu's first row. Covers main-menu wrapping, settings confirm and back, help and its sub-views,
 * ranking, about, the in-game menu, and pausing when the canvas is hidden.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class MenuTest {
	private final GameCanvas canvas = GameDriver.mainMenu();

	private void press(int... keys) {
		for (int key : keys) {
			GameDriver.press(key);
		}
	}

	private int row(int firstY) {
		int y = GameDriver.highlightY();
		// With no highlight y is -1, so from 29 the remainder is -30 % 25 = -5 and the check
		// fails.
		assertEquals("highlight on a row 25 px apart from " + firstY, 0, (y - firstY) % 25);
		return (y - firstY) / 25;
	}

	@Test
	public void mainMenuMovesWrapsAndSelects() {
		assertEquals(0, row(29));
		press(GameDriver.UP);
		// UP from row 0 wraps to row 5, and DOWN from 5 back to 0, so the main menu has six rows.
		assertEquals(5, row(29));
		press(GameDriver.DOWN);
		assertEquals(0, row(29));
		press(GameDriver.DOWN, GameDriver.DOWN);
		assertEquals(2, row(29));
		// Two UPs from row 2 reach row 0, and the left soft key selects it as FIRE does, starting
		// a new game (state 1).
		press(GameDriver.UP, GameDriver.UP, GameDriver.SOFT_LEFT);
		assertEquals(1, canvas.gameState);
	}

	@Test
	public void settingsConfirmAppliesAndBackDiscards() {
		// Row 1 opens settings, whose rows start at y 69.
		press(GameDriver.DOWN, GameDriver.FIRE);
		assertEquals(0, row(69));
		// FIRE on settings row 1 turns sound off and leaves for the main menu at once, with row 1
		// highlighted.
		press(GameDriver.DOWN, GameDriver.FIRE);
		assertFalse(canvas.soundEnabled);
		assertEquals("back in the main menu", 1, row(29));
		press(GameDriver.FIRE, GameDriver.DOWN);
		assertEquals(0, row(69));
		// The right soft key leaves without applying the move to row 0, so sound stays off.
		press(GameDriver.SOFT_RIGHT);
		assertFalse(canvas.soundEnabled);
		press(GameDriver.FIRE);
		assertEquals("the discarded toggle is gone", 1, row(69));
		// FIRE on row 0 turns sound back on, as FIRE on row 1 turned it off.
		press(GameDriver.UP, GameDriver.FIRE);
		assertTrue(canvas.soundEnabled);
	}

	@Test
	public void helpOpensEachEntryAndBackLeavesSubViewThenHelp() {
		// Row 2 opens help, whose rows start at y 68.
		press(GameDriver.DOWN, GameDriver.DOWN, GameDriver.FIRE);
		assertEquals(0, row(68));
		press(GameDriver.FIRE);
		// The story entry shows pages and no highlight. DOWN turns to a new page.
		assertEquals("story shows no menu", -1, GameDriver.highlightY());
		int[] pageOne = pixels();
		press(GameDriver.DOWN);
		assertFalse("story page two", java.util.Arrays.equals(pageOne, pixels()));
		// Back from a sub-view returns to help on the entry it opened.
		press(GameDriver.SOFT_RIGHT);
		assertEquals(0, row(68));
		press(GameDriver.DOWN, GameDriver.DOWN, GameDriver.DOWN, GameDriver.FIRE);
		int[] centre = new int[1];
		GameDriver.frame().getRGB(centre, 0, 1, 104, 104, 1, 1);
		// The centre pixel of the picture opened from help row 3 is checked against a fixed
		// colour.
		assertEquals("the tool picture", 0x6e6e3c, centre[0] & 0xffffff);
		press(GameDriver.SOFT_RIGHT);
		assertEquals(3, row(68));
		// A second back leaves help for the main menu on row 2.
		press(GameDriver.SOFT_RIGHT);
		assertEquals(2, row(29));
	}

	private int[] pixels() {
		int[] all = new int[208 * 208];
		GameDriver.frame().getRGB(all, 0, 208, 0, 0, 208, 208);
		return all;
	}

	@Test
	public void rankingBackReturnsAndFireStartsANewGame() {
		// Three UPs from row 0 go 5, 4, 3, opening the ranking, which shows no highlight.
		press(GameDriver.UP, GameDriver.UP, GameDriver.UP, GameDriver.FIRE);
		assertEquals(-1, GameDriver.highlightY());
		press(GameDriver.SOFT_RIGHT);
		assertEquals(3, row(29));
		// The first FIRE reopens the ranking and the second starts a new game.
		press(GameDriver.FIRE, GameDriver.FIRE);
		assertEquals(1, canvas.gameState);
	}

	@Test
	public void aboutShowsAndBackReturns() {
		// Two UPs wrap to row 4, about. DOWN and UP page through it.
		press(GameDriver.UP, GameDriver.UP, GameDriver.FIRE);
		assertEquals(-1, GameDriver.highlightY());
		int[] pageOne = pixels();
		press(GameDriver.DOWN);
		assertFalse("about page two", java.util.Arrays.equals(pageOne, pixels()));
		press(GameDriver.UP);
		// UP returns exactly to page one, pixel for pixel.
		assertArrayEquals(pageOne, pixels());
		press(GameDriver.SOFT_RIGHT);
		assertEquals(4, row(29));
	}

	@Test
	public void gameMenuContinuesAndOpensSettingsAndMainMenu() {
		GameDriver.newGame();
		// In play the left soft key opens the game menu in state 0, with rows from y 41.
		press(GameDriver.SOFT_LEFT);
		assertEquals(0, canvas.gameState);
		assertEquals(0, row(41));
		press(GameDriver.DOWN, GameDriver.FIRE);
		assertEquals(0, row(69));
		press(GameDriver.SOFT_RIGHT);
		// Settings opened from the game menu return there, on the row that opened them.
		assertEquals("settings return to the game menu", 1, row(41));
		// Row 0 continues play (state 3). Two UPs from row 0 then reach the entry that returns to
		// the main menu.
		press(GameDriver.UP, GameDriver.FIRE);
		assertEquals(3, canvas.gameState);
		press(GameDriver.SOFT_LEFT, GameDriver.UP, GameDriver.UP, GameDriver.FIRE);
		assertEquals(0, row(29));
	}

	@Test
	public void hidingTheScreenPausesIntoTheGameMenu() {
		GameDriver.newGame();
		// Replacing the canvas with a Form hides it, and the game pauses into the game menu.
		GameMIDlet.getInstance().setCurrent(new Form("call"));
		GameDriver.waitFor(() -> canvas.gameState == 0);
		int time = canvas.timeLeft;
		int x = canvas.player.posX;
		// While paused, 300 ms of running moves neither the clock nor the thief.
		GameDriver.runFor(300);
		assertEquals(time, canvas.timeLeft);
		assertEquals(x, canvas.player.posX);
		GameMIDlet.getInstance().setCurrent(canvas);
		GameDriver.waitFor(() -> canvas.isShown());
		// FIRE on row 0 of the game menu resumes, and the clock counts down again.
		press(GameDriver.FIRE);
		GameDriver.waitFor(() -> canvas.timeLeft < time);
	}
}
