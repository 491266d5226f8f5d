package com.melvinia.core.threads;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.sylelia.NatureLiveWallpaper.Tools;

/**
 * Polls the microphone and sends an empty message with code what whenever the windowed average
 * byte amplitude exceeds BLOW_BOUNDARY.
 */
public class RecordThread extends Thread {
	// 音频获取源MediaRecorder.AudioSource.MIC
	// 音频输入数据格式MediaFormat.ENCODING_PCM_16BIT
	// 采样率
	// 缓冲区大小bufferSize
	// 边界值
	private AudioRecord audioRecord;// 类似于一个管道，获取音频数据
	// 声音的采样频率在8000及以下就是电话音质，11025是小了点的FM音质，22050是标准的FM音质
	private static int SAMPLE_RATE_IN_HZ = 44100;/* 采样率 基本上 8000，11025等都可以正常录音 */
	// 代表的是录音数据缓冲区的大小
	private int bufferSize = 100;
	private volatile boolean stop = true;
	private Handler handler;
	private int what;
	// 分贝基线
	private static int BLOW_BOUNDARY = 35;// 音量分贝的基线

	public RecordThread(Handler handler, int what) {

		// 根据道文档的建议：using AudioRecord.getMinBufferSize() to determine
		// the minimum required buffer size for the successful creation of an
		// AudioRecord instance
		bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);

		this.handler = handler;
		this.what = what;
	}

	public void stopRecord() {
		stop = true;
	}

	public boolean getRecordStatus() {
		return this.stop;
	}

	@Override
	public void run() {
		int count = 0, sum = 0;
		// stop starts true, so getRecordStatus reports stopped until run begins.
		stop = false;
		try {
			
			// 启动录音线程,就是把音频内容读进缓冲区
			audioRecord.startRecording();
			byte[] buffer = new byte[bufferSize];
			while (!interrupted() && stop == false) {
				count++;
				sleep(100);
				long currenttime = System.currentTimeMillis();
				int readsize = audioRecord.read(buffer, 0, bufferSize);
				// 振幅绝对值之和除以读取长度，得到本次采样的平均音量
				int value = 0;
				for (byte element : buffer) {
					value += Math.abs(element);
				}
				// Adding one to readsize keeps the division defined when read returns zero.
				sum = sum + value / (readsize + 1);
				// 读取耗时不足100ms时最多累积5次采样再计算平均值
				if (System.currentTimeMillis() - currenttime < 100
						&& count <= 5) {
					continue;
				}
				// With fast reads the average is taken on the sixth pass, for example sum 240 over
				// count 6 gives 40.
				int average = sum / count;
				sum = 0;
				count = 0;
				if (average > BLOW_BOUNDARY) {
					// 线程间通信,与ui进行交互
					handler.sendEmptyMessage(what);
					// After a trigger the next window starts with count 1 and sum 0, so its
					// average divides by one more sample than was summed.
					count = 1;
				}
			}
			audioRecord.stop();
			audioRecord.release();
			bufferSize = 100;
			Tools.log("关闭线程");
			interrupt();
		} catch (Exception e) {

			e.printStackTrace();
			// release also stops a recording, so the microphone is freed when sleep or a read fails
			audioRecord.release();
		}

	}
}
