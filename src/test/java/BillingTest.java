/*
 * Drives level-end and life purchases through the SMS billing prompt, checking the order code
 * offered and where each answer leads. A left-soft-key purchase is refused unless PaidGateway
 * serves the sms scheme, and only aPaidNextLevelLoads registers it.
 */
import static org.junit.Assert.*;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

public class BillingTest {
	/**
	 * Every instance shares the one running canvas, returned to the main menu.
	 */
	private final GameCanvas canvas = GameDriver.mainMenu();

	private void passLevel() {
		GameDriver.newGame();
		GameDriver.withoutPolice();
		// Deactivating every pickup ends the level as the last bag does, which opens the
		// next-level offer with code 01.
		for (int i = 0; i < canvas.items.sprites.size(); i++) {
			((GameItem) canvas.items.sprites.elementAt(i)).deactivate();
		}
		GameDriver.waitFor(() -> SmsBilling.getInstance().isActive());
		assertEquals("01", SmsBilling.getInstance().getOrderCode());
	}

	@Test
	public void theRefusedNextLevelStaysAndBackReturnsToTheMainMenu() {
		passLevel();
		// The refused purchase keeps level 1 and the pass state, and the offer comes back.
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertEquals(1, canvas.level);
		assertEquals(canvas.passState, canvas.gameState);
		GameDriver.waitFor(() -> SmsBilling.getInstance().isActive());
		// The right soft key declines, which leaves for the main menu with no prompt open.
		GameDriver.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, canvas.gameState);
		assertFalse(SmsBilling.getInstance().isActive());
	}

	@Test
	public void aPaidNextLevelLoads() {
		PaidGateway gateway = new PaidGateway();
		// The finally block unregisters the gateway even on failure, so later tests see a refused
		// purchase again.
		ImplFactory.registerGCF("sms", gateway);
		try {
			passLevel();
			GameDriver.press(GameDriver.SOFT_LEFT);
		} finally {
			ImplFactory.unregistedGCF("sms", gateway);
		}
		// sent holds the payload text the game passed to the message.
		assertEquals("YXNOFILEPM10", gateway.sent);
		assertEquals(2, canvas.level);
		GameDriver.waitFor(() -> canvas.gameState == 3 && !canvas.messageBox.hasLines());
		// Level 2 is three seconds shorter: 180 - 3 = 177. The delta allows for one tick already
		// counted.
		assertEquals(177, canvas.timeLeft, 1);
	}

	@Test
	public void key7OffersALifeThatIsRefused() {
		GameDriver.newGame();
		// Key 7 offers a life with code 07. Refusing it leaves 3 lives and play going on.
		GameDriver.press('7');
		assertTrue(SmsBilling.getInstance().isActive());
		assertEquals("07", SmsBilling.getInstance().getOrderCode());
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertFalse(SmsBilling.getInstance().isActive());
		assertEquals(3, canvas.lives);
		assertEquals(3, canvas.gameState);
	}

	@Test
	public void losingTheLastLifeOffersOneAndRefusedReturnsToTheMainMenu() {
		GameDriver.newGame();
		GameDriver.withoutPolice();
		canvas.lives = 1;
		// One life and one second left make the clock run out on the last life.
		canvas.timeLeft = 1;
		GameDriver.waitFor(() -> SmsBilling.getInstance().isActive());
		assertEquals("07", SmsBilling.getInstance().getOrderCode());
		GameDriver.press(GameDriver.SOFT_LEFT);
		// A refused life leaves 0 lives and ends in the main menu.
		assertEquals(0, canvas.lives);
		assertEquals(0, canvas.gameState);
	}

	/** A gateway that accepts every message: the only way to a paid purchase, and only here. */
	static class PaidGateway extends ConnectorAdapter {
		String sent;

		public Connection open(String name, int mode, boolean timeouts) {
			return new MessageConnection() {
				public Message newMessage(String type) {
					return new TextMessage() {
						// The address is ignored. Only the payload text is recorded.
						public void setAddress(String address) {
						}

						public void setPayloadText(String text) {
							sent = text;
						}
					};
				}

				// send returns normally, which the game takes as a paid order, since the level
				// advances.
				public void send(Message message) {
				}

				public void close() {
				}
			};
		}
	}
}
