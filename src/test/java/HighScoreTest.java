/*
 * Answers the name prompt that a high score raises after the final level. The TextBox becomes the
 * current screen, and the test feeds the screen's commandAction its own save and cancel commands.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class HighScoreTest {
	private final GameCanvas canvas = GameDriver.mainMenu();
	private final HighScoreScreen ranking = canvas.getRankingHelper();

	private final Command save = new Command("保存", Command.OK, 0);
	private final Command cancel = new Command("放弃", Command.CANCEL, 1);

	/** Finishes level 50, which lies behind the paywall, with the given score. */
	private TextBox finishLastLevel(int score) {
		GameDriver.newGame();
		GameDriver.withoutPolice();
		// Level 50 is the last level, so clearing its pickups leads to the name prompt rather than
		// a next-level offer.
		canvas.level = 50;
		canvas.score = score;
		for (int i = 0; i < canvas.items.sprites.size(); i++) {
			((GameItem) canvas.items.sprites.elementAt(i)).deactivate();
		}
		GameDriver.waitFor(() -> GameDriver.current() instanceof TextBox);
		return (TextBox) GameDriver.current();
	}

	@Test
	public void aHighScoreAsksForANameAndSavesOrCancels() throws Exception {
		TextBox name = finishLastLevel(900);
		ranking.commandAction(save, name);
		// Saving an empty name shows an Alert and keeps the prompt for another try.
		assertTrue("an empty name is an error", GameDriver.current() instanceof Alert);
		name.setString("Ace");
		ranking.commandAction(save, name);
		GameDriver.waitFor(() -> GameDriver.current() == canvas);
		assertEquals("Ace", RankingRulesTest.names(ranking)[0]);
		// After a save no menu row is highlighted.
		assertEquals(-1, GameDriver.highlightY());

		name = finishLastLevel(800);
		ranking.commandAction(cancel, name);
		GameDriver.waitFor(() -> GameDriver.current() == canvas);
		// Cancel returns to the main menu, highlighting row 0 at y 29.
		assertEquals(29, GameDriver.highlightY());
		// The cancelled 800 takes no place, so the second slot still holds 0.
		assertEquals(0, RankingRulesTest.scores(ranking)[1]);
	}
}
