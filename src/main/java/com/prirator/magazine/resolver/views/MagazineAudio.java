/*
 * Keeps one lazily created instance that owns at most one MediaPlayer and the URL it last started.
 * playAudio ignores a repeat of that URL; otherwise it releases any current player and builds,
 * prepares and starts a new one, while pause, restart and close act on that same player.
 */
package com.prirator.magazine.resolver.views;

import android.media.MediaPlayer;

import com.prirator.magazine.resolver.manager.MagazineManager;
import com.prirator.magazine.resolver.module.Audio;

import java.io.IOException;

public class MagazineAudio {
	private static MagazineAudio audio = null;
	// 音频播放器
	private MediaPlayer mediaPlayer = null;
	/**
	 * closeMediaPlayer resets this, so after a close even the same URL starts playback again.
	 */
	private String lastPlayUrl = "";

	private MagazineAudio() {

	}

	public static MagazineAudio getInstance() {
		if (audio == null) {
			audio = new MagazineAudio();
		}
		return audio;
	}

	/**
	 * Drops only the static reference and leaves any player running; the next getInstance builds a
	 * fresh instance without it.
	 */
	public void clear() {
		audio = null;
	}

	public void playAudio(Audio audioModule) {
		try {
			if (!lastPlayUrl.equals(audioModule.URL)) {
				if (mediaPlayer == null) {
					initMediaPlayer(audioModule.URL);
				} else {
					closeMediaPlayer();
					initMediaPlayer(audioModule.URL);
				}

				lastPlayUrl = audioModule.URL;
				if ("1".equals(audioModule.LOOP)) {
					mediaPlayer.setLooping(true);
				}
			}
		} catch (Exception e) {
			// The failed player is released and nulled, and lastPlayUrl is not set to the new URL,
			// so a later call retries it.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	private void initMediaPlayer(String resPath) throws IllegalArgumentException, SecurityException,
			IllegalStateException, IOException {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(MagazineManager.getInstance().getFilePath() + resPath);
		mediaPlayer.setVolume(0.5f, 0.5f);
		// prepare is synchronous, so playAudio blocks its caller until the file is ready.
		mediaPlayer.prepare();
		mediaPlayer.seekTo(0);
		mediaPlayer.start();
	}

	public void pauseMediaPlayer() {
		if (isPlaying() && mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	public void restartMediaPlayer() {
		if (!isPlaying() && mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public void closeMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			lastPlayUrl = "";
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}
}
