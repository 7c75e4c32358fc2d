/*
 * Runs the audio path for listening and recording. start builds an AudioRecord from the current
 * source, starts the shared AudioTrack and hands this object to an AudioLoop on a new thread; that
 * loop reaches this object only through its public fields. stop clears running, waits for that
 * thread and closes any recording. It then releases the record but only pauses the track, so start
 * and stop can alternate. Recording is a second switch inside a running session: startRecording
 * opens a WAV file with a zero-size header, and stopRecording patches in the real sizes.
 */
package hearingaid.app;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import app.ui.AudioLoop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Plays the microphone straight to the headphones: AudioLoop copies audioRecord to audioTrack,
 * and to a WAV file while recording. Mono, 16-bit PCM, 44100 Hz.
 */
public final class AudioService {
    public static final int SAMPLE_RATE = 44100;

    private final Context context;
    /**
     * The smallest buffer AudioRecord accepts for this format; it sizes the record, the track and
     * the shared buffer alike.
     */
    public final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    public final byte[] buffer = new byte[bufferSize];
    // Made once, so the effects can attach to its session when MainActivity starts.
    public final AudioTrack audioTrack;
    /**
     * Replaced on every start, so a change to source takes effect at the next start.
     */
    public AudioRecord audioRecord;
    public int source = MediaRecorder.AudioSource.MIC;
    /**
     * volatile so that a write on the UI thread is seen by the loop thread started in start.
     */
    public volatile boolean running;
    public volatile boolean recording;
    /**
     * Null whenever no file is open; stopRecording relies on this to do nothing on a second call.
     */
    public OutputStream outputStream;
    private File file;
    private Thread thread;

    public AudioService(Context context) {
        this.context = context;
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize, AudioTrack.MODE_STREAM);
    }

    public final void start() {
        audioRecord = new AudioRecord(source, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        audioTrack.play();
        // Set before the thread starts, so the new thread's first read of running sees true.
        running = true;
        thread = new Thread(new AudioLoop(this));
        thread.start();
    }

    public final void stop() {
        // Cleared first, and the thread is joined before anything is released, so the record is
        // not stopped or released while that thread may still be using it.
        running = false;
        try {
            thread.join();
        } catch (InterruptedException ignored) {
        }
        // Ends any open recording, so stopping while recording still leaves a complete WAV header.
        stopRecording();
        audioRecord.stop();
        audioRecord.release();
        // Paused and flushed rather than released: the next start reuses the track, and
        // MainActivity releases it in onDestroy.
        audioTrack.pause();
        audioTrack.flush();
    }

    public final synchronized void startRecording() throws IOException {
        // The file is named by the current time in milliseconds and placed in the private
        // recordings folder that RecordingsActivity lists.
        file = new File(context.getDir("recordings", Context.MODE_PRIVATE),
                "recording_" + System.currentTimeMillis() + ".wav");
        outputStream = new FileOutputStream(file);
        // A placeholder header with data size 0 fills the first 44 bytes. recording turns true
        // only after it is written, so sample data follows it.
        outputStream.write(wavHeader(0));
        recording = true;
    }

    /**
     * Ends the recording and writes the real sizes into the WAV header.
     */
    public final synchronized void stopRecording() {
        recording = false;
        // Null when nothing was being recorded, for example when stop() runs while only listening.
        if (outputStream == null)
            return;

        try {
            // Closed first so that all data is on disk before the length is read.
            outputStream.close();
            outputStream = null;
            RandomAccessFile wav = new RandomAccessFile(file, "rw");
            // Opening in rw mode starts at offset 0, so this overwrites the placeholder. For
            // example, an 88,244-byte file gives dataSize 88,200 and a RIFF size of 88,236. If
            // this throws, the zero-size header stays.
            wav.write(wavHeader((int) wav.length() - 44));
            wav.close();
        } catch (IOException ignored) {
        }
    }

    private static byte[] wavHeader(int dataSize) {
        // Standard 44-byte little-endian PCM WAV header. It holds the RIFF size 36 + dataSize
        // (file length − 8), a 16-byte fmt chunk, format 1, one channel, 44100 Hz, byte rate 88200
        // (44100 × 2 bytes), block align 2 and 16 bits, then the data size. The byte rate sits at
        // offset 28 and the data size at offset 40, where RecordingUtils.getDuration reads them.
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes()).putInt(36 + dataSize)
                .put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(dataSize)
                .array();
    }
}
