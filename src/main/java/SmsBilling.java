/*
 * Singleton that builds a billing text message, sends it through the Wireless Messaging API, and
 * draws the confirmation overlay for it. The constructor, run by the first getInstance call, turns
 * three integers from the resource w.w into channelId, or falls back to "NOFILE" when no config
 * string is read. setOrderCode stores the order type and marks the overlay active. render and
 * drawOrderText then show the text for that order, handleKey clears active on either soft key, and
 * sendOrder adds a suffix chosen by the order code.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// 短信计费管理类，单例模式，负责读取配置并组装下发内容
public class SmsBilling {
    // 单例实例
    private static SmsBilling instance;
    // 订单编码（由上游设置）
    private String orderCode;
    // 管理器是否激活（影响UI提示层）
    private boolean active = false;
    // 游戏标识
    private String gameId = null;
    // 计费标识（作为短信内容的一部分）
    private String channelId = null;

    // 供用户参考的额外提示文案
    private final String[] extraHints = { "按7键增加生命" };

    // 买命订购文本
    private final String[] monthlyOrderText = {
            "发送短信买命", "", "资费:1元", "确定键:发送", "右软键:返回"
    };
    // 关卡通过订购文本
    private final String[] levelOrderText = {
            "进入精彩下一关", "", "资费:1元", "确定键:发送", "右软键:返回"
    };

    /**
     * @return 返回管理器是否处于激活状态。
     */
    public boolean isActive() {
        return active;
    }

    /**
     * @return 返回当前设置的订单编码。
     */
    public String getOrderCode() {
        return orderCode;
    }

    // 私有构造，初始化时读取配置
    private SmsBilling() {
        loadConfig();
    }

    // 读取配置文件（w.w）
    private String readConfig() {
        // Reads three ints in order: the first becomes gameId and all three are joined into one
        // string. For example, values 12, 3 and 4 give "G12W3PS4".
        String fieldNameOrValue = null;
        InputStream is = null;
        is = getClass().getResourceAsStream("w.w");
        DataInputStream dis = new DataInputStream(is);
        if (is != null) {
            try {
                gameId = String.valueOf(dis.readInt());
                fieldNameOrValue = "G" + gameId + "W" + dis.readInt() + "PS" + dis.readInt();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    dis.close();
                    dis = null;
                    is = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fieldNameOrValue;
    }

    // 加载配置到内存
    private void loadConfig() {
        String config = readConfig();
        if (config != null) {
            channelId = config;
        } else {
            // Both fields get a fixed marker so that sendOrder always has a non-null channelId to
            // embed.
            gameId = "NOFILE";
            channelId = "NOFILE";
        }
    }

    /**
     * 获取该类的单例实例。
     * 如果实例尚未初始化，则创建一个新的SmsBilling实例。
     * @return SmsBilling的实例。
     */
    public static SmsBilling getInstance() {
        if (instance == null) {
            instance = new SmsBilling();
        }
        return instance;
    }

    /**
     * 发送短信计费请求。
     * 根据订单代码组装向指定号码发送的短信内容，并执行发送。
     * @return 如果短信发送成功，则为true；否则为false。
     */
    public boolean sendOrder() {
        String number = null;
        String content = null;
        String fieldNameOrValue = null;

        number = "66550";
        fieldNameOrValue = channelId;
        
        // Order "01" gets suffix PM10; "07" and any other or null code get PM12. For example, with
        // channelId "G12W3PS4" and order "01", the content is "YXG12W3PS4PM10".
        if (orderCode != null && orderCode.equals("07")) {
        	content = "YX" + fieldNameOrValue;
        	content = content + "PM12";
        } else if (orderCode != null && orderCode.equals("01")) {
        	content = "YX" + fieldNameOrValue;
        	content = content + "PM10";
        }else{
        	content = "YX" + fieldNameOrValue;
        	content = content + "PM12";
        }
        return sendSms(number, content);
    }
    
    
    /**
     * 发送短信的核心方法。
     * 使用WMA API发送文本消息，发生IO异常时重试。
     * @param number 目标电话号码。
     * @param content 短信内容。
     * @return 如果短信发送成功，则为true；否则为false。
     */
    private boolean sendSms(String number, String content) {
        MessageConnection smsConnection = null;
        boolean isSend = true;
        try {
            String strBuffer = new StringBuffer().append("sms://").append(number).toString();
            smsConnection = (MessageConnection) Connector.open(strBuffer);
            Message messageA = smsConnection.newMessage("text");
            if (messageA == null) {
                // A null message, or an IOException below, makes the method call itself again with
                // the same arguments. Any other Throwable makes it return false.
                return sendSms(number, content);
            }
            TextMessage textMessage = (TextMessage) smsConnection
                    .newMessage("text");//MessageConnection.TEXT_MESSAGE
            textMessage.setAddress(strBuffer);
            textMessage.setPayloadText(new StringBuffer().append("").append(content).toString());
            smsConnection.send(textMessage);
        } catch (IOException e) {
            return sendSms(number, content);
        } catch (Throwable t) {
            isSend = false;
        }
        if (smsConnection != null) {
            try {
                // A failure while closing returns false even if the send itself succeeded.
                smsConnection.close();
                smsConnection = null;
            } catch (Exception e) {
                return false;
            }
        }
        return isSend;
    }


    // 设置订单代码并激活
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
        active = true;
    }

    // 绘制订单管理器
    public void render(Graphics g) {
        // 全屏半透明遮罩
        fillTranslucent(g, 0, 0, 208, 208, 0x88000000);
        // The overlay is drawn before the text so the text stays fully opaque. render needs
        // orderCode set first, because drawOrderText calls equals on it.
        drawOrderText(g);
        g.setColor(0xFFFFFF);
        g.drawString("确定", 0, 208 - GameUtil.defaultFont.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.drawString("返回", 208 - GameUtil.defaultFont.stringWidth("返回"),
                208 - GameUtil.defaultFont.getHeight(), Graphics.LEFT | Graphics.TOP);
    }

    /**
     * 订单处理器的按键事件处理逻辑。
     * @param key 被按下的按键代码。
     */
    public void handleKey(int key) {
        // Both soft-key codes only clear active; this method sends no message. # or 7 selects
        // order "07" and re-activates the overlay.
        switch (key) {
            case -7:
            case -6: { // 退出
                active = false;
            }
                break;
            case Canvas.KEY_POUND:
            case Canvas.KEY_NUM7: {// #键或7键买命
                setOrderCode("07");
            }
                break;
        }
    }

    // 绘制订单文本
    private void drawOrderText(Graphics g) {
        // Holds the top Y that centres the five text lines, capped at 20. For example, with a
        // 16-pixel font, (208 - 80) / 2 = 64, which is capped to 20.
        int font = (208 - levelOrderText.length * GameUtil.defaultFont.getHeight()) / 2;
        if (font > 20)
            font = 20;
        // Order codes other than "01" and "07" draw no text.
        if (orderCode.equals("01"))
            GameUtil.drawCenteredText(g, levelOrderText, font);
        else if (orderCode.equals("07"))
            GameUtil.drawCenteredText(g, monthlyOrderText, font);
    }

    // 绘制底部提示条
    public void drawBottomBar(Graphics g) {
        // 底部半透明背景
        fillTranslucent(g, 0, 208 - extraHints.length * GameUtil.defaultFont.getHeight(),
                208, extraHints.length * GameUtil.defaultFont.getHeight(), 0x88000000);
        GameUtil.drawCenteredText(g, extraHints, 208 - extraHints.length * GameUtil.defaultFont.getHeight());
    }

    // 以矩形方式填充半透明色块（用倍增拷贝填满颜色数组，再带透明通道绘制）
    public static void fillTranslucent(Graphics g, int x, int y, int width, int height, int rgbData) {
        // width and height must both be positive, because rgb[0] is written before any length
        // check. The filled prefix doubles with each copy: for 10 pixels the copies are 1, 2 and
        // 4, then a last copy of 3 trimmed to fit.
        int[] rgb = new int[width * height];
        rgb[0] = rgbData;
        int fillCount = 1;
        while (fillCount < rgb.length) {
            // 每次复制已填充的部分，末尾截断到数组长度
            int toCopy = fillCount;
            if (fillCount + toCopy > rgb.length)
                toCopy = rgb.length - fillCount;

            System.arraycopy(rgb, 0, rgb, fillCount, toCopy);

            fillCount += toCopy;
        }
        // processAlpha is true, so the colour's top byte (0x88 here) is blended as alpha rather
        // than painted opaque.
        g.drawRGB(rgb, 0, width, x, y, width, height, true);
    }
}
