/*
 * Runs the game's menu screens. paint draws the screen for currentState, and handleKey updates
 * selection indexes, page numbers and currentState from key input. Each list menu comes from
 * drawFlagColumn, which stacks the plain flag frame once per row and lays the highlighted frame
 * over the selected row. 13-pixel label rows are then cut from a strip image onto each band.
 * Settings and help store previousState so the back key returns to whichever menu opened them.
 * Actions that leave the menu go through handleCommand to owner.onMenuAction, and the sound choice
 * is written to owner.soundEnabled.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 主菜单与子菜单界面控制器
public class MenuScreen {
    // 菜单状态常量
    private final byte stateMain = 2;
    /**
     * These are final fields with constant initializers, so they count as constant expressions;
     * that is what lets paint and handleKey use them as switch case labels.
     */
    private final byte stateSetting = 3;
    private final byte stateHelp = 4;
    private final byte stateGameMenu = 5;
    private final byte stateRanking = 6;
    private final byte stateAbout = 7;

    // 当前所处的菜单状态
    private int currentState = stateMain;
    // 屏幕宽高（像素）
    private final int screenWidth = 208;
    /**
     * All centring and bottom-corner positions in this class are computed from these two fixed
     * values, not from the real canvas size.
     */
    private final int screenHeight = 208;

    // 选中项索引（主菜单、游戏菜单使用）
    private int selectedIndex;

    // 声音开关索引（用于设置菜单选中高亮）
    private int soundIndex;
    // 是否处于子视图（例如帮助-故事/规则/操作/工具模式）
    private boolean inSubView = false;
    // 帮助菜单当前选中项索引
    private int helpIndex = 0;

    // 操作说明文本（帮助-操作）
    private final String[] controlHints = {
            "4/\u5de6\u952e\uff1a\u5de6\u79fb", // 4/左键：左移
            "6/\u53f3\u952e\uff1a\u53f3\u79fb", // 6/右键：右移
            "2/\u4e0a\u952e\uff1a\u4e0a\u79fb", // 2/上键：上移
            "8/\u4e0b\u952e\uff1a\u4e0b\u79fb", // 8/下键：下移
            "5/\u786e\u5b9a\u952e\uff1a\u653e", // 5/确定键：放
            "\u7f6e\u5b9a\u65f6\u70b8\u5f39", // 置定时炸弹
            "\u5de6\u8f6f\u952e\uff1a\u83dc\u5355" // 左软键：菜单
    };

    // 故事简介文本（帮助-故事）
    private final String[] storyTexts = {
            "\u4e16\u754c\u94f6\u884c\u7684\u8fd0\u949e\u98de",   // 世界银行的运钞飞
            "\u673a\u5728\u57ce\u5e02\u7684\u4e0a\u7a7a\u5760",   // 机在城市的上空坠
            "\u6bc1\uff0c\u8d22\u5bcc\u6563\u843d\u5728\u57ce",   // 毁，财富散落在城
            "\u5e02\u7684\u5404\u4e2a\u89d2\u843d\u3002\u56f4",   // 市的各个角落。围
            "\u7ed5\u7740\u8bf1\u4eba\u7684\u8d22\u5bcc\uff0c",   // 绕着诱人的财富，
            "\u98de\u8f66\u515a\u52ab\u532a\u7684\u4e0e\u8b66",   // 飞车党劫匪的与警
            "\u5bdf\u5c55\u5f00\u4e00\u573a\u4f60\u8ffd\u6211",   // 察展开一场你追我
            "\u8d76\uff0c\u4f60\u8eb2\u6211\u85cf\u7684\u751f",   // 赶，你躲我藏的生
            "\u6b7b\u5927\u6218\u3002\u6e38\u620f\u5171\u6709",   // 死大战。游戏共有
            "50\u5173\uff0c\u60ca\u9669\u523a\u6fc0\uff0c",       // 50关，惊险刺激，
            "\u8fd8\u7b49\u4ec0\u4e48\uff1f\u5feb\u6765\u6311",   // 还等什么？快来挑
            "\u6218\u5427\u3002"                                 // 战吧。
    };

    // 游戏规则文本（帮助-规则）
    private final String[] ruleTexts = {
            "\u73a9\u5bb6\u626e\u6f14\u52ab\u532a\u4e0e",       // 玩家扮演劫匪与
            "\u8b66\u5bdf\u5c55\u5f00\u5468\u65cb\u3002",       // 警察展开周旋。
            "\u63095\u952e\u6216\u8005\u786e\u5b9a",           // 按5键或者确定
            "\u952e\u653e\u7f6e\u70b8\u5f39\u3002\u6bcf",       // 键放置炸弹。每
            "\u5173\u90fd\u6709\u65f6\u95f4\u9650\u5236\uff0c",   // 关都有时间限制，
            "\u968f\u7740\u5173\u6b21\u7684\u589e\u52a0\uff0c",   // 随着关次的增加，
            "\u65f6\u95f4\u51cf\u77ed\uff0c\u5de1\u903b",         // 时间减短，巡逻
            "\u7684\u8b66\u5bdf\u589e\u591a\uff0c\u9700",       // 的警察增多，需
            "\u8981\u6536\u96c6\u7684\u94b1\u5e01\u8d8a",       // 要收集的钱币越
            "\u591a\u3002\u65f6\u95f4\u8017\u5c3d\uff0c",       // 多。时间耗尽，
            "\u88ab\u654c\u4eba\u6293\u4f4f\uff0c\u6216",       // 被敌人抓住，或
            "\u8005\u88ab\u81ea\u5df1\u653e\u7f6e\u7684",       // 者被自己放置的
            "\u70b8\u5f39\u70b8\u5230\uff0c\u5931\u53bb",       // 炸弹炸到，失去
            "\u4e00\u6761\u751f\u547d\u3002\u6536\u96c6",       // 一条生命。收集
            "\u5168\u90e8\u94b1\u888b\uff0c\u6e38\u620f",       // 全部钱袋，游戏
            "\u8fdb\u5165\u4e0b\u4e00\u5173\u3002"             // 进入下一关。
    };

    // 文本子视图页码（用于帮助页分页显示）
    private int textPage = 0;
    // 文本绘制起始Y坐标
    private final int textY = 50;
    // 关于页页码
    private int aboutPage = 0;
    // 所属游戏画布引用（用于处理音效开关、排行榜视图与菜单命令）
    private GameCanvas owner;
    // 前一个菜单状态（用于子页返回）
    private int previousState;
    private Image gameImage; // 游戏菜单色带图片
    private Image helpImage; // 帮助菜单色带图片
    private Image setImage; // 设置菜单色带图片
    private Image flagImage; // 旗帜背景图片
    private Image mainImage; // 主菜单色带图片
    private Image menuBackground; // 菜单背景图
    private Image buttonImage; // 按钮图标图片
    private int flagSpacing; // 色带之间的间距，为旗帜图片高度的一半
    private Image toolImage; // 工具使用说明图片（首次使用时加载）
    
    private boolean needsRedraw = false; // 进入或退出帮助子视图时置位的标志
    
    /**
     * Loads every image except the tool picture up front, so the drawing methods assume these
     * fields are set. flagSpacing must be computed after flagImage loads because it reads that
     * image's height.
     */
    public MenuScreen(GameCanvas owner) {
        this.owner = owner;
        // 加载游戏、帮助、设置、主菜单等色带图片
        gameImage = GameUtil.loadImage("/images/game.png");
        setImage = GameUtil.loadImage("/images/set.png");
        helpImage = GameUtil.loadImage("/images/help.png");
        mainImage = GameUtil.loadImage("/images/main.png");
        flagImage = GameUtil.loadImage("/images/flag.png");
        // 每条色带使用其帧高度（图片高度/2），确保无缝垂直排布
        flagSpacing = flagImage.getHeight() / 2;
        menuBackground = GameUtil.loadImage("/images/menuBg.png");
        buttonImage = GameUtil.loadImage("/images/button.png");
    }

    // 绘制旗帜背景
    /**
     * 通用背景色带绘制函数
     * 首先绘制菜单背景图，然后绘制旗帜带（下半为高亮帧）
     * @param g 图形上下文
     * @param baseX 色带X坐标
     * @param baseY 第一条色带的Y坐标
     * @param spacing 色带行间距（像素）
     * @param count 色带数量
     * @param flagIndex 选中项索引（0..count-1）
     */
    private void drawFlagColumn(Graphics g, int baseX, int baseY, int spacing, int count, int flagIndex) {
        // Painting the full background first wipes the previous frame, so no screen that calls
        // this needs a separate clear.
        drawBackground(g);
        // The flag image holds two equal frames stacked vertically: the top half is the plain band
        // and the bottom half the highlighted band.
        int frameHeight = flagImage.getHeight() / 2;
        for (int i = 0; i < count; i++) {
            GameUtil.drawImageClipped(g, flagImage, baseX, baseY + i * spacing, 0, 0, flagImage.getWidth(), frameHeight);
        }
        // Drawn after the loop so the highlighted frame covers the plain band already drawn at the
        // selected row. For example, with spacing 25 and flagIndex 1, the highlight lands at baseY
        // + 25.
        GameUtil.drawImageClipped(g, flagImage, baseX, baseY + flagIndex * spacing, 0, frameHeight, flagImage.getWidth(), frameHeight);
    }
    
    private void drawBackground(Graphics g) {
        // 绘制完整菜单背景图
        g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    // 主菜单绘制：旗帜背景 + 居中色带文字
    private void drawMainMenu(Graphics g) {
        int bgx = (screenWidth - flagImage.getWidth()) / 2; // 旗帜X坐标（居中）
        // Centres a column of six rows. For example, if flagSpacing were 25, bgy = (208 - 150) / 2
        // = 29, and the rows would start at y 29, 54, 79 and so on.
        int bgy = (screenHeight - 6 * flagSpacing) / 2; // 旗帜起始Y, 6项组成整个区域
        drawFlagColumn(g, bgx, bgy, flagSpacing, 6, selectedIndex);
        int by = bgy + 4; // 文字起始Y坐标（根据旗帜位置调整偏移量）
        for (int i = 0; i < 6; i++) {
            int sy = by + i * flagSpacing; // 色带目标Y坐标
            // Source row i * 13 means mainImage must hold six 13-pixel label rows in the same
            // order as the selectedIndex cases in handleKey's confirm block.
            GameUtil.drawImageClipped(g, mainImage, bgx + 28, sy, 0, i * 13, mainImage.getWidth(), 13); // 从源图截取第i行文字
        }
        // 绘制界面按钮
        drawButtons(g, 0);
    }

    // 游戏菜单绘制：旗帜背景 + 文本居中
    private void drawGameMenu(Graphics g) {
        int bgx = (screenWidth - flagImage.getWidth()) / 2; // 旗帜X坐标（居中）
        // Same layout as the main menu but with five rows. The label rows in gameImage must follow
        // the order of handleKey's stateGameMenu confirm cases 0 to 4.
        int bgy = (screenHeight - 5 * flagSpacing) / 2; // 旗帜起始Y, 5项组成整个区域
        drawFlagColumn(g, bgx, bgy, flagSpacing, 5, selectedIndex);
        int by = bgy + 4; // 文字起始Y坐标（根据旗帜位置调整偏移量）
        for (int i = 0; i < 5; i++) {
            int sy = by + i * flagSpacing; // 色带目标Y坐标
            GameUtil.drawImageClipped(g, gameImage, bgx + 28, sy, 0, i * 13, gameImage.getWidth(), 13); // 从源图截取第i行文字
        }
        // 绘制界面按钮
        drawButtons(g, 0);
    }

    // 设置菜单绘制：旗帜背景 + 开关说明
    private void drawSettings(Graphics g) {
        int bgx = (screenWidth - flagImage.getWidth()) / 2; // 旗帜X坐标（居中）
        // Settings uses a fixed start Y and a fixed spacing of 25 instead of flagSpacing, so its
        // two bands sit at y 69 and 94 whatever the flag height.
        int bgy = 69; // 旗帜起始Y
        // soundIndex drives the highlight; 0 means sound on and 1 means off, as applied when
        // confirm is pressed.
        drawFlagColumn(g, bgx, bgy, 25, 2, soundIndex);
        int by = bgy + 4; // 文字起始Y坐标（根据旗帜位置调整偏移量）
        for (int i = 0; i < 2; i++) {
            int sy = by + i * 25; // 色带目标Y坐标
            GameUtil.drawImageClipped(g, setImage, bgx + 28, sy, 0, i * 13, setImage.getWidth(), 13); // 从源图截取第i行文字
        }
        // 绘制界面按钮
        drawButtons(g, 2);
    }

    // 帮助子视图调度
    private void drawHelp(Graphics g) {
        // Outside a sub view the help list is shown; inside one, helpIndex (kept in 0..3 by
        // handleKey) picks which help page to draw.
        if (!inSubView) {
            drawHelpMenu(g);
        } else {
            drawBackground(g);
            switch (helpIndex) {
                case 0:
                    drawStory(g);
                    break;
                case 1:
                    drawRules(g);
                    break;
                case 2:
                    drawControls(g);
                    break;
                case 3:
                    drawTool(g);
                    break;
            }
        }
    }

    // 绘制工具图
    private void drawTool(Graphics g) {
        // The tool picture is loaded on the first visit to this page and kept for later visits.
        if (toolImage == null) {
            toolImage = GameUtil.loadImage("/images/menuTool.png");
        }
        drawBackground(g);
        g.drawImage(toolImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        drawButtons(g, 1);
    }

    // 帮助菜单（绘制旗帜背景与选项）
    private void drawHelpMenu(Graphics g) {
        int bgx = (screenWidth - flagImage.getWidth()) / 2; // 旗帜X坐标（居中）
        // The start Y comes from the height of the help label image rather than from 4 *
        // flagSpacing, and is then raised 10 pixels.
        int bgy = (screenHeight - helpImage.getHeight()) / 2 - 10; // 旗帜起始Y, 4项组成整个区域
        drawFlagColumn(g, bgx, bgy, flagSpacing, 4, helpIndex);
        int by = bgy + 4; // 文字起始Y坐标（根据旗帜位置调整偏移量）
        for (int i = 0; i < 4; i++) {
            int sy = by + i * flagSpacing; // 色带目标Y坐标
            GameUtil.drawImageClipped(g, helpImage, bgx + 28, sy, 0, i * 13, helpImage.getWidth(), 13); // 从源图截取第i行文字
        }
        // 绘制界面按钮
        drawButtons(g, 2);
    }

    // 故事简介视图分页绘制
    private void drawStory(Graphics g) {
        drawBackground(g);

        // Each page passes an eight-wide index range of storyTexts to drawTextLines, starting at
        // the shared textY.
        switch (textPage) {
            case 0:
                GameUtil.drawTextLines(g, storyTexts, 0, 8, textY);
                break;
            case 1:
                GameUtil.drawTextLines(g, storyTexts, 8, 16, textY);
                break;
            case 2:
                GameUtil.drawTextLines(g, storyTexts, 16, 24, textY);
                break;
        }
        drawButtons(g, 1);
        // drawArrows expects a 1-based page, hence textPage + 1, against a page count of 2.
        drawArrows(g, textPage + 1, 2);
    }

    // 游戏规则视图分页绘制
    private void drawRules(Graphics g) {
        drawBackground(g);

        // 根据当前页码决定绘制上半部或下半部内容
        switch (textPage) {
            case 0:
                // 首页绘制前 8 行
                GameUtil.drawTextLines(g, ruleTexts, 0, 8, textY);
                break;
            case 1:
                // 尾页绘制剩余行
                GameUtil.drawTextLines(g, ruleTexts, 8, 16, textY);
                break;
        }
        // handleKey keeps textPage in 0..1 for the rules page, matching the two cases above and
        // the page count of 2 given to drawArrows.
        drawArrows(g, textPage + 1, 2);
        drawButtons(g, 1);
    }

    // 操作说明视图分页绘制
    private void drawControls(Graphics g) {
        drawBackground(g);

        switch (textPage) {
            case 0:
                GameUtil.drawTextLines(g, controlHints, 0, 8, textY);
                break;
            case 1:
                GameUtil.drawTextLines(g, controlHints, 8, 16, textY);
                break;
        }
        // No arrows are drawn here, and handleKey does not page this view, so it stays on the
        // textPage reset to 0 when the sub view opened.
        drawButtons(g, 1);
    }

    // 菜单总绘制器：根据当前状态调用对应绘制
    public void paint(Graphics g) {
        // currentState only ever takes the six state constants, so every case here has a drawing
        // routine.
        switch (currentState) {
            case stateMain:
                drawMainMenu(g);
                break;
            case stateGameMenu:
                drawGameMenu(g);
                break;
            case stateSetting:
                drawSettings(g);
                break;
            case stateHelp:
                drawHelp(g);
                break;
            case stateRanking:
                drawRanking(g);
                break;
            case stateAbout:
                drawAbout(g);
                break;
        }
    }

    // 排行榜视图
    private void drawRanking(Graphics g) {
        drawBackground(g);
        // The score list itself is drawn by the owner's ranking helper, starting at (20, 50).
        owner.getRankingHelper().drawScores(g, 20, 50);
        g.setColor(0xFFFFFF); // 白色文本
        Font font = g.getFont();
        // Both labels sit 2 pixels in from the bottom corners using the current font's metrics.
        // The left one matches the confirm action (start a new game) and the right one the back
        // action (main menu) in handleKey.
        g.drawString("\u6311\u6218", 2, screenHeight - font.getHeight()-2, Graphics.LEFT | Graphics.TOP); // 左下角：挑战
        g.drawString("\u8fd4\u56de", screenWidth - font.stringWidth("\u8fd4\u56de")-2, screenHeight - font.getHeight()-2,
                Graphics.LEFT | Graphics.TOP); // 右下角：返回
    }

    // 关于视图
    private void drawAbout(Graphics g) {
        drawBackground(g);
        // aboutPage selects an eight-line page of supportInfo.
        switch (aboutPage) {
            case 0:
                GameUtil.drawTextLines(g, GameUtil.supportInfo, 0, 8, textY);
                break;
            case 1:
                GameUtil.drawTextLines(g, GameUtil.supportInfo, 8, 16, textY);
                break;
        }
        // Only the back button is drawn, since confirm has no effect in the about state.
        drawButtons(g, 1);
    }

    // 按键输入处理
    public void handleKey(int key) {
        // key is compared both with the Canvas game actions UP, DOWN and FIRE and with the raw
        // codes -6 (confirm) and -7 (back). This first switch handles only up/down navigation; the
        // confirm and back blocks below run afterwards on the same key.
        switch (currentState) {
            case stateMain: {
                switch (key) {
                    case Canvas.UP: {
                        // Adding count - 1 before the modulo avoids a negative remainder, so UP on
                        // row 0 gives (0 + 5) % 6 = 5 and wraps to the last row.
                        selectedIndex = (selectedIndex + 6 - 1) % 6;
                    }
                        break;
                    case Canvas.DOWN: {
                        selectedIndex = (selectedIndex + 1) % 6;
                    }
                        break;
                }
            }
                break;
            case stateSetting: {
                switch (key) {
                    case Canvas.UP: {
                        // With two options, UP and DOWN both flip soundIndex between 0 and 1.
                        soundIndex = (soundIndex + 1) % 2;
                    }
                        break;
                    case Canvas.DOWN: {
                        soundIndex = (soundIndex + 1) % 2;
                    }
                        break;
                }
            }
                break;
            case stateGameMenu: {
                switch (key) {
                    case Canvas.UP: {
                        selectedIndex = (selectedIndex + 5 - 1) % 5;
                    }
                        break;
                    case Canvas.DOWN: {
                        selectedIndex = (selectedIndex + 1) % 5;
                    }
                        break;
                }
            }
                break;
            case stateHelp: {
                if (!inSubView) {
                    switch (key) {
                        case Canvas.UP: {
                            helpIndex = (helpIndex + 4 - 1) % 4;
                        }
                            break;
                        case Canvas.DOWN: {
                            helpIndex = (helpIndex + 1) % 4;
                        }
                            break;
                    }
                } else {
                    // Inside a help page, only story (0) and rules (1) respond to paging, and
                    // textPage is clamped to 0..1; the controls and tool pages ignore up and down.
                    switch (helpIndex) {
                        case 0:
                        case 1: {
                            switch (key) {
                                case Canvas.UP: {
                                    if (textPage > 0)
                                        textPage--;
                                }
                                    break;
                                case Canvas.DOWN: {
                                    if (textPage < 1)
                                        textPage++;
                                }
                                    break;
                            }
                        }
                            break;
                    }
                }
            }
                break;
            case stateAbout: {
                switch (key) {
                    // aboutPage is clamped to 0..1, matching the two pages drawAbout can show.
                    case Canvas.UP: {
                        if (aboutPage > 0)
                            aboutPage--;
                    }
                        break;
                    case Canvas.DOWN: {
                        if (aboutPage < 1)
                            aboutPage++;
                    }
                        break;
                }
            }
                break;
        }
        {
            // Confirm fires on the FIRE game action or the raw code -6. Ranking and about states
            // have no navigation above, so in those states only this block and the back block act.
            if (Canvas.FIRE == key || key == -6) {
                switch (currentState) {
                    case stateMain: {
                        switch (selectedIndex) {
                            case 0: {
                                // Row 0 sends the new-game label through handleCommand, which
                                // forwards it to owner.onMenuAction.
                                handleCommand("\u65b0\u6e38\u620f");
                            }
                                break;
                            case 1: {
                                // Recording the source menu lets the settings screen return to
                                // either the main menu or the game menu, both of which lead here.
                                previousState = currentState;
                                currentState = stateSetting;
                            }
                                break;
                            case 2: {
                                previousState = currentState;
                                currentState = stateHelp;
                            }
                                break;
                            case 3: {
                                // Ranking and about do not record previousState, because their
                                // back action always goes straight to stateMain.
                                currentState = stateRanking;
                            }
                                break;
                            case 4: {
                                // Resetting the page makes the about screen always open on its
                                // first page.
                                aboutPage = 0;
                                currentState = stateAbout;
                            }
                                break;
                            case 5: {
                                handleCommand("\u9000\u51fa\u6e38\u620f");
                            }
                                break;
                        }
                    }
                        break;
                    case stateSetting: {
                        // Confirm applies the highlighted option: index 0 turns sound on, index 1
                        // turns it off. It then returns to the menu that opened settings.
                        if (soundIndex == 0) {
                            owner.soundEnabled = true;
                        } else {
                            owner.soundEnabled = false;
                        }
                        currentState = previousState;
                    }
                        break;
                    case stateHelp: {
                        if (!inSubView) {
                            // Entering a help page always starts at page 0. Confirm pressed while
                            // already inside a page does nothing.
                            textPage = 0;
                            inSubView = true;
                            needsRedraw = true;
                        }
                    }
                        break;
                    case stateGameMenu: {
                        switch (selectedIndex) {
                            case 0: {
                                handleCommand("\u7ee7\u7eed\u6e38\u620f");
                            }
                                break;
                            case 1: {
                                previousState = currentState;
                                currentState = stateSetting;
                            }
                                break;
                            case 2: {
                                previousState = currentState;
                                currentState = stateHelp;
                            }
                                break;
                            case 3: {
                                handleCommand("\u4e3b\u83dc\u5355");
                            }
                                break;
                            case 4: {
                                handleCommand("\u9000\u51fa\u6e38\u620f");
                            }
                                break;
                        }
                    }
                        break;
                    case stateRanking: {
                        handleCommand("\u65b0\u6e38\u620f"); // 排行榜确定键开始新游戏（挑战）
                    }
                        break;
                }
            }
        }
        if (key == -7) {
            switch (currentState) {
                case stateSetting: {
                    // Back discards the highlighted choice by resyncing soundIndex from
                    // owner.soundEnabled, so reopening settings shows the value actually in force.
                    if (owner.soundEnabled) {
                        soundIndex = 0;
                    } else {
                        soundIndex = 1;
                    }
                    currentState = previousState;
                }
                    break;
                case stateHelp: {
                    // Back from a help page returns to the help list and keeps the selected item.
                    // Back from the list resets helpIndex to 0 and leaves to previousState. In the
                    // main and game menus, back does nothing.
                    if (inSubView) {
                        needsRedraw = true;
                        inSubView = false;
                    } else {
                        helpIndex = 0;
                        currentState = previousState;
                    }
                }
                    break;
                case stateRanking: {
                    currentState = stateMain; // 排行榜返回主菜单
                }
                    break;
                case stateAbout: {
                    currentState = stateMain; // 关于返回主菜单
                }
                    break;
            }
        }
    }

    // 命令处理
    public void handleCommand(String label) {
        // Matches the label against fixed strings. New game, continue and exit are passed to the
        // owner, while main menu, game menu and ranking switch state locally and reset
        // selectedIndex so the list opens at its top row. Any other label is ignored.
        if (label.equals("\u65b0\u6e38\u620f")) { // [新游戏]
            owner.onMenuAction("\u65b0\u6e38\u620f");
        } else if (label.equals("\u7ee7\u7eed\u6e38\u620f")) { // [继续游戏]
            owner.onMenuAction("\u7ee7\u7eed\u6e38\u620f");
        } else if (label.equals("\u4e3b\u83dc\u5355")) { // [主菜单]
            selectedIndex = 0;
            currentState = stateMain;
        } else if (label.equals("\u6e38\u620f\u83dc\u5355")) { // [游戏菜单]
            selectedIndex = 0;
            // stateGameMenu is entered only through this command, so the owner must call
            // handleCommand with this label to open the in-game menu.
            currentState = stateGameMenu;
        } else if (label.equals("\u6392\u884c\u699c")) { // [排行榜]
            selectedIndex = 0;
            currentState = stateRanking;
        } else if (label.equals("\u9000\u51fa\u6e38\u620f")) { // [退出游戏]
            owner.onMenuAction("\u9000\u51fa\u6e38\u620f");
        }
    }
    
    /**
     * 根据状态绘制底部功能按钮
     * @param g 图形上下文
     * @param state 状态标识（0:仅左键，1:仅右键，2:双键）
     */
    public void drawButtons(Graphics g, int state) {
        // buttonImage holds 13x14 cells side by side: x 0 for confirm, 13 for back, and 26 and 39
        // for the arrows used by drawArrows. Buttons sit 14 pixels above the bottom edge, at x 5
        // on the left and screenWidth - 20 on the right, and a state other than 0..2 draws
        // nothing.
        switch (state) {
            case 0:
                // 确定键（左下角）
                GameUtil.drawImageClipped(g, buttonImage, 5, screenHeight - 14, 0, 0, 13, 14);
                break;
            case 1:
                // 返回键（右下角）
                GameUtil.drawImageClipped(g, buttonImage, screenWidth - 20, screenHeight - 14, 13, 0, 13, 14);
                break;
            case 2:
                // 确定和返回键（左右下角）
                GameUtil.drawImageClipped(g, buttonImage, 5, screenHeight - 14, 0, 0, 13, 14);
                GameUtil.drawImageClipped(g, buttonImage, screenWidth - 20, screenHeight - 14, 13, 0, 13, 14);
                break;
        }
    }

    // 底部居中绘制翻页箭头：非首页显示上一页箭头，非末页显示下一页箭头
    private final void drawArrows(Graphics g, int page, int pageCount) {
        // page is 1-based. The up arrow (cell at x 39) shows from page 2, and the down arrow (x 26)
        // shows before the last page. Both are drawn at the same centred spot.
        if (page > 1) {
            GameUtil.drawImageClipped(g, buttonImage, screenWidth / 2, screenHeight - 14, 39, 0, 13, 14);
        }
        // With two pages, page 1 shows only the down arrow and page 2 only the up arrow.
        if (page < pageCount) {
            GameUtil.drawImageClipped(g, buttonImage, screenWidth / 2, screenHeight - 14, 26, 0, 13, 14);
        }
    }
}
