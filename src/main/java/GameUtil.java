/*
 * Static helpers for the 208 by 208 screen: rectangle overlap, resource image loading, centred
 * text layout, clipped image drawing, bounded random integers, and a timed wait on a monitor. The
 * text helpers share maxLineWidth so a block of lines can be centred by its widest line. sleep
 * waits on the given object, so a notify on that object ends the wait early.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUtil {
	public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static final Random random = new Random();

	/**
	 * 两个矩形是否相交
	 */
	public static final boolean rectsIntersect(int x1, int y1, int w1, int h1,
			int x2, int y2, int w2, int h2) {
		// Edges are inclusive, so touching rectangles count: (0,0,10,10) and (10,0,5,5) meet
		// because 0+10>=10.
		if (x1 + w1 >= x2 && x1 <= x2 + w2 && y1 + h1 >= y2 && y1 <= y2 + h2)
			return true;
		return false;
	}

	/**
	 * 载入图片.
	 * 
	 * @param fileName
	 *            图片的文件路径.
	 * @return 载入的图片, 失败时为 null.
	 */
	public static Image loadImage(String fileName) {
		Image im = null;
		// Cuts the first 7 characters whenever "/images" occurs, so "/images/over.png" is loaded
		// as "/over.png". The result is null if loading fails.
		if (fileName.indexOf("/images") != -1) {
			fileName = fileName.substring(7);
		}
		try {
			im = Image.createImage(fileName);
		} catch (Exception e) {
			im = null;
			e.printStackTrace();
		}
		return im;
	}

	public static void drawCenteredText(Graphics g, String[] lines, int y) {
		int lh = defaultFont.getHeight();
		g.setColor(0x00ffffff);
		g.setFont(defaultFont);
		// 208 is the screen width. All lines start at one x, so the widest line is centred.
		final int sx = (208 - GameUtil.maxLineWidth(lines, 0, lines.length,
				defaultFont)) / 2;
		// Lines are spaced one font height apart.
		for (int i = 0, j = 0; i < lines.length; i++, j++)
			g.drawString(lines[i], sx, y + j * lh, 0);
	}

	public static final void drawTextLines(Graphics g, String[] text,
			int first, int last, int y) {
		final int sx = (208 - GameUtil.maxLineWidth(text, first, last,
				defaultFont)) / 2;
		// Spreads the lines evenly between y and 208-y; for example, y=40 with 4 lines gives
		// dy=(208-80)/4=32.
		final int dy = (208 - y * 2) / (last - first);
		g.setColor(0xffffff);
		g.setFont(defaultFont);
		for (int i = first, j = 0; i < last && i < text.length; i++, j++)
			if (text[i].startsWith("T")) {
				String centred = text[i].substring(1, text[i].length());
				g.drawString(centred,
						(208 - defaultFont.stringWidth(centred)) / 2, y
								+ j * dy, 0);
			} else {
				g.drawString(text[i], sx, y + j * dy, 0);
			}
	}

	public static final void drawImageClipped(Graphics g, Image i, int x,
			int y, int x1, int y1, int w, int h) {
		g.setClip(x, y, w, h);
		// Offsets the image so that source region (x1,y1,w,h) lands at (x,y), then the clip is
		// reset to the full screen.
		g.drawImage(i, x - x1, y - y1, 0);
		g.setClip(0, 0, 208, 208);
	}

	public static final int randomInt(int min, int max) {
		// The remainder ranges over minus to plus the range size minus one, and abs folds it into
		// 0..range-1. For min 2 and max 5, the remainder is -3..3 and the result is 2..5.
		return Math.abs((random.nextInt() % (max - min + 1))) + min;
	}

	public static final int maxLineWidth(String lines[], int f, int l, Font fnt) {
		int wid = 0;

		for (int i = f; i < l && i < lines.length; i++) {
			// Lines starting with "T" are left out because drawTextLines centres them on their own.
			if (!lines[i].startsWith("T") && wid < fnt.stringWidth(lines[i]))
				wid = fnt.stringWidth(lines[i]);
		}
		// Returns 0 when no line qualifies.
		return wid;
	}

	public static void sleep(long time, Object monitor) {
		synchronized (monitor) {
			try {
				// Returns after the timeout or an earlier notify on monitor; interruption is
				// ignored.
				monitor.wait(time);
			} catch (InterruptedException ex) {
			}
		}
	}

	public final static String[] supportInfo = { "发行商:示例公司", "客服电话:",
			"000-00000000", "客服邮箱:", "support@publisher.example", "网址:wap.publisher.example", };
}
