/*
 * Runs the player-controlled thief. Key events set a facing in state (1 right, 2 down, 3 left, 4
 * up) and switch type between standing (1) and walking (2). Each update tick then moves the thief
 * through moveBy and canMove, which test the 16-px tile grid in MapRenderer. One bomb at a time
 * can be placed at the thief's feet. update counts down its fuse, and at count 4 checkBombHit
 * tests the blast against the thief and the officers held by the canvas. drawSprite draws the
 * bomb, its countdown and the thief in map coordinates offset by the MapRenderer camera, while
 * lives, messages and sounds go through the owning GameCanvas.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 手机键盘上=1  左=2  右=5 下=6 确定=8
 * 玩家角色
 */
public class Thief extends Player {

    /**
     * Pixels moved per update tick while walking. update raises it to 6 after two walking ticks
     * and to 8 during a boost, and standStill sets it back to 2.
     */
    private int speed = 2;

    /**
     * bombImage is cut into 19-px cells and explodeImage into 32-px cells. drawSprite picks a cell
     * by its source x.
     */
    private Image walkImage, bombImage, explodeImage;
    /**
     * Owning canvas. It supplies the message box, sounds, repaint, the shared life count, the
     * police list and the background that draws numbers.
     */
    private GameCanvas screen;

    /**
     * Hits left in this life. resetState and respawn set it to 1, so the first hit that gets past
     * hurtTimer ends the life. It is kept apart from screen.lives, which collectHeart raises.
     */
    public int lives;
    public int walkFrame;
    /**
     * Ticks of invulnerability left; while it is above 0, loseLife does nothing. It is set to 20
     * on reset or respawn and to 25 after a survived hit, and lowered by 1 on each active update.
     */
    public int hurtTimer;
    /**
     * Walking tick counter, cleared on every key press and kept in 0..99. update uses it to hold
     * the old speed for the first two walking ticks.
     */
    public int animTick;

    /**
     * Ticks of 8-px movement left. It only counts down while the thief is active and walking, so a
     * boost pauses while the thief stands.
     */
    public int boostTimer = 0;

    private boolean bombActive = false;
    private int bombX, bombY;
    /**
     * Update ticks left on the placed bomb. plantBomb starts it at 34, the blast comes at 4 and
     * the bomb disappears at 0, so the shown fuse runs from 30 down to 0.
     */
    private int bombCountdown = 30;

    /**
     * Loads the three sprite sheets and fixes the 19x33 hitbox, which also sets the walk cell size
     * that drawSprite uses.
     */
    public Thief(GameCanvas screen) {
        super(screen);
        this.screen = screen;
        if (bombImage == null) {
            bombImage = GameUtil.loadImage("/images/bomb.png");
            //炸弹
        }
        if (explodeImage == null) {
            explodeImage = GameUtil.loadImage("/images/explode.png");
            //炸的精灵
        }
        if (walkImage == null) {
            walkImage = GameUtil.loadImage("/images/walk.png");
            //走路的精灵
        }
        width = 19;
        height = 33;
    }

    /**
     * Adds one to the canvas's life count, not to this.lives, and shows the two-line message. The
     * repaint shows it, and GameUtil.sleep then blocks the calling thread for about a second
     * before the message is cleared.
     */
    public void collectHeart() {
        String[] tips = {"吃到红心增", "加一条生命"};
        screen.messageBox.setLines(tips);
        screen.lives++;
        screen.repaint();
        GameUtil.sleep(1000, this);
        screen.messageBox.clear();
    }

    public void setSpeed(int newSpeed) {

        speed = newSpeed;
    }

    public void resetSpeed() {
        speed = 2;
    }

    /**
     * Sets up a fresh standing thief with 20 ticks of invulnerability and no bomb. Unlike respawn,
     * it leaves position, facing, speed and camera unchanged.
     */
    public void resetState() {
        lives = 1;
        hurtTimer = 20;
        walkFrame = 0;
        active = true;
        type = 1;
        bombActive = false;
        bombCountdown = 0;
    }

    /**
     * 出生的时候
     */
    public void respawn() {
        lives = 1;
        hurtTimer = 20;
        walkFrame = 0;
        active = true;
        type = 1;
        // Spawn point in map pixels; posY is the feet line, and drawing starts at posY - height.
        posX = 176;
        posY = 350;

        // 强制摄像机居中
        MapRenderer.cameraX = posX - 104 + width / 2;
        // With posX 176 and width 19, cameraX is 176 - 104 + 9 = 81, already inside 0..160.
        // cameraY is 350 - 33 - 19 - h = 298 - h for a status image h px tall, so any h under 138
        // puts it above 160 and the clamp below pulls it back to 160.
        MapRenderer.cameraY = posY - height - width - MapRenderer.statusImage.getHeight();
        if (MapRenderer.cameraX < 0) {
            MapRenderer.cameraX = 0;
        }
        if (MapRenderer.cameraY < 0) {
            MapRenderer.cameraY = 0;
        }
        // 摄像机不超出地图右下边界
        if (MapRenderer.cameraX > 368 - 208) {
            MapRenderer.cameraX = 368 - 208;
        }
        // Both axes use the same limit of 160, which is 368 minus 208.
        if (MapRenderer.cameraY > 368 - 208) {
            MapRenderer.cameraY = 368 - 208;
        }

        // Facing down, so the first draw uses walk cell 0.
        state = 2;
        bombActive = false;
        bombCountdown = 0;
    }

    /**
     * 状态参数更新
     */
    public void update() {
        // The bomb ticks before the active check, so a placed bomb keeps counting and still
        // explodes after the thief is deactivated.
        if (bombActive) {
            bombCountdown--;
            if (bombCountdown <= 4) {
                // When checkBombHit hits the thief, its loop leaves the count at 0. The next
                // update then takes it below 0, and this branch clears the bomb.
                if (bombCountdown <= 0) {
                    bombActive = false;
                } else if (bombCountdown == 4) {

                    // Count 4 is passed once per bomb, so the sound and the hit test run once.
                    // Ticks 3 to 1 only show blast frames.
                    screen.playSound("explode");

                    checkBombHit();
                }
            }
        }

        if (!active) {
            return;
        }

        // Only walking moves the thief; a standing thief goes straight to the tick counters below.
        switch (type) {
            //走路
            case 2:
                // animTick is cleared on each key press, so ticks 0 and 1 keep the previous speed
                // (2 after standStill) and later ticks use 6. Pressing a new direction while
                // already walking keeps the previous speed.
                if (animTick >= 2) {
                    setSpeed(6);

                }
                // This is checked after the 6-px rule, so a running boost overrides it. After the
                // boost ends, the next tick with animTick of 2 or more sets 6 again.
                if (boostTimer > 0) {
                    boostTimer--;
                    setSpeed(8);
                }
                // The same value goes to both axes; moveBy uses only the one that matches the
                // facing.
                moveBy(speed, speed);
                checkTimer(1);
                break;
        }
        animTick++;
        // After wrapping, ticks 0 and 1 do not call setSpeed(6), but speed is already 6 or 8 by
        // then.
        animTick %= 100;
        if (hurtTimer > 0) {
            hurtTimer--;
        }
    }

    /**
     * The parameter screen is the Graphics and shadows the canvas field, which is why the number
     * is drawn through this.screen. Each translate by the negative camera offset is undone
     * afterward.
     */
    public void drawSprite(Graphics screen) {
        // 绘制炸弹 图片
        if (bombActive) {
            // The bomb has its own translate pair, so it is drawn even while the thief is
            // inactive.
            screen.translate(-MapRenderer.cameraX, -MapRenderer.cameraY);
            int bombFrames = 4;
            // Counts 34..20 cycle 4 fuse cells, 19..5 cycle 5 cells, and 4..1 show the blast.
            if (bombCountdown >= 20) {
                GameUtil.drawImageClipped(screen, bombImage, bombX, bombY - 19, 0, 0, 19, 19);
                // Frame 0 is drawn first and the animated cell over it, at 19 px per frame. For
                // example, countdown 25 gives (34-25)%4 = 1, source x 19.
                GameUtil.drawImageClipped(screen, bombImage, bombX, bombY - 19, 19 * ((34 - bombCountdown) % bombFrames), 0, 19, 19);
            } else {
                int explodeFrames = 5;
                if (bombCountdown > 4) {
                    GameUtil.drawImageClipped(screen, bombImage, bombX, bombY - 19, 0, 0, 19, 19);
                    // For example, count 12 gives (30 - 12) % 5 = 3, source x 57.
                    GameUtil.drawImageClipped(screen, bombImage, bombX, bombY - 19, 19 * ((30 - bombCountdown) % explodeFrames), 0, 19, 19);
                } else if (bombCountdown > 0) {
                    // The 32x32 blast is drawn 6 px left and 13 px above the 19x19 bomb cell, so
                    // both share the bottom edge bombY. It is the same rectangle that checkBombHit
                    // tests. Count 4 gives (30 - 4) % 4 = 2, source x 64, and counts 3, 2 and 1
                    // give cells 3, 0 and 1.
                    GameUtil.drawImageClipped(screen, explodeImage, bombX - 6, bombY - 32, 32 * ((30 - bombCountdown) % 4), 0, 32, 32);
                }
            }
            // Shows count - 4, so the number runs from 30 down to 0, 10 px above the bomb cell. It
            // is not drawn once the count drops below 4.
            if (bombCountdown >= 4) {
                this.screen.background.drawSmallNumber(screen, bombCountdown - 4, 2, bombX, bombY - 19 - 10);
            }
            screen.translate(MapRenderer.cameraX, MapRenderer.cameraY);
        }

        // An inactive thief is skipped only after its bomb has been drawn.
        if (!active) {
            return;
        }
        //绘制人物图片
        switch (type) {
            // 站立静止
            case 1:
                // Standing and walking draw the same cells, chosen by state and animated only by
                // tickCount.
                screen.translate(-MapRenderer.cameraX, -MapRenderer.cameraY);
                switch (state) {

                    case 1:
                        // 向右
                        switch (tickCount) {
                            case 0:
                                // walkImage is a strip of 19x33 cells: down uses 0–1, up 2–3, left
                                // 4–5, right 6–7. tickCount picks the first or second cell of the
                                // pair, and y is the feet, so drawing starts at y - height.
                                GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 6, 0, width, height);
                                break;
                            case 1:
                                GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 7, 0, width, height);
                                break;
                        }
                        break;

                    case 2:
                        // 向下
                        if (posX >= 208 / 2) {
                            switch (tickCount) {
                                case 0:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 0, 0, width, height);
                                    break;
                                case 1:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 1, 0, width, height);
                                    break;
                            }
                        } else {
                            switch (tickCount) {
                                case 0:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 0, 0, width, height);
                                    break;
                                case 1:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 1, 0, width, height);
                                    break;
                            }
                        }
                        break;
                    case 3:
                        // 向左
                        switch (tickCount) {
                            case 0:
                                GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 4, 0, width, height);
                                break;
                            case 1:
                                GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 5, 0, width, height);
                                break;
                        }
                        break;
                    case 4:
                        // 向上
                        if (posX >= 208 / 2) {
                            switch (tickCount) {
                                case 0:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 2, 0, width, height);
                                    break;
                                case 1:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 3, 0, width, height);
                                    break;
                            }
                        } else {
                            switch (tickCount) {
                                case 0:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 2, 0, width, height);
                                    break;
                                case 1:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 3, 0, width, height);
                                    break;
                            }
                        }
                        break;
                }
                break;
            // 移动中
            case 2:
                screen.translate(-MapRenderer.cameraX, -MapRenderer.cameraY);
                switch (state) {
                    // 向右
                    case 1:
                        switch (tickCount) {
                            case 0:
                                GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 6, 0, width, height);
                                break;
                            case 1:
                                GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 7, 0, width, height);
                                break;
                        }
                        break;
                    // 向下
                    case 2:
                        if (posX >= 208 / 2) {
                            switch (tickCount) {
                                case 0:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 0, 0, width, height);
                                    break;
                                case 1:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 1, 0, width, height);
                                    break;
                            }
                        } else {
                            switch (tickCount) {
                                case 0:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 0, 0, width, height);
                                    break;
                                case 1:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 1, 0, width, height);
                                    break;
                            }
                        }
                        break;
                    case 3:
                        // 向左
                        switch (tickCount) {
                            case 0:
                                GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 4, 0, width, height);
                                break;
                            case 1:
                                GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 5, 0, width, height);
                                break;
                        }
                        break;
                    case 4:
                        // 向上
                        if (posX >= 208 / 2) {
                            switch (tickCount) {
                                case 0:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 2, 0, width, height);
                                    break;
                                case 1:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 3, 0, width, height);
                                    break;
                            }
                        } else {
                            switch (tickCount) {
                                case 0:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 2, 0, width, height);
                                    break;
                                case 1:
                                    GameUtil.drawImageClipped(screen, walkImage, posX, posY - height, width * 3, 0, width, height);
                                    break;
                            }
                        }
                        break;
                }
                break;
        }
        // Undoes the translate made in the type 1 or type 2 branch.
        screen.translate(MapRenderer.cameraX, MapRenderer.cameraY);

    }

    private void checkBombHit() {
        // Both boxes use feet-based y: the blast spans bombY - 32 to bombY and the thief spans
        // posY - 33 to posY. A thief who has not moved since planting overlaps the blast, since x
        // runs posX - 6..posX + 26 against posX..posX + 19.
        if (GameUtil.rectsIntersect(bombX - 6, bombY - 32, 32, 32, posX, posY - height, width, height)) {

            // lives goes straight to 0 instead of through loseLife, so hurtTimer gives no
            // protection from the blast.
            lives = 0;
            String[] tips = {"被炸弹炸到失", "去一条生命"};
            screen.messageBox.setLines(tips);
            // The loop body runs before its update clause, so each pass lowers the countdown, then
            // repaints, waits 100 ms and calls deactivate. Entered at 4, this blocks the caller for
            // about 400 ms and leaves the countdown at 0, so the next update clears the bomb.
            for (; bombCountdown > 0; screen.repaint(), GameUtil.sleep(100, this), deactivate()) {
                bombCountdown--;
            }

            // Only the canvas's loseLife is called here; the thief was already deactivated inside
            // the loop.
            screen.loseLife();
        }
        // Every element of screen.police.officers is cast to Enemy, so anything else stored there
        // throws ClassCastException. Enemies are checked even when the thief was hit.
        for (int i = 0; i < screen.police.officers.size(); i++) {
            Enemy guard = (Enemy) screen.police.officers.elementAt(i);
            // Officers are tested with the same feet-based box as the thief.
            if (GameUtil.rectsIntersect(bombX - 6, bombY - 32, 32, 32, guard.posX, guard.posY - guard.height, guard.width, guard.height)) {
                guard.deactivate();
            }
        }
    }

    /**
     * Returns true only when the step is allowed, and it can also change position. If just one of
     * the two probe points ahead is walkable, it shifts the thief 2 px toward the open side on the
     * other axis and still returns true, which lets the thief slide around tile corners. Tiles are
     * 16 px and indexed tiles[row][column].
     */
    private boolean canMove() {

        int mapTileXA1 = 0;
        int mapTileXA2 = 0;

        switch (state) {

            // 向右移 判断碰撞 不能大于地图宽
            case 1:

                // The probes sit 12 px and 2 px above the feet, in the column the right edge would
                // enter. Example: posX 100, width 19 and speed 6 give column 125 / 16 = 7.
                if (posX + width + speed < MapRenderer.tiles[0].length * 16
                        && (type == 2 || type == 1)) {
                    mapTileXA1 = MapRenderer.tiles[(posY - 12) / 16][(posX + width + speed) / 16];
                    mapTileXA2 = MapRenderer.tiles[(posY - 2) / 16][(posX + width + speed) / 16];
                    if (isWalkableTile(mapTileXA1) && isWalkableTile(mapTileXA2)) {
                        return true;
                    }
                    // Only the upper probe is open, so the thief moves up; the next test moves it
                    // down when only the lower one is open.
                    if (isWalkableTile(mapTileXA1)) {
                        posY -= 2;
                        return true;
                    }
                    if (isWalkableTile(mapTileXA2)) {
                        posY += 2;
                        return true;
                    }
                }
                break;

            // 向下移 判断碰撞 不能大于地图高
            case 2:

                // The probe row is 6 px above the new feet line. The columns at x + 3 and x +
                // width - 6 are 10 px apart, so both can fall inside one 16-px column.
                if (posY + speed < MapRenderer.tiles.length * 16
                        && (type == 2 || type == 1)) {
                    mapTileXA1 = MapRenderer.tiles[(posY + speed - 6) / 16][(posX + 3) / 16];
                    mapTileXA2 = MapRenderer.tiles[(posY + speed - 6) / 16][(posX + width - 6) / 16];
                    if (isWalkableTile(mapTileXA1) && isWalkableTile(mapTileXA2)) {
                        return true;
                    }
                    if (isWalkableTile(mapTileXA1)) {
                        posX -= 2;
                        return true;
                    }
                    if (isWalkableTile(mapTileXA2)) {
                        posX += 2;
                        return true;
                    }
                }
                break;

            // 向左移 判断碰撞
            case 3:

                // The left bound is the fixed posX - 4 > 0, not a bound based on speed; the probes
                // use the same two heights as the right case.
                if (posX - 4 > 0 && (type == 2 || type == 1)) {
                    mapTileXA1 = MapRenderer.tiles[(posY - 12) / 16][(posX - speed) / 16];
                    mapTileXA2 = MapRenderer.tiles[(posY - 2) / 16][(posX - speed) / 16];
                    if (isWalkableTile(mapTileXA1) && isWalkableTile(mapTileXA2)) {
                        return true;
                    }
                    if (isWalkableTile(mapTileXA1)) {
                        posY -= 2;
                        return true;
                    }
                    if (isWalkableTile(mapTileXA2)) {
                        posY += 2;
                        return true;
                    }
                }
                break;

            // 向上移 判断碰撞
            case 4:

                // The probe row is 12 px above the feet, moved up by speed, which matches the band
                // the side probes use.
                if (posY - speed > 0 && (type == 2 || type == 1)) {
                    mapTileXA1 = MapRenderer.tiles[(posY - 12 - speed) / 16][(posX + 3) / 16];
                    mapTileXA2 = MapRenderer.tiles[(posY - 12 - speed) / 16][(posX + width - 6) / 16];
                    if (isWalkableTile(mapTileXA1) && isWalkableTile(mapTileXA2)) {
                        return true;
                    }
                    if (isWalkableTile(mapTileXA1)) {
                        posX -= 2;
                        return true;
                    }
                    if (isWalkableTile(mapTileXA2)) {
                        posX += 2;
                        return true;
                    }
                    break;
                }
                break;
        }

        return false;
    }

    /**
     * True means the tile id is listed in MapRenderer.tileKinds, so adding an id there opens that
     * tile to movement.
     */
    private boolean isWalkableTile(int tile) {

        // An empty tileKinds makes every tile blocked.
        for (int i = MapRenderer.tileKinds.length - 1; i >= 0; i--) {
            if (tile == MapRenderer.tileKinds[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves along the facing axis only, though canMove may shift the other axis. Right and left
     * are clamped to the 0..368 map width before any tile probe, while down and up rely on
     * canMove's bounds alone.
     */
    private void moveBy(int speedX, int speedY) {

        switch (state) {

            // 向右
            case 1:

                // Example: posX 345, width 19 and speedX 6 give 370 > 368, so posX becomes 349 and
                // no tile probe runs.
                if (posX + width + speedX > 368) {
                    posX = 368 - width;
                } else if (canMove()) {
                    posX += speedX;
                }
                break;

            // 向下
            case 2:

                if (canMove()) {
                    posY += speedY;
                }
                break;

            // 向左
            case 3:

                // Clamps against half the width: posX 12 with speedX 6 gives 12 - 9 - 6 = -3, so
                // posX becomes 9.
                if (posX - width / 2 - speedX < 0) {
                    posX = width / 2;
                } else if (canMove()) {
                    posX -= speedX;
                }
                break;

            // 向上
            case 4:

                if (canMove()) {
                    posY -= speedY;
                }
                break;
        }
    }

    /**
     * Ignored while the thief is inactive or hurtTimer is running. Since lives starts at 1, the
     * first hit that counts ends the life, plays the sound and shows the message.
     */
    public void loseLife() {

        if (!active) {
            return;
        }
        if (hurtTimer > 0) {
            return;
        }
        screen.playSound("lostBlood");
        lives--;
        if (lives <= 0) {
            String[] tips = {"被警察抓到失", "去一条生命"};
            screen.messageBox.setLines(tips);
            // screen.loseLife runs before deactivate.
            screen.loseLife();
            deactivate();
            return;
        }
        // A survived hit grants 25 ticks of invulnerability.
        hurtTimer = 25;
    }

    /**
     * Speed returns to 2, so the next walk starts with two slow ticks.
     */
    public void standStill() {
        type = 1;
        resetSpeed();
        resetTick();
    }

    /**
     * The bomb sits at the thief's current feet position, so the thief starts inside the blast
     * area and has 30 ticks (34 down to 4) to leave it.
     */
    private void plantBomb() {
        bombActive = true;
        bombX = posX;
        bombY = posY;
        bombCountdown = 34;
    }

    /**
     * Each direction is matched by both a Canvas game-action constant and a number-key code. Input
     * is ignored while the thief is inactive.
     */
    public void onKeyPressed(int keyCode) {

        if (!active) {
            return;
        }

        switch (type) {
            // 站立静止
            case 1:
            // 移动中
            case 2:
                // Any key, including fire, clears animTick, which restarts the slow-start window
                // in update.
                animTick = 0;
                switch (keyCode) {
                    // 按上键 向上走
                    case Canvas.UP:
                    case Canvas.KEY_NUM2:
                        // Each direction key only sets facing, walking and the walk animation; the
                        // movement itself happens in update.
                        setStateUp();
                        type = 2;
                        resetTick();
                        break;

                    // 按左键 向左走
                    case Canvas.LEFT:
                    case Canvas.KEY_NUM4:
                        setStateLeft();
                        type = 2;
                        resetTick();
                        break;

                    // 按右键 向右走
                    case Canvas.RIGHT:
                    case Canvas.KEY_NUM6:
                        setStateRight();
                        type = 2;
                        resetTick();
                        break;

                    // 按下键 向下走
                    case Canvas.DOWN:
                    case Canvas.KEY_NUM8:
                        setStateDown();
                        type = 2;
                        resetTick();
                        break;

                    // 按中键
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        // Fire is ignored until update clears the current bomb at count 0.
                        if (!bombActive) {
                            plantBomb();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Releasing any key while walking stops the thief, even a fire key or a key that did not start
     * the walk.
     */
    public void onKeyReleased(int keyCode) {

        if (!active) {
            return;
        }

        switch (type) {
            case 2:
                standStill();
                return;
        }
    }
}
