/*
 * Draws full-screen transition wipes on a 208 by 208 screen. Each frame it fills black through one
 * or more clip rectangles whose size comes from an offset. start picks one of 17 wipes (0 to 16)
 * and sets up its geometry. Each later paint call advances the offset by the current speed and
 * then raises the speed by one, so the wipe speeds up. When a wipe's end test fails, state becomes
 * -1 and isFinished reports true. mode 2 sends every wipe to paintTransitionB; any other mode
 * draws wipes 0 to 10 with the variants in paintTransitionA. paint leaves the Graphics clip and
 * colour as it last set them.
 */
import javax.microedition.lcdui.Graphics;

public class TransitionEffect {
	/**
	 * Besides choosing the painter in paint, mode 1 makes wipes 3 and 4 start at full screen size
	 * in setup.
	 */
	private byte mode;
	/**
	 * Selects the wipe; -1 means idle, both before the first start and after a wipe finishes.
	 */
	private int state;
	
	/**
	 * setup assigns only the fields its wipe reads; the rest keep values from earlier wipes.
	 */
	private int cellWidth, offsetX;
	private int cellHeight, offsetY;
	private int speedX, speedY;
	private int rowCount, columnCount;
	
	private final int screenWidth = 208;
	private final int screenHeight = 208;
	
	private static TransitionEffect instance;

	private TransitionEffect() {
		state = -1;
	}
	
	/**
	 * A single shared instance, so calling start replaces whatever wipe is running.
	 */
	public static TransitionEffect getInstance() {
		if (instance == null) {
			instance = new TransitionEffect();
		}
		return instance;
	}
	
	public void start(int state, byte mode) {
		setup(state, mode);
	}
	
	private void setup(int state, byte mode) {
		this.mode = mode;
		// A requested state from 0 to 16 is taken; for any other value GameUtil.randomInt(0, 2)
		// picks it instead.
		if (state >= 0 && state <= 16) {			
			this.state = state;
		} else {
			this.state = GameUtil.randomInt(0, 2);
		}
		
		// Worked example for wipe 0: speed 3 gives offsets 3, 7, 12, 18, 25, 33, so the sixth
		// frame passes the 26-pixel cell width and the seventh paint call ends it.
		switch (this.state) {
		case 0:
			cellWidth = 26;
			offsetX = 0;
			cellHeight = 0;
			offsetY = 0;
			speedX = 3;
			break;
		case 1:
			cellHeight = 26;
			offsetY = 0;
			offsetX = 0;
			cellWidth = 0;
			speedY = 3;
			break;
		case 2:
			cellWidth = 26;
			cellHeight = 26;
			offsetX = 0;
			offsetY = 0;
			speedX = 3;
			speedY = 3;
			break;
		case 3:
		case 4:
			// paintTransitionA shrinks wipes 3 and 4 from 208 toward 0, while paintTransitionB
			// grows them from 0, so these start values only suit the painter the mode selects.
			if (mode == 1) {
				offsetX = screenWidth;
				offsetY = screenHeight;
			} else {
				offsetX = 0;
				offsetY = 0;
			}
			speedX = 4;
			speedY = 4;
			break;
		case 5:
		case 6:
			offsetX = 0;
			speedX = 12;
			break;
		case 7:
		case 8:
			offsetY = 0;
			speedY = 16;
			break;
		case 9:
		case 10:
			offsetY = 0;
			speedY = 8;
			break;
		case 11:
		case 12:
			offsetX = 0;
			cellWidth = 104;
			speedX = 8;
			break;
		case 13:
		case 14:
			offsetX = 0;
			offsetY = 0;
			cellWidth = 104;
			cellHeight = 104;
			speedX = 11;
			speedY = 13;
			break;
		case 15:
			offsetX = 0;
			cellWidth = 208;
			cellHeight = 26;
			rowCount = 8;
			speedX = 16;
			break;
		case 16:
			offsetY = 0;
			cellHeight = 208;
			cellWidth = 26;
			columnCount = 8;
			speedY = 16;
			break;
		}
	}

	private void paintTransitionA(Graphics g) {
		switch (state) {
		case 0:
			if (offsetX < cellWidth) {
				offsetX += speedX++;
				
				// 208 / 26 = 8, so i runs from 8 down to 0 and covers nine 26-pixel columns.
				for (int i = screenWidth / cellWidth; i >= 0; --i) {					
					g.setClip(i * cellWidth, 0, cellWidth - offsetX, screenHeight);
					
					fillBlack(g);
				}
			} else {
				state = -1;
			}
			break;

		case 1:
			if (offsetY < cellHeight) {
				offsetY += speedY++;
				
				for (int i = screenHeight / cellHeight; i >= 0; --i) {					
					g.setClip(0, i * cellHeight, screenWidth, cellHeight - offsetY);
					
					fillBlack(g);
				}
			} else {
				state = -1;
			}
			break;
			
		case 2:
			if (offsetY < cellHeight) {
				offsetY += speedY++;
				offsetX += speedX++;
				
				for (int i = screenWidth / cellWidth; i >= 0; --i) {					
					for (int j = screenHeight / cellHeight; j >= 0; --j) {
						// Every cell shrinks from its bottom-right corner as both offsets grow
						// together.
						g.setClip(j * cellWidth, i * cellHeight, cellWidth - offsetX, cellHeight - offsetY);
						
						fillBlack(g);
					}
				}
			} else {
				state = -1;
			}
			break;
			
		case 3:
			if (offsetX > 0) {
				offsetX -= speedX++;
				// The screen is square, so offsetY equals offsetX and the box keeps the screen's
				// shape.
				offsetY = screenWidth * offsetX / screenHeight;
				
				// x and y are the margins on each side of a centred offsetX by offsetY box; the
				// four strips fill those margins.
				int x = (screenWidth - offsetX) >> 1;
				int y = (screenHeight - offsetY) >> 1;
				
				g.setClip(0, 0, x, screenHeight);				
				fillBlack(g);
				
				g.setClip(screenWidth - x, 0, x, screenHeight);				
				fillBlack(g);
				
				g.setClip(0, 0, screenWidth, y);				
				fillBlack(g);
				
				g.setClip(0, screenHeight - y, screenWidth, y);				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 4:
			if (offsetX > 0) {
				offsetX -= speedX++;
				offsetY = screenWidth * offsetX / screenHeight;
				
				int x = (screenWidth - offsetX) >> 1;
				int y = (screenHeight - offsetY) >> 1;
				
				// Only the centred box is filled, and it shrinks toward the middle.
				g.setClip(x, y, offsetX, offsetY);				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 5:
			if (offsetX < screenWidth) {
				offsetX += speedX++;
				
				g.setClip(offsetX, 0, screenWidth - offsetX, screenHeight);
				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 6:
			if (offsetX < screenWidth) {
				offsetX += speedX++;
				
				g.setClip(0, 0, screenWidth - offsetX, screenHeight);
				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 7:
			if (offsetY < screenHeight) {
				offsetY += speedY++;
				
				g.setClip(0, offsetY, screenWidth, screenHeight - offsetY);
				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 8:
			if (offsetY < screenHeight) {
				offsetY += speedY++;
				
				g.setClip(0, 0, screenWidth, screenHeight - offsetY);
				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 9:
			if (offsetY < (screenHeight >> 1)) {
				offsetY += speedY++;
				
				// A middle band shrinks evenly from top and bottom until offsetY reaches half the
				// height.
				g.setClip(0, offsetY, screenWidth, screenHeight - (offsetY << 1));
				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 10:
			if (offsetY < (screenHeight >> 1)) {
				offsetY += speedY++;
				
				g.setClip(0, 0, screenWidth, offsetY);
				
				fillBlack(g);
				
				g.setClip(0, screenHeight - offsetY, screenWidth, offsetY);
				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		// Wipes 11 to 16 have only the growing form, so they run it in every mode.
		default:
			// Wipes 11 to 16 have only the growing form, so they run it in every mode.
			paintTransitionB(g);
		}
	}
	
	private void paintTransitionB(Graphics g) {
		switch (state) {
		case 0:
			if (offsetX < cellWidth) {
				offsetX += speedX++;
				
				for (int i = screenWidth / cellWidth; i >= 0; --i) {					
					g.setClip(i * cellWidth, 0, offsetX, screenHeight);
					
					fillBlack(g);
				}
			} else {
				state = -1;
			}
			break;

		case 1:
			if (offsetY < cellHeight) {
				offsetY += speedY++;
				
				for (int i = screenHeight / cellHeight; i >= 0; --i) {					
					g.setClip(0, i * cellHeight, screenWidth, offsetY);
					
					fillBlack(g);
				}
			} else {
				state = -1;
			}
			break;
			
		case 2:
			if (offsetY < cellHeight) {
				offsetY += speedY++;
				offsetX += speedX++;
				
				for (int i = screenWidth / cellWidth; i >= 0; --i) {					
					for (int j = screenHeight / cellHeight; j >= 0; --j) {
						g.setClip(j * cellWidth, i * cellHeight, offsetX, offsetY);
						
						fillBlack(g);
					}
				}
			} else {
				state = -1;
			}
			break;
			
		case 3:
			// With <= the check passes once more when offsetX equals exactly 208.
			if (offsetX <= screenWidth) {
				offsetX += speedX++;
				offsetY = screenWidth * offsetX / screenHeight;
				
				int x = (screenWidth - offsetX) >> 1;
				int y = (screenHeight - offsetY) >> 1;
				
				// The centred box grows from nothing until it covers the screen.
				g.setClip(x, y, offsetX, offsetY);				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 4:
			if (offsetX < screenWidth) {
				offsetX += speedX++;
				offsetY = screenWidth * offsetX / screenHeight;
				
				int x = (screenWidth - offsetX) >> 1;
				int y = (screenHeight - offsetY) >> 1;
				
				// The four margin strips shrink as the centred box they surround grows.
				g.setClip(0, 0, x, screenHeight);				
				fillBlack(g);
				
				g.setClip(screenWidth - x, 0, x, screenHeight);				
				fillBlack(g);
				
				g.setClip(0, 0, screenWidth, y);				
				fillBlack(g);
				
				g.setClip(0, screenHeight - y, screenWidth, y);				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 5:
			if (offsetX < screenWidth) {
				offsetX += speedX++;
				
				g.setClip(0, 0, offsetX, screenHeight);
				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 6:
			if (offsetX < screenWidth) {
				offsetX += speedX++;
				
				g.setClip(offsetX, 0, screenWidth - offsetX, screenHeight);
				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 7:
			if (offsetY < screenHeight) {
				offsetY += speedY++;
				
				g.setClip(0, 0, screenWidth, offsetY);
				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 8:
			if (offsetY < screenHeight) {
				offsetY += speedY++;
				
				g.setClip(0, screenHeight - offsetY, screenWidth, offsetY);
				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 9:
			if (offsetY < (screenHeight >> 1)) {
				offsetY += speedY++;
				
				g.setClip(0, 0, screenWidth, offsetY);
				
				fillBlack(g);
				
				g.setClip(0, screenHeight - offsetY, screenWidth, offsetY);
				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 10:
			if (offsetY < (screenHeight >> 1)) {
				offsetY += speedY++;
				
				g.setClip(0, (screenHeight >> 1) - offsetY, screenWidth, offsetY << 1);
				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 11:
			if (offsetX < cellWidth) {
				offsetX += speedX++;
				
				// With cellWidth 104 the two side bands meet in the middle.
				g.setClip(0, 0, offsetX, screenHeight);				
				fillBlack(g);
				
				g.setClip(screenWidth - offsetX, 0, offsetX, screenHeight);				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 12:
			if (offsetX < cellWidth) {
				offsetX += speedX++;
				
				// One band grows outward from the centre line x = 104, offsetX pixels each way.
				g.setClip(cellWidth - offsetX, 0, offsetX << 1, screenHeight);				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 13:
			if (offsetY < cellHeight) {

				offsetY += speedY++;
				offsetX += speedX++;
				
				// Draws a black cross growing from the centre: a horizontal band 2 * offsetY tall
				// plus vertical pieces above and below it. The end test uses offsetY, whose speed
				// is 13, giving offsets 13, 27, 42, 58, 75, 93, 112.
				g.setClip(0, cellHeight - offsetY, screenWidth, offsetY << 1);				
				fillBlack(g);
								
				g.setClip(cellWidth - offsetX, 0, offsetX << 1, cellHeight - offsetY);				
				fillBlack(g);
				
				g.setClip(cellWidth - offsetX, cellHeight + offsetY, offsetX << 1, cellHeight - offsetY);				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 14:
			// The four corner blocks grow inward, and the test on offsetX alone decides when the
			// wipe ends.
			if (offsetX < cellWidth) {
				offsetY += speedY++;
				offsetX += speedX++;
				
				g.setClip(0, 0, offsetX, offsetY);				
				fillBlack(g);
				
				g.setClip(0, screenHeight - offsetY, offsetX, offsetY);				
				fillBlack(g);
				
				g.setClip(screenWidth - offsetX, 0, offsetX, offsetY);				
				fillBlack(g);
				
				g.setClip(screenWidth - offsetX, screenHeight - offsetY, offsetX, offsetY);				
				fillBlack(g);
			} else {
				state = -1;
			}
			break;
			
		case 15:
			if (offsetX < cellWidth) {
				int y;
				int x;
				
				offsetX += speedX++;
				for (int i = rowCount; --i >= 0; ) {
					// Even rows fill from the left and odd rows from the right, giving an
					// interleaved wipe; speed 16 reaches 231 past the 208 width on the eleventh
					// frame.
					if ((i & 1) == 0) {
						x = 0;
						y = i * cellHeight;
						
						g.setClip(x, y, offsetX, cellHeight);
						
						fillBlack(g);
					} else {
						x = screenWidth - offsetX;
						y = i * cellHeight;
						
						g.setClip(x, y, offsetX, cellHeight);
						
						fillBlack(g);
					}
				}
			} else {
				state = -1;
			}
			break;
			
		case 16:
			if (offsetY < cellHeight) {
				int y;
				int x;
				
				offsetY += speedY++;
				for (int i = columnCount; --i >= 0; ) {
					// Even columns fill from the top and odd columns from the bottom edge upward.
					if ((i & 1) == 0) {
						x = i * cellWidth;
						y = 0;
						
						g.setClip(x, y, cellWidth, offsetY);
						
						fillBlack(g);
					} else {
						x = i * cellWidth;
						y = cellHeight - offsetY;
						
						g.setClip(x, y, cellWidth, offsetY);
						
						fillBlack(g);
					}
				}
			} else {
				state = -1;
			}
			break;
			
		}		
	}
	
	public void paint(Graphics g) {
		if (mode == 2) {
			paintTransitionB(g);
		} else {
			paintTransitionA(g);
		}
	}
	
	public boolean isFinished() {
		return state == -1;
	}
	
	/**
	 * The clip set just before this call limits the full-screen fill to that region.
	 */
	private void fillBlack(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
	}
}
