/*
 * Stand-in for the MP3 recorder library (microphone plus native encoder, which can't be had
 * here). It records silence: stopRecording() writes as many silent MP3 frames (MPEG-1 Layer III,
 * 32 kbit/s, 44.1 kHz, mono) as the recording lasted to the file the app plays and uploads,
 * <external storage>/yifoli/AudioRecorder/recording.mp3.
 */
package com.buihha.audiorecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.os.Environment;
import android.os.SystemClock;

public class Mp3Recorder {

	private static final int FRAME_BYTES = 104; // 144 * 32000 / 44100, no padding
	private static final double FRAME_MS = 1152 * 1000.0 / 44100;

	private FileOutputStream out;
	private long startTime;

	public void startRecording() throws IOException {
		if (out != null) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "yifoli/AudioRecorder");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		out = new FileOutputStream(new File(dir, "recording.mp3"));
		startTime = SystemClock.elapsedRealtime();
	}

	public void stopRecording() throws IOException {
		if (out == null) {
			return;
		}
		long frames = Math.max(1, Math.round((SystemClock.elapsedRealtime() - startTime) / FRAME_MS));
		byte[] frame = new byte[FRAME_BYTES];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB; // MPEG-1, Layer III, no CRC
		frame[2] = (byte) 0x10; // 32 kbit/s, 44.1 kHz
		frame[3] = (byte) 0xC0; // mono; zero side info and main data decode to silence
		try {
			for (long i = 0; i < frames; i++) {
				out.write(frame);
			}
		} finally {
			out.close();
			out = null;
		}
	}
}
