/*
 * Paints full-screen black wipe effects for screen changes, one step per call to draw. getInstance
 * hands out one shared object; start, through setup, picks an effect number 0 to 16 in phase and
 * sets its limits and speeds. Each later draw moves clipX or clipY by a speed that itself rises by
 * one, sets a clip rectangle and fills the screen black through it. When the moving edge has
 * reached its limit, that draw paints nothing and sets phase to -1, which isFinished reports. mode
 * 2 selects drawPhaseB, any other mode drawPhaseA, which hands effects 11 to 16 to drawPhaseB.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 畫面轉場效果
 * 基於簡單狀態機實作各種畫面切換動畫
 */
public class ScreenTransition {
    // 單例模式 (Singleton)
    private static ScreenTransition instance;
    
    // 動畫模式 (2 時使用 drawPhaseB，其餘使用 drawPhaseA)
    private byte mode;
    
    // 動畫階段 (如 0~16)
    private int phase;
    
    // 裁切區域變數
    private int limitX, clipX;
    /**
     * clipX and clipY hold the moving edge of the current effect. limitX and limitY hold the value
     * where it stops, or the size of one band: effect 15 uses limitY as strip height and limitX as
     * end, and effect 16 the reverse.
     */
    private int limitY, clipY;
    
    // 速度變數
    private int speedX, speedY;
    
    // 特殊切片數量
    private int stripCountX, stripCountY;

    // 螢幕解析度常數
    private final int screenWidth = 240;
    /**
     * All effects assume a 240 by 320 screen; the band sizes in setup (30 and 40, eight strips of
     * each) divide these sizes evenly.
     */
    private final int screenHeight = 320;

    private ScreenTransition() {
        // -1 marks the idle state: isFinished() returns true and no effect draws for it, so
        // nothing is painted until start() runs.
        phase = -1; // 預設無動畫
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards, so
     * effect state carries over between callers.
     */
    public static ScreenTransition getInstance() {
        if (instance == null) instance = new ScreenTransition();
        return instance;
    }

    /**
     * 開始場景效果
     * @param specificPhase 指定效果，0~16 時採用，否則隨機
     * @param mode 模式
     */
    public void start(int specificPhase, byte mode) {
        // Only resets the effect state; painting starts with the next draw call, and calling start
        // during a running effect replaces it.
        setup(specificPhase, mode);
    }

    /**
     * 初始化動畫參數
     */
    private void setup(int specificPhase, byte mode) {
        // draw reads this field on every call to choose between drawPhaseB and drawPhaseA.
        this.mode = mode;
        
        // 如果指定效果不在範圍內，隨機選一個
        if (specificPhase < 0 || specificPhase > 16) {
            // Any number below 0 or above 16, such as -1, leaves the choice to
            // GameUtil.randomInt(0, 2).
            phase = GameUtil.randomInt(0, 2);
        } else {
            phase = specificPhase;
        }

        // 根據不同階段初始化變數
        switch (phase) {
            // Each draw adds the speed and then raises it by one, so here clipX runs 3, 7, 12, 18,
            // 25, 33, and the seventh call finds it past 30 and ends the effect.
            case 0: // 垂直長條左右移動 (Vertical bars left-right)
                limitX = 30; clipX = 0; limitY = 0; clipY = 0;
                speedX = 3;
                break;
            // Mirrors case 0 on the vertical axis with 40-pixel bands: clipY runs 4, 9, 15, 22,
            // 30, 39, 49 before the end test stops it.
            case 1: // 水平長條上下移動 (Horizontal bars up-down)
                limitY = 40; clipY = 0; clipX = 0; limitX = 0;
                speedY = 4;
                break;
            // Both axes move at once, but only clipY decides when this effect ends.
            case 2: // 棋盤遮蔽
                limitX = 30; limitY = 40; clipX = 0; clipY = 0;
                speedX = 3; speedY = 4;
                break;
            case 3: // 從外往內擴張
            case 4: // 從內往外縮小
                // mode 1 starts the window at full screen size for the shrinking forms in
                // drawPhaseA, which run only while clipX is above 0; other modes start at 0 for
                // the growing forms in drawPhaseB.
                if (mode == 1) { clipX = 240; clipY = 320; } 
                else { clipX = 0; clipY = 0; }
                speedX = 4; speedY = 4;
                break;
            case 5: // 向左水平推 ->
            case 6: // 向右水平推 <- (方向由 draw 內邏輯決定，這裡只需初始化 clipX)
                clipX = 0;
                speedX = 12;
                break;
            // Speed 16 suits the 320-pixel height: clipY runs 16, 33, 51 and onward.
            case 7: // 向上垂直推
            case 8: // 向下垂直推
                clipY = 0;
                speedY = 16;
                break;
            // These stop at 160, half the height, because the edges move from top and bottom
            // together.
            case 9: // 從中間水平開啟
            case 10: // 往中間關閉
                clipY = 0;
                speedY = 8;
                break;
            case 11: // 兩邊向中間閉合
            case 12: // 中間向兩邊展開
                // limitX 120 is half the width, where the two side bars meet.
                clipX = 0;
                limitX = 120;
                speedX = 8;
                break;
            case 13: // 十字遮蔽
            case 14: // 四角遮蔽
                clipX = 0; clipY = 0;
                // The limits are the screen centre point (120, 160), which the cross and corner
                // shapes grow from or towards.
                limitX = 120; limitY = 160;
                speedX = 11; speedY = 13;
                break;
            case 15: // 水平切條交錯
                clipX = 0; limitX = 240; limitY = 40;
                stripCountX = 8; // 分8份
                speedX = 16;
                break;
            case 16: // 垂直切條交錯
                clipY = 0; limitY = 320; limitX = 30;
                // Eight strips 30 pixels wide fill the 240-pixel width, each growing through the
                // full 320 height.
                stripCountY = 8;
                speedY = 16;
                break;
        }
    }

    // mode 不為 2 時的轉場繪製
    private void drawPhaseA(Graphics g) {
        // Each case tests its limit before moving, so the call that finds the limit reached paints
        // nothing and only sets phase to -1; the effect ends one call after its last painted
        // frame.
        switch (phase) {
            case 0: // 左右夾擊
                if (clipX < limitX) {
                    clipX += speedX++;
                    for (int i = screenWidth / limitX; i >= 0; i--) {
                        // The width limitX - clipX makes the black part of each 30-pixel column
                        // shrink as clipX grows, so the screen opens in vertical slits.
                        g.setClip(i * limitX, 0, (limitX - clipX), screenHeight);
                        fillBlack(g);
                    }
                } else phase = -1;
                break;
            case 1: // 上下夾擊
                if (clipY < limitY) {
                    clipY += speedY++;
                    for (int i = screenHeight / limitY; i >= 0; i--) {
                        g.setClip(0, i * limitY, screenWidth, (limitY - clipY));
                        fillBlack(g);
                    }
                } else phase = -1;
                break;
            case 2: // 棋盤縮小
                if (clipY < limitY) {
                    clipY += speedY++; clipX += speedX++;
                    for (int y = screenWidth / limitX; y >= 0; y--) {
                        for (int x = screenHeight / limitY; x >= 0; x--) {
                            g.setClip(x * limitX, y * limitY, limitX - clipX, limitY - clipY);
                            fillBlack(g);
                        }
                    }
                } else phase = -1;
                break;
            case 3: // 黑幕縮小 (Close)
                if (clipX > 0) {
                    clipX -= speedX++;
                    // clipY is scaled from clipX so the open window keeps the screen shape; for
                    // clipX 236, clipY is 314, the side bands are 2 pixels wide and the top and
                    // bottom bands 3 high.
                    clipY = clipX * screenHeight / screenWidth; // 保持比例
                    int w = (screenWidth - clipX) >> 1;
                    int h = (screenHeight - clipY) >> 1;
                    g.setClip(0, 0, w, screenHeight); fillBlack(g);
                    g.setClip(screenWidth - w, 0, w, screenHeight); fillBlack(g);
                    g.setClip(0, 0, screenWidth, h); fillBlack(g);
                    g.setClip(0, screenHeight - h, screenWidth, h); fillBlack(g);
                } else phase = -1;
                break;
            case 4: // 黑幕放大 (Open)
                if (clipX > 0) {
                    clipX -= speedX++;
                    clipY = clipX * screenHeight / screenWidth;
                    // Fills only a centred clipX by clipY box, so the black box shrinks and the
                    // scene shows around it.
                    g.setClip((screenWidth - clipX) >> 1, (screenHeight - clipY) >> 1, clipX, clipY);
                    fillBlack(g);
                } else phase = -1;
                break;
            case 5: // 向左推 ->
                if (clipX < screenWidth) {
                    clipX += speedX++;
                    // Black stays only right of clipX, so the scene is uncovered from the left
                    // edge.
                    g.setClip(clipX, 0, screenWidth - clipX, screenHeight);
                    fillBlack(g);
                } else phase = -1;
                break;
            case 6: // 向右推 <-
                if (clipX < screenWidth) {
                    clipX += speedX++;
                    g.setClip(0, 0, screenWidth - clipX, screenHeight);
                    fillBlack(g);
                } else phase = -1;
                break;
            case 7: // 從下往上: (Clip from bottom)
                if (clipY < screenHeight) {
                    clipY += speedY++;
                    // Black stays only below clipY, so the scene is uncovered from the top down.
                    g.setClip(0, clipY, screenWidth, screenHeight - clipY);
                    fillBlack(g);
                } else phase = -1;
                break;
            case 8: // 從上往下
                if (clipY < screenHeight) {
                    clipY += speedY++;
                    g.setClip(0, 0, screenWidth, screenHeight - clipY);
                    fillBlack(g);
                } else phase = -1;
                break;
            case 9: // 上下縮小成中間線
                if (clipY < screenHeight / 2) {
                    clipY += speedY++;
                    // The black band spans clipY to screenHeight - clipY, narrowing towards the
                    // middle row from both edges at once.
                    g.setClip(0, clipY, screenWidth, screenHeight - (clipY << 1)); fillBlack(g);
                } else phase = -1;
                break;
            case 10: // 中間線擴張成全黑
                if (clipY < screenHeight / 2) {
                    clipY += speedY++;
                    g.setClip(0, 0, screenWidth, clipY); fillBlack(g);
                    g.setClip(0, screenHeight - clipY, screenWidth, clipY); fillBlack(g);
                } else phase = -1;
                break;
            default: // 11~16 只有擴張的畫法，任何模式都用它
                drawPhaseB(g);
        }
    }

    // mode 為 2 時的轉場繪製
    private void drawPhaseB(Graphics g) {
        // Every case here makes its black areas grow as clipX or clipY rise.
        switch (phase) {
            case 0: // 左右打開
                if (clipX < limitX) {
                    clipX += speedX++;
                    for (int i = screenWidth / limitX; i >= 0; i--) {
                        g.setClip(i * limitX, 0, clipX, screenHeight); fillBlack(g);
                    }
                } else phase = -1;
                break;
            case 1: // 上下打開
                if (clipY < limitY) {
                    clipY += speedY++;
                    for (int i = screenHeight / limitY; i >= 0; i--) {
                        g.setClip(0, i * limitY, screenWidth, clipY); fillBlack(g);
                    }
                } else phase = -1;
                break;
            case 2: // 棋盤擴張
                if (clipY < limitY) {
                    clipY += speedY++; clipX += speedX++;
                    for (int y = screenWidth / limitX; y >= 0; y--) {
                        for (int x = screenHeight / limitY; x >= 0; x--) {
                            g.setClip(x * limitX, y * limitY, clipX, clipY); fillBlack(g);
                        }
                    }
                } else phase = -1;
                break;
            case 3: // 中心 -> 往外擴張
                // This test uses <= where its neighbours use <, so it still paints on a call where
                // clipX equals 240 exactly.
                if (clipX <= screenWidth) {
                    clipX += speedX++; clipY = clipX * screenHeight / screenWidth;
                    g.setClip((screenWidth - clipX) >> 1, (screenHeight - clipY) >> 1, clipX, clipY);
                    fillBlack(g);
                } else phase = -1;
                break;
            case 4: // 四周 -> 往中心合
                if (clipX < screenWidth) {
                    clipX += speedX++; clipY = clipX * screenHeight / screenWidth;
                    // w and h are the edge bands left outside a centred clipX by clipY window, so
                    // the black border thickens inward as clipX grows.
                    int w = (screenWidth - clipX) >> 1, h = (screenHeight - clipY) >> 1;
                    g.setClip(0, 0, w, screenHeight); fillBlack(g);
                    g.setClip(screenWidth - w, 0, w, screenHeight); fillBlack(g);
                    g.setClip(0, 0, screenWidth, h); fillBlack(g);
                    g.setClip(0, screenHeight - h, screenWidth, h); fillBlack(g);
                } else phase = -1;
                break;
            case 5: // 左 -> 往右推
                if (clipX < screenWidth) {
                    clipX += speedX++;
                    g.setClip(0, 0, clipX, screenHeight); fillBlack(g);
                } else phase = -1;
                break;
            case 6: // 右 -> 往左推
                if (clipX < screenWidth) {
                    clipX += speedX++;
                    g.setClip(clipX, 0, screenWidth - clipX, screenHeight); fillBlack(g);
                } else phase = -1;
                break;
            case 7: // 上 -> 下拉
                if (clipY < screenHeight) {
                    clipY += speedY++;
                    g.setClip(0, 0, screenWidth, clipY); fillBlack(g);
                } else phase = -1;
                break;
            case 8: // 下 -> 上推
                if (clipY < screenHeight) {
                    clipY += speedY++;
                    g.setClip(0, screenHeight - clipY, screenWidth, clipY); fillBlack(g);
                } else phase = -1;
                break;
            case 9: // 上下往中間合
                if (clipY < screenHeight / 2) {
                    clipY += speedY++;
                    g.setClip(0, 0, screenWidth, clipY); fillBlack(g);
                    g.setClip(0, screenHeight - clipY, screenWidth, clipY); fillBlack(g);
                } else phase = -1;
                break;
            case 10: // 0 -> 中間展開
                if (clipY < screenHeight / 2) {
                    clipY += speedY++;
                    // Starts at the middle row, y = 160, and extends clipY both ways, giving a
                    // band 2 * clipY high.
                    g.setClip(0, screenHeight / 2 - clipY, screenWidth, clipY << 1); fillBlack(g);
                } else phase = -1;
                break;
            case 11: // 左右兩邊往中間關閉 (Closing)
                if (clipX < limitX) {
                    clipX += speedX++;
                    g.setClip(0, 0, clipX, screenHeight); fillBlack(g);
                    g.setClip(screenWidth - clipX, 0, clipX, screenHeight); fillBlack(g);
                } else phase = -1;
                break;
            case 12: // 中間往左右兩邊展開
                if (clipX < limitX) {
                    clipX += speedX++;
                    // The band starts at limitX - clipX and is twice clipX wide, so it stays
                    // centred on x = 120.
                    g.setClip(limitX - clipX, 0, clipX << 1, screenHeight); fillBlack(g);
                } else phase = -1;
                break;
            case 13: // 十字擴張
                if (clipY < limitY) {
                    clipY += speedY++; clipX += speedX++;
                    // First a full-width band centred on y = 160, then upper and lower arms 2 *
                    // clipX wide around x = 120, each reaching from a screen edge to that band.
                    g.setClip(0, limitY - clipY, screenWidth, clipY << 1); fillBlack(g);
                    g.setClip(limitX - clipX, 0, clipX << 1, limitY - clipY); fillBlack(g);
                    g.setClip(limitX - clipX, limitY + clipY, clipX << 1, limitY - clipY); fillBlack(g);
                } else phase = -1;
                break;
            case 14: // 四角擴張
                // Only clipY decides when this effect ends: it has the farther limit, so clipX is
                // past its own by then.
                if (clipY < limitY) {
                    clipY += speedY++; clipX += speedX++;
                    g.setClip(0, 0, clipX, clipY); fillBlack(g);
                    g.setClip(0, screenHeight - clipY, clipX, clipY); fillBlack(g);
                    g.setClip(screenWidth - clipX, 0, clipX, clipY); fillBlack(g);
                    g.setClip(screenWidth - clipX, screenHeight - clipY, clipX, clipY); fillBlack(g);
                } else phase = -1;
                break;
            case 15: // 條狀左右交錯
                if (clipX < limitX) {
                    clipX += speedX++;
                    // i counts 7 down to 0; strip i covers rows i * 40 to i * 40 + 40, even strips
                    // growing from the left edge and odd ones from the right.
                    for (int i = stripCountX; --i >= 0;) {
                        if ((i & 1) == 0) { g.setClip(0, i * limitY, clipX, limitY); fillBlack(g); }
                        else { g.setClip(screenWidth - clipX, i * limitY, clipX, limitY); fillBlack(g); }
                    }
                } else phase = -1;
                break;
            case 16: // 條狀上下交錯
                if (clipY < limitY) {
                    clipY += speedY++;
                    for (int i = stripCountY; --i >= 0;) {
                        // Even columns grow down from the top and odd ones up from limitY, the
                        // bottom edge; column i starts at x = i * 30.
                        if ((i & 1) == 0) { g.setClip(i * limitX, 0, limitX, clipY); fillBlack(g); }
                        else { g.setClip(i * limitX, limitY - clipY, limitX, clipY); fillBlack(g); }
                    }
                } else phase = -1;
                break;
        }
    }

    /**
     * 繪製轉場動畫
     */
    public void draw(Graphics g) {
        // The clip rectangle set by the last fill stays on g after this returns; draw does not
        // reset it.
        if (mode == 2) drawPhaseB(g);
        else drawPhaseA(g);
    }

    /**
     * Turns true on the call after the last painted frame, because the limit test itself sets
     * phase to -1.
     */
    public boolean isFinished() {
        return phase == -1;
    }
    
    /**
     * Always fills the whole 240 by 320 screen; the clip set just before each call limits what
     * actually turns black.
     */
    private void fillBlack(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }
}
