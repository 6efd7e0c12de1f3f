import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 普通士兵類別 (enemy)
 * 負責定義士兵的移動、狀態切換以及圖片渲染
 */
public class Enemy extends GameObject {
    // 靜態資源 (Static Resources)
    private static Image enemyImage1;
    private static Image enemyImage2;
    /**
     * One field shared by all enemies. render() sets it just before each drawSprite, so it always
     * matches the enemy being drawn.
     */
    private static Image currentImage; // 當前繪製的圖片

    /**
     * Set by loadImages(). update() and render() both dereference it, so loadImages() must run
     * before any enemy is updated or drawn.
     */
    private static GameCanvas game;
    // 實例變數 (Instance Variables)
    private byte frameCount = 0;    // 動畫計數器
    /**
     * The same step is used to probe the tiles ahead and to move, so a probe always looks exactly
     * one move ahead.
     */
    private int moveStep = 3;       // 移動步長 (速度)
    
    public Enemy() {}

    /**
     * 建構函式
     * @param type 士兵種類 (1 或 2)
     * @param x 出生座標 X
     * @param y 出生座標 Y
     */
    public Enemy(int type, int x, int y) {
        activate();         // 啟用物件
        // type and position are assigned after resetTick(), so these are the values that are kept.
        resetTick();
        
        this.type = type;
        posX = x;
        posY = y;

        // 根據種類設定碰撞尺寸 (Hitbox)
        switch (type) {
            // Any other type leaves width and height unchanged.
            case 1: width = 20; height = 28; break;
            case 2: width = 19; height = 33; break;
        }
    }

    /**
     * 靜態方法：載入圖片資源
     */
    public static void loadImages(GameCanvas g) {
        game = g;
        // Each image is loaded only once, but the game reference is replaced on every call.
        if(enemyImage1 == null) {
            enemyImage1 = GameUtil.loadImage("/images/enemy1.png");
        }
        if(enemyImage2 == null) {
            enemyImage2 = GameUtil.loadImage("/images/enemy2.png");
        }
    }

    /**
     * 方向選擇邏輯 (Direction Selection)
     * 持續產生隨機方向，直到找到一個「可以移動」的路徑為止。
     */
    private void selectDir() {
        // A new random direction is drawn on each pass. The method returns only once the current
        // state passes canMove().
        while(!canMove()) {
            // 隨機狀態: 1(右), 2(下), 3(左), 4(上)
            state = GameUtil.randomInt(1, 4);
        }
    }

    /**
     * 每一幀的更新邏輯
     */
    public void update() {
        // frameCount is a byte, so it wraps from 127 to -128.
        frameCount += 1;

        // 玩家 lives > 0 時檢查與玩家的碰撞
        if (game.player.lives > 0) {
            hitPlayer(game.player);
        }
        checkTimer(1);
        // 檢查前方有沒有路，沒路就重選方向，有路就繼續走
        if(!canMove()) {
            // On a blocked frame the enemy only picks a new direction. It first moves in that
            // direction on the next frame.
            selectDir();
        } else {
            move(moveStep);
        }
    }

    /**
     * 碰撞偵測 (Collision Detection)
     * 檢查士兵前方兩點的地磚是否都在 tileKinds 中
     */
    private boolean canMove() {
        boolean canMove = false;
        int check0 = 0; // 上/前角
        int check1 = 0; // 下/後角

        // 根據當前方向，決定檢查哪兩個點 (頭和腳)
        switch(state) {
            case 1: // 向右走，看右邊
                // Tiles are 16 px square, indexed [row][column], so the map width in pixels is
                // columns << 4. For example, posX 100 with width 20 and a step of 3 probes column
                // 123/16 = 7.
                if(posX + width + moveStep < MapRenderer.tiles[0].length << 4) {
                    // posY is the sprite's bottom edge, since it is drawn at posY - height. The
                    // two probes sit 12 px and 2 px above it.
                    check0 = MapRenderer.tiles[(posY - 12) / 16][(posX + width + moveStep) / 16];
                    check1 = MapRenderer.tiles[(posY - 2) / 16][(posX + width + moveStep) / 16];
                }
                break;
                
            case 2: // 向下走，看下方
                if(posY + moveStep < MapRenderer.tiles.length << 4) {
                    check0 = MapRenderer.tiles[(posY + 2) / 16][posX / 16];
                    check1 = MapRenderer.tiles[(posY + 2) / 16][(posX + width) / 16];
                }
                break;
                
            case 3: // 向左走，看左邊
                if(posX - 4 > 0) {
                    check0 = MapRenderer.tiles[(posY - 12) / 16][(posX - moveStep) / 16];
                    check1 = MapRenderer.tiles[(posY - 2) / 16][(posX - moveStep) / 16];
                }
                break;
                
            case 4: // 向上走，看上方
                if(posY - moveStep > 0) {
                    check0 = MapRenderer.tiles[(posY - 2) / 16 - 1][posX / 16];
                    check1 = MapRenderer.tiles[(posY - 2) / 16 - 1][(posX + width) / 16];
                }
                break;
        }

        // 檢查地磚值是否包含在 tileKinds 陣列中
        boolean flag1 = false;
        boolean flag2 = false;
        // If a bounds test above fails, both tile values stay 0, and the move passes only if 0 is
        // listed. A move passes only when both probed values appear in MapRenderer.tileKinds.
        for(int i = MapRenderer.tileKinds.length - 1; i >= 0; --i) {
            if(check0 == MapRenderer.tileKinds[i]) flag1 = true;
            if(check1 == MapRenderer.tileKinds[i]) flag2 = true;
            // 兩個點都符合才算可以走
             if(flag1 == true && flag2 == true) {
                canMove = true;
                break;
             }
        }
        return canMove;
    }

    /**
     * 執行移動
     * @param step 移動距離
     */
    private void move(int step) {
        if(state == 1) posX += step; // 向右
        else if(state == 3) posX -= step; // 向左
        else if(state == 4) posY -= step; // 向上
        else if(state == 2) posY += step; // 向下
    }

    /**
     * 繪製士兵動畫
     * 根據種類 (type) 選擇圖片
     */
    public void render(Graphics g) {
        // 不在攝影機可見範圍 (isVisible) 內的不畫
        if(game.background.isVisible(this)){
            // 選擇對應圖片
            switch(type) {
                case 1: currentImage = Enemy.enemyImage1; break;
                case 2: currentImage = Enemy.enemyImage2; break;
            }
            drawSprite(g, MapRenderer.cameraX, MapRenderer.cameraY);
        }
    }

    /**
     * 實際繪製圖片
     * 依方向與動畫格，從 sprite sheet 裁切正確的行走動畫格。
     */
    private void drawSprite(Graphics g, int cameraX, int cameraY) {
        // Shifts drawing into camera space. This is undone at the end of the method.
        g.translate(-cameraX, -cameraY);
        switch(state) {
            case 1: // 向右走: 第6, 7格
                // Sheet row 0 holds frames of width pixels: down uses 0 and 1, up 2 and 3, left 4
                // and 5, right 6 and 7. A tickCount other than 0 or 1 draws nothing.
                switch(tickCount) {
                    case 0:
                        GameUtil.drawImageClipped(g, Enemy.currentImage, posX, posY - height, width * 6, 0, width, height);
                        break;
                    case 1:
                        GameUtil.drawImageClipped(g, Enemy.currentImage, posX, posY - height, width * 7, 0, width, height);
                        break;
                }
                break;
            case 2: // 向下走
                 switch(tickCount) {
                    case 0:
                        GameUtil.drawImageClipped(g, Enemy.currentImage, posX, posY - height, width * 0, 0, width, height);
                        break;
                    case 1:
                        GameUtil.drawImageClipped(g, Enemy.currentImage, posX, posY - height, width * 1, 0, width, height);
                        break;
                }
                break;
            case 3: // 向左走
                switch(tickCount) {
                    case 0:
                        GameUtil.drawImageClipped(g, Enemy.currentImage, posX, posY - height, width * 4, 0, width, height);
                        break;
                    case 1:
                        GameUtil.drawImageClipped(g, Enemy.currentImage, posX, posY - height, width * 5, 0, width, height);
                        break;
                }
                break;
            case 4: // 向上走
                 switch(tickCount) {
                    case 0:
                        GameUtil.drawImageClipped(g, Enemy.currentImage, posX, posY - height, width * 2, 0, width, height);
                        break;
                    case 1:
                        GameUtil.drawImageClipped(g, Enemy.currentImage, posX, posY - height, width * 3, 0, width, height);
                        break;
                }
                break;
        }

        g.translate(cameraX, cameraY);
    }

    private void hitPlayer(Thief p) {
        // A thief with hurtTimer > 0 is never hit. Otherwise the lower halves of the two
        // boxes are tested for overlap.
        if(p.hurtTimer > 0) return;
        if (GameUtil.rectsIntersect(posX, posY - height / 2, width, height / 2,
                p.posX, p.posY - p.height / 2, p.width, p.height / 2)) {
            p.loseLife();
        }
    }
}
