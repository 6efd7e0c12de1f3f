/*
 * Choosing exit, reached by wrapping UP from the first main-menu row, must end the loop and
 * destroy the MIDlet.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitFromTheMainMenuEndsTheLoopAndDestroysTheMidlet() {
		GameDriver.mainMenu();
		GameDriver.press(GameDriver.UP);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
	}
}
