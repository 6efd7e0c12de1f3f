/*
 * Keeps a five-entry high-score table in the parallel arrays names and scores, and stores it as
 * record 1 of an RMS record store holding five pairs of a UTF name and an int score. The
 * constructor fills in default entries, initStore creates the store with those defaults only if it
 * cannot be opened, and loadScores then replaces them with the stored values. isHighScore reloads
 * the table and tests a score. showNameInput opens a TextBox whose commands go to commandAction.
 * On OK, commandAction inserts and saves the entry and then hands control back to the game through
 * onMenuAction.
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
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/*
 * 负责游戏高分榜上的信息显示
 */

public class HighScoreScreen implements CommandListener {
	//相关变量定义
	private Display display; //显示管理
	/**
	 * Set by showNameInput and shown again after either command, so showNameInput must run before
	 * commandAction.
	 */
	private Displayable returnScreen; //用来存储要返回的Displayable
	private TextBox nameBox; //提供输入高分用户名
	/**
	 * Sorted highest first, so index 4 always holds the lowest kept score and is the slot a new
	 * entry replaces.
	 */
	private String[] names; //存取各个高分用户名
	private int[] scores; //存取各个高分分数
	/**
	 * Holds the score between showNameInput and the OK command that saves it.
	 */
	private int newScore;
	private GameCanvas game;
	
	// constructor
	public HighScoreScreen(GameCanvas game)
	{
		this.game = game;
		names = new String[5];
		scores = new int[5];	
		// These defaults stay in place if the store cannot be created or read.
		for (int i = 0; i < names.length; i++) { //设置默认高分
			names[i] = "空";
			scores[i] = 0;
		}
		//进行存取相关处理
		initStore();
		// initStore has to run first so that record 1 exists; a failed load leaves the defaults.
		loadScores();
	}

	// methods 
	//绘制相关的排行榜界面
	public void drawScores(Graphics g, int margin, int border) {
		g.setColor(0xffffff);
		// Splits a 208-pixel height into five rows, e.g. border 24 gives (208 - 48) / 5 = 32
		// pixels per row.
		int spacing = (208 - 2 * border) / 5; //定义各个记录之间的间隔
		Font font = g.getFont();
		for (int i = 0; i < scores.length; ++i) //显示用户名以及分数
		{
			g.drawString(names[i], margin, border + spacing * i, 0);
			// The score is right-aligned by subtracting its own width from the right margin.
			g.drawString(Integer.toString(scores[i]), 208 - margin 
					- font.stringWidth(Integer.toString(scores[i])), 
					border + spacing * i, 0);
		}
	}
	
	// shows TextBox to prompt user to input his name
	public void showNameInput(Display d, Displayable s1, int score) {
		display = d;
		returnScreen = s1;
		newScore = score;
		//文本输入框提供名字输入功能
		nameBox = new TextBox("新的高分产生，请输入您的大名。", "", 8, TextField.ANY);
		Command ok = new Command("保存", Command.OK, 0);
		Command cancel = new Command("放弃", Command.CANCEL, 1);
		nameBox.addCommand(ok);
		nameBox.addCommand(cancel);
		nameBox.setCommandListener(this);
		display.setCurrent(nameBox);
	}

	public void commandAction(javax.microedition.lcdui.Command c, Displayable s) {
		// 输入后的相关响应处理
		if ( c.getCommandType() == Command.OK ) {
			String name = nameBox.getString().trim();
			// An empty or all-blank name reopens nameBox behind an error alert and saves nothing.
			if (nameBox.size() < 1 || name == null || name.length() == 0) {//输入检查
				Alert errorAlert = new Alert("输入出错！", "输入名字不能为空，请重新输入。", null, AlertType.ERROR);
				errorAlert.setTimeout(Alert.FOREVER);
				display.setCurrent(errorAlert, nameBox);
				return;
			} else if (name.length() > 8) {
				Alert alert = new Alert("系统提示！", "输入名字太长，系统将自动截去超长部分。", null, AlertType.INFO);
				alert.setTimeout(Alert.FOREVER);
				display.setCurrent(alert);
				name = name.substring(0, 8);
			} //保存分数，返回主屏幕并刷新
			// Replaces the lowest entry, re-sorts and writes the whole table back.
			insertScore(name, newScore);
			display.setCurrent(returnScreen);
			game.onMenuAction("排行榜");
		} else if ( c.getCommandType() == Command.CANCEL ) {
			game.onMenuAction("主菜单");//返回主菜单屏幕
			display.setCurrent(returnScreen);											
		}
		return;
	}

	/**
	 * 进行存储处理
	 */
	private void saveScores() {
		RecordStore rs = null;
		try {//打开存储类
			// Opened without creating, so if the store is missing the exception path runs and
			// nothing is saved.
			rs = RecordStore.openRecordStore("${game.name}", false);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream dp = new DataOutputStream(bo);
			// The layout must match what initStore writes and what loadScores reads.
			for (int i = 0; i < 5; i++) {
				dp.writeUTF(names[i]);
				dp.writeInt(scores[i]);
			}		
			byte[] data = bo.toByteArray();
			if (data != null) { //实现存储功能
				rs.setRecord(1, data, 0, data.length);
			}
			if (rs != null) //关闭
				rs.closeRecordStore();  
			dp.close();
			bo.close();
		} catch (Exception ex) {
			// On failure the in-memory table keeps the new entry even though the store does not.
			try { if (rs != null) rs.closeRecordStore(); } catch (Exception closing) { }
		}
	}

	/**
	 * 初始化数据库
	 */
	private void initStore() {
		    RecordStore rs = null;
		    try{
		    	//打开存储类
		      rs = RecordStore.openRecordStore( "${game.name}", false );
		      if(rs!= null)
		      	{
		    	//关闭
		      	rs.closeRecordStore();		      	
		      	return;
		      	}
		    } catch (Exception e)  { }
		    try{
		    // A new store gets the defaults as its first record, which RMS numbers 1, the ID that
		    // the load and save methods use.
		    rs = RecordStore.openRecordStore( "${game.name}", true );
		    //实现存储功能
		    ByteArrayOutputStream bo = new ByteArrayOutputStream();
		    DataOutputStream dp = new DataOutputStream(bo);
		    for (int i =0; i < 5; i++) {
		      dp.writeUTF(names[i]);
		      dp.writeInt(scores[i]);
		    }		    
		    byte[] data=bo.toByteArray();
		    rs.addRecord(data,0,data.length);//添加信息入数据库
			  //关闭
		      rs.closeRecordStore();
		      dp.close();
		      bo.close();
		    } catch (Exception e)  {
		      try { if (rs != null) rs.closeRecordStore(); } catch (Exception closing) { }
		    }
	}

	/**
	 * 载入高分榜数据
	 */
	private void loadScores() {
		RecordStore rs = null;
		try {//存取处理
			rs = RecordStore.openRecordStore("${game.name}", false);
			// If reading fails partway, entries already read stay changed and the rest keep their
			// earlier values.
			byte[] data = rs.getRecord(1);
			ByteArrayInputStream bi = new ByteArrayInputStream(data);
			DataInputStream dp = new DataInputStream(bi); 
			for (int i = 0; i < 5; i++) {
				names[i] = dp.readUTF();
				scores[i] = dp.readInt();
			}			
			if (rs != null) //关闭
				rs.closeRecordStore();  
			dp.close();
			bi.close();
		} catch (Exception ex)
		{
			try { if (rs != null) rs.closeRecordStore(); } catch (Exception closing) { }
		}
	}

	public boolean isHighScore(int score)
	{
		// Reloading first means the test uses the stored table; a tie with the lowest score, e.g.
		// 100 against 100, does not qualify, while 101 does.
		loadScores();
		return score > (scores[4]);
	}
	/**
	 * 插入新的高分
	 */
	private void insertScore(String name, int score) {
		// Because the other four entries are already sorted, one upward bubble pass is enough:
		// inserting 350 into 500,400,300,200,150 swaps at i=3 and i=2 and gives
		// 500,400,350,300,200.
		names[4] = name;
		scores[4] = score;
		//重新进行排序
		for (int i = scores.length - 2; i >= 0; --i)
			if (scores[i + 1] > scores[i]) {
				int tmp = scores[i + 1];
				scores[i + 1] = scores[i];
				scores[i] = tmp;
				String tmp1 = names[i + 1];
				names[i + 1] = names[i];
				names[i] = tmp1;
			}
		saveScores();
	}
}
