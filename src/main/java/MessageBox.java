import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 訊息框類別 (MessageBox)
 * 負責繪製遊戲中央的提示對話框
 */
public class MessageBox {
    // 現在持有的訊息內容 (陣列代表多行)
    private String[] lines;

    /**
     * 設定預設訊息類型
     * @param type 1:讀取中, 3:時間用完
     */
    public void setMessageType(byte type){
        // Any other type leaves the current lines unchanged.
        switch(type) {
            case 1: lines = new String[]{ "请稍候..." }; break;
            case 3: lines = new String[]{ "时间用完！", "失去一次机会" }; break;
        }
    }

    /**
     * 設定自訂訊息內容
     */
    public void setLines(String[] s) {
        // Keeps the caller's array itself, so later edits to it show on the next draw. Passing
        // null hides the box.
        lines = s;
    }

    public boolean hasMessage() {
        return lines != null;
    }

    /**
     * 繪製對話框
     */
    public void draw(Graphics g) {
        String[] lines = this.lines; // clear() may run on another thread while this draws
        if(lines != null) {
            Font f = g.getFont();
            
            // 計算對話框尺寸
            int h = f.getHeight() * lines.length + f.getHeight();
            int w = GameUtil.maxLineWidth(lines, 0, lines.length, f) + 20;
            
            // 計算置中座標 (螢幕 240x320)
            int startX = (240 - w) / 2;
            int startY = (320 - f.getHeight() * lines.length) / 2;

            // 繪製背景框
            drawBox(g, startX, startY, w, h);

            // 繪製文字
            int beginIndex = 0;
            int endIndex = lines.length;
            // With beginIndex 0 and endIndex equal to the line count, this adds half a line. For a
            // font height of 16, text starts 8 px below the box top.
            int textY = startY + (f.getHeight() * (lines.length - endIndex + beginIndex + 1) / 2);

            drawLines(g, lines, textY);
        }
    }

    /**
     * 繪製圓角矩形背景
     */
    private void drawBox(Graphics g, int x, int y, int w, int h) {
        g.setColor(0x000000); // 黑底
        g.fillRoundRect(x, y, w, h, 10, 10);
        g.setColor(0xffffff); // 白框
        g.drawRoundRect(x, y, w, h, 10, 10);
    }

    public void clear() {
        lines = null;
    }

    private void drawLines(Graphics g, String[] s, int y) {
        int x = (240 - GameUtil.maxLineWidth(s, 0, s.length, GameUtil.defaultFont)) / 2;
        int h = GameUtil.defaultFont.getHeight();

        g.setColor(0xffffff);
        int j = 0;
        for(int i = 0; i < s.length;++i) {
            String line = s[i];
            
            // 支援 "T" 標記置中
            if(line.startsWith("T")) {
                // A line that starts with "T" loses that marker and is centred on its own. All
                // other lines share one left edge.
                String content = s[i].substring(1,s[i].length());
                // Anchor 0 is treated as TOP|LEFT, so y is the top of the text.
                g.drawString(content, (240 - GameUtil.defaultFont.stringWidth(content))/2, y + j*h, 0);
            } else {
                g.drawString(s[i], x, y + j*h, 0);
            }
            j++;
        }
    }

}
