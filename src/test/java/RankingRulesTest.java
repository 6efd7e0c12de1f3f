/*
 * Checks the ranking rules by reading the screen's private names and scores arrays through
 * reflection. save enters a name as the prompt would: showNameInput, then the save command on its
 * TextBox. Each new HighScoreScreen reads the table back, so the asserts show what was stored.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class RankingRulesTest {
	private final GameCanvas canvas = GameDriver.mainMenu();

	static Object field(HighScoreScreen ranking, String name) {
		try {
			Field field = HighScoreScreen.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(ranking);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static String[] names(HighScoreScreen ranking) {
		return (String[]) field(ranking, "names");
	}

	static int[] scores(HighScoreScreen ranking) {
		return (int[]) field(ranking, "scores");
	}

	private void save(String name, int score) {
		HighScoreScreen ranking = canvas.getRankingHelper();
		ranking.showNameInput(GameMIDlet.getInstance(), canvas, score);
		TextBox box = (TextBox) field(ranking, "nameBox");
		box.setString(name);
		ranking.commandAction(new Command("保存", Command.OK, 0), box);
	}

	@Test
	public void scoresGoInRankOrderTiesBelowOlderAndSurviveInTheRecordStore() {
		save("a", 300);
		save("b", 500);
		save("c", 400);
		save("d", 400);
		HighScoreScreen reloaded = new HighScoreScreen(canvas);
		// The table ends b 500, c 400, d 400, a 300: a tie goes below the older entry. The
		// unfilled fifth slot keeps its default name and 0.
		assertArrayEquals(new String[] { "b", "c", "d", "a", "空" }, names(reloaded));
		assertArrayEquals(new int[] { 500, 400, 400, 300, 0 }, scores(reloaded));
		// A score equal to fifth place is no high score. It must beat the fifth score.
		assertFalse("equal to fifth place is no high score", reloaded.isHighScore(0));
		assertTrue(reloaded.isHighScore(1));
		// 100 beats the empty fifth slot. Then 200 pushes 100 out, leaving 500, 400, 400, 300,
		// 200.
		save("e", 100);
		save("f", 200);
		assertArrayEquals(new int[] { 500, 400, 400, 300, 200 }, scores(new HighScoreScreen(canvas)));
	}
}
