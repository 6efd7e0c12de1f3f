import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//string format:
//"T...", it means the whole string should be in the center of screen
public class TextDialog {
	private String[] lines;

	/**
	 * Only types 1 and 3 are known; any other type leaves the current lines unchanged.
	 */
	public void setMessageByType(byte messageType) {
		switch (messageType) {
		case 1:
			lines = new String[1];
			lines[0] = "请稍候...";
			break;

		case 3:
			lines = new String[2];
			lines[0] = "时间用完！";
			lines[1] = "失去一次机会";
			break;
		}
	}
	
	public void setLines(String[] lines) {
		this.lines = lines;
	}
	
	public boolean hasLines() {
		return lines != null;
	}

	public void paint(Graphics g) {
		String[] lines = this.lines;// the game loop may clear the field while this paints
		if (lines != null) {// if there is text to deal with:
			Font font = g.getFont();
			int numLines = lines.length;// number of lines

			// calculate the height to paint the little text box
			int h = font.getHeight() * numLines + font.getHeight();
			// add 20 pixels to the widest line
			int w = GameUtil.maxLineWidth(lines, 0, lines.length, font) + 20;

			int x = (208 - w) / 2;// find the proper x-coordinate of the text box
			// The text block is centred vertically, not the box. The box is one line taller and
			// the text starts half a line down, leaving half a line of margin above and below.
			// With a line height of 12 and 2 lines: y is 92, box height 36, text starts at 98.
			int y = (208 - font.getHeight() * numLines) / 2;

			drawBox(g, x, y, w, h);
			drawLines(g, lines, y + (font.getHeight() * (numLines - lines.length + 1) / 2));
		}
	}

	private void drawBox(Graphics g, int x, int y, int w, int h) {// we just draw a simple rounded rect
		g.setColor(0);
		g.fillRoundRect(x, y, w, h, 10, 10);
		g.setColor(0xffffff);
		g.drawRoundRect(x, y, w, h, 10, 10);
	}

	public void clear() {// dismiss this text box
		lines = null;
	}

	private void drawLines(Graphics g, String[] lines, int pos) {// paint the strings
		int x0 = (208 - GameUtil.maxLineWidth(lines, 0,
				lines.length, GameUtil.defaultFont)) / 2;// calculate the initial x-coordinate
		int height = GameUtil.defaultFont.getHeight();// line height

		g.setColor(0xffffff);
		for (int i = 0, currentLine = 0; i < lines.length; currentLine++, i++) {
			// A line starting with T is centred on its own and loses that T. Other lines share
			// the left edge x0 of the widest line.
			if (lines[i].startsWith("T")) {// center this string's position
												// in the screen
				String s = lines[i].substring(1, lines[i].length());

				g.drawString(s,
						(208 - GameUtil.defaultFont.stringWidth(s)) / 2, pos
								+ (currentLine * height), 0);
			} else {
				g.drawString(lines[i], x0, pos + (currentLine * height), 0);
			}
		}
	}
}
