package org.zennoza.common.service.feedback;

import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone to a file between start() and stopRecorder(); the listener gets the
 * file, or null when nothing was recorded.
 */
public class AudioRecorder {

	public interface RecorderListener {
		void finishRecorder(File file);
	}

	private RecorderListener listener;
	private MediaRecorder recorder;
	private File file;

	public void setRecorderListener(RecorderListener listener) {
		this.listener = listener;
	}

	public void start() {
		try {
			file = File.createTempFile("feedback", ".amr");
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			release();
		}
	}

	public void stopRecorder() {
		File recorded = null;
		if (recorder != null) {
			try {
				recorder.stop();
				recorded = file;
			} catch (Exception e) {
				// stopped at once: nothing recorded
				e.printStackTrace();
			}
			release();
		}
		if (listener != null) {
			listener.finishRecorder(recorded);
		}
	}

	private void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}
}
