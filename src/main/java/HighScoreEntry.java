/*
 * Keeps a five-place high score table as parallel name and score arrays, and stores it in record 1
 * of an MIDP record store. The constructor fills placeholder entries, creates the store with them
 * if it cannot be opened, and then loads the saved table over them. A caller checks qualifies for
 * a score, then show asks for the player's name. On OK the entry is sorted in and saved, and the
 * owner is sent to the ranking; on cancel it goes to the main menu. drawScores paints the table.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

public class HighScoreEntry implements CommandListener {
    private Display display;
    private Displayable previous;
    private TextBox nameBox;
    /**
     * Index 0 is the highest place; names[i] belongs to scores[i], so both arrays must always be
     * reordered together.
     */
    private String[] names;
    private int[] scores;
    /**
     * Set by show and read only when OK is pressed.
     */
    private int pendingScore;
    private GameCanvas owner;    //游戏画面句柄

    public HighScoreEntry(GameCanvas owner) {
        this.owner = owner;         //保存游戏画面引用句柄
        names = new String[5];       //构成默认的排行榜
        scores = new int[5];

        //设置默认的排行榜
        for (int i = 0; i < names.length; i++) {
            names[i] = "空";
            scores[i] = 0;
        }

        initStore(); //初始化记录存储
        loadScores(); //载入排行榜数据
    }

    /* 以x,y为起始坐标画出得分榜 */
    public void drawScores(Graphics g, int x, int y) {
        g.setColor(0xffffff);
        //根据起始坐标计算排行榜每行的间距
        int lineL = (320 - 2 * y) / 5;
        //获取当前字体实例
        Font f = g.getFont();
        //让名字与得分分别左右对齐
        for (int i = 0; i < scores.length; i++) {

             g.drawString(names[i], x, y + lineL * i, 0); //绘制姓名
             // The score ends at 240 - x, mirroring the name's left margin; anchor 0 means
             // top-left in MIDP.
             g.drawString(Integer.toString(scores[i]), //绘制得分
                    240 - x - f.stringWidth(Integer.toString(scores[i])),//计算得分向右对齐坐标x
                    y + lineL * i,
                    0
            );
        }
    }

    /**
     * 显示输入框
     * @param disp 显示句柄
     * @param previous 输入结束后返回的显示
     * @param pendingScore 待保存得分
     */
    public void show(Display disp, Displayable previous, int pendingScore) {
        display = disp;        //保存显示句柄
        this.previous = previous;     //保存上一级显示
        this.pendingScore = pendingScore; //待保存得分

        //构造用户输入框TextBox
        nameBox = new TextBox("新的高分产生，请输入您的大名。", "", 8, 0);

        //构造"保存""放弃"命令
        Command ok = new Command("保存", Command.OK, 0);
        Command qt = new Command("放弃", Command.CANCEL, 1);

        //为用户输入框TextBox添加命令
        nameBox.addCommand(ok);
        nameBox.addCommand(qt);

        //为用户输入框TextBox添加命令的监听器
        nameBox.setCommandListener(this);

        //显示用户输入框TextBox
        disp.setCurrent(nameBox);
    }

    public void commandAction(Command c, Displayable d) {

        //用户保存输入框消息
        if (c.getCommandType() == Command.OK) {

            //得到输入框内的玩家名字
            String playerName = nameBox.getString().trim();

            //判断玩家名字为空
            if (nameBox.size() < 1 || playerName == null || playerName.length() == 0) {
                //弹出错误提示
                Alert a = new Alert("输入出错！", "输入名字不能为空，请重新输入。",
                        null, AlertType.ERROR);
                a.setTimeout(Alert.FOREVER);
                // The second argument returns the display to the text box once the alert is
                // dismissed, so the player can type again.
                display.setCurrent(a, nameBox);
                return;
            }

            // 判断名字是否过长
            if (playerName.length() > 8) {
                //弹出提示
                Alert a = new Alert("系统提示！", "输入名字太长，系统将自动截去超长部分。",
                        null, AlertType.INFO);
                a.setTimeout(Alert.FOREVER);
                display.setCurrent(a);
                //截去过长部分
                playerName = playerName.substring(0, 8);
            }

            // Insert and save first, so the ranking shown next already includes the new entry.
            insertScore(playerName, pendingScore); //插入新的纪录
            display.setCurrent(previous); //返回上一层显示
            owner.onMenuAction("排行榜");
            return;
        }
        //放弃保存输入框消息
        if (c.getCommandType() == Command.CANCEL) {
            // The pending score is dropped without being stored.
            owner.onMenuAction("主菜单");
            display.setCurrent(previous); //返回上一层显示
        }
    }

    /* 存储排行榜数据 */
    private void saveScores() {

        RecordStore rs = null;
        try {
            // Opens without creating; record 1 comes from initStore's addRecord, which is the
            // first record in a new store.
            rs = RecordStore.openRecordStore("${game.name}", false);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(bout);

            // Layout is five pairs of writeUTF name and writeInt score; loadScores and initStore
            // must use the same order.
            for (int i = 0; i < 5; i++) {
                dout.writeUTF(names[i]);
                dout.writeInt(scores[i]);
            }
            byte[] ba = bout.toByteArray();
            if (ba != null) {
                rs.setRecord(1, ba, 0, ba.length);
            }
            if (rs != null) {
                rs.closeRecordStore();
            }
            dout.close();
            bout.close();
        } catch (Exception e) {
            // Failures are swallowed, so the new table then exists only in memory.
            try { if (rs != null) rs.closeRecordStore(); } catch (Exception closing) { }
        }
    }

    /* 如果RecordStore不存在，就新建一个 */
    private void initStore() {
        RecordStore rs = null;
        try {
            //尝试打开一个已存在的recordStore
            if ((rs = RecordStore.openRecordStore("${game.name}", false)) != null) {
                rs.closeRecordStore(); //如果正常打开，则关闭recordStore
                return; //直接返回
            }
        } catch (Exception e) { /* 错误被忽略，因为接下来会创建一个新的recordStore */ }

        try {
            //如果正常运行打开recordStore的操作失败，则试着新建一个
            //创建一个RecordStore
            rs = RecordStore.openRecordStore("${game.name}", true);

            //在RecordStore中放入一个排行榜数据
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(bout);

            for (int i = 0; i < 5; i++) {
                dout.writeUTF(names[i]);
                dout.writeInt(scores[i]);
            }
            byte[] ba = bout.toByteArray();
            rs.addRecord(ba, 0, ba.length);

            //关闭RecordStore，清理资源。
            rs.closeRecordStore();
            dout.close();
            bout.close();
        } catch (Exception e) {
            try { if (rs != null) rs.closeRecordStore(); } catch (Exception closing) { }
        }
    }

    /* 载入排行榜数据 */
    private void loadScores() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("${game.name}", false);
            // If a read fails partway, entries already read stay replaced and the rest keep their
            // previous values.
            byte[] ba = rs.getRecord(1);

            ByteArrayInputStream bin = new ByteArrayInputStream(ba);
            DataInputStream din = new DataInputStream(bin);

            for (int i = 0; i < 5; i++) {
                names[i] = din.readUTF();
                scores[i] = din.readInt();
            }

            if (rs != null) {
                rs.closeRecordStore();
            }
            din.close();
            bin.close();
        } catch (Exception e) {
            try { if (rs != null) rs.closeRecordStore(); } catch (Exception closing) { }
        }
    }

    /* 判断是否需要更新排行榜 */
    public boolean qualifies(int newScore) {
        // Reloads first so the test uses the stored table. A strict comparison means a tie with
        // last place does not qualify.
        loadScores();
        return (scores[4] < newScore);
    }

    /* 先写入level4数据，在整体向上排序，冒泡 */
    private void insertScore(String playerName, int newScore) {
        // One upward pass is enough if places 0 to 3 are already in descending order. With
        // 50,40,30,20,10 and a new 35, the pass swaps at i=3 and i=2, giving 50,40,35,30,20. Equal
        // scores are not swapped, so a newcomer ranks below ties.
        names[4] = playerName;
        scores[4] = newScore;

        //开始排序
        for (int i = scores.length - 2; i >= 0; i--) {
            if (scores[i + 1] > scores[i]) {
                int T = scores[i + 1];
                scores[i + 1] = scores[i];
                scores[i] = T;

                String t = names[i + 1];
                names[i + 1] = names[i];
                names[i] = t;
            }
        }
        //存入RecordStore
        saveScores();
    }
}
