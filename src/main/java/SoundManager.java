/*
 * Keeps one MMAPI player per sound name, built on first request from the WAV resource and cached.
 * play rewinds the cached player and restarts it, so a sound that is still playing starts over. A
 * name whose player fails to build is not cached, so every later request tries again.
 */
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * 声音管理: 每个声音是资源 "/名字.wav" 的 MMAPI 播放器, 载入一次后保留.
 */
public class SoundManager {
	private Hashtable players = new Hashtable();

	public void preload(String name) {
		getPlayer(name);
	}

	/**
	 * A sound that cannot be loaded or played (no audio device) is skipped.
	 */
	public void play(String name, int loopCount) {
		Player player = getPlayer(name);
		if (player == null) {
			return;
		}
		try {
			player.stop();
			player.setMediaTime(0);
			player.setLoopCount(loopCount);
			player.start();
		} catch (Exception e) {
		}
	}

	public void startMusic() {
		// A loop count of -1 repeats until stopped.
		play("music", -1);
	}

	private Player getPlayer(String name) {
		Player player = (Player) players.get(name);
		if (player == null) {
			try {
				InputStream is = getClass().getResourceAsStream("/" + name + ".wav");
				player = Manager.createPlayer(is, "audio/x-wav");
				player.realize();
				player.prefetch();
				players.put(name, player);
			} catch (Exception e) {
				player = null;
			}
		}
		return player;
	}
}
