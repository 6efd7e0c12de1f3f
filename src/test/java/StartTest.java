import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void logoThenSplashThenMainMenu() {
		GameCanvas canvas = GameDriver.start();
		GameDriver.waitFor(() -> canvas.gameState == 2);
		assertFalse(TransitionEffect.getInstance().isFinished());
		GameDriver.waitFor(() -> canvas.gameState == 0);
		assertEquals(208, GameDriver.frame().getWidth());
	}
}
