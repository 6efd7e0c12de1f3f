import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {
	@Test
	public void logoThenSplashThenMainMenu() {
		GameCanvas canvas = GameDriver.start();
		assertEquals("the logo", 30, canvas.gameState);
		GameDriver.waitFor(() -> canvas.gameState == 2);
		GameDriver.waitFor(() -> canvas.gameState == 0);
		GameDriver.mainMenu();
		assertEquals("the main menu, first row", 29, GameDriver.highlightY());
		// The window may paint a new canvas before its loop has loaded the logo.
		new GameCanvas().paint(Image.createImage(208, 208).getGraphics());
	}
}
