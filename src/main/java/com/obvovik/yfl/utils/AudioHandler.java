/*
 * Plays one audio source at a time. startPlaying releases any current player and prepares a new
 * MediaPlayer asynchronously, and that player's callbacks either start it or release it through
 * stopPlaying. isPlaying turns true once preparation begins, before any sound plays, and false on
 * every release.
 */
package com.obvovik.yfl.utils;

import android.media.MediaPlayer;

/**
 * 语音播放，交给 MediaPlayer。isPlaying 为 true 表示正在播放 playFilePath
 */
public class AudioHandler {

	public String playFilePath = "";
	public boolean isPlaying = false;
	private MediaPlayer player;

	/**
	 * 播放本机文件或网址，先停掉正在播放的
	 */
	public void startPlaying(String path) {
		stopPlaying();
		playFilePath = path;
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Only the player this handler still holds is started, so a callback from a player
				// that has been replaced is ignored.
				if (mp == player)
					mp.start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlaying();
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				stopPlaying();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		try {
			player.setDataSource(path);
			player.prepareAsync();
			isPlaying = true;
		} catch (Exception e) {
			stopPlaying();
		}
	}

	public void stopPlaying() {
		isPlaying = false;
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
