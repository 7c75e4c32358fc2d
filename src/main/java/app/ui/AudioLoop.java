/*
 * Runs a loop on a thread raised to urgent-audio priority that copies each captured buffer
 * straight to playback. While recording is on and an output stream exists, it also writes that
 * buffer to the stream. All of its state is read from the shared service object.
 */
package app.ui;

import android.os.Process;

import hearingaid.app.AudioService;

public final class AudioLoop implements Runnable {
    private final AudioService service;

    public AudioLoop(AudioService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        // The running flag is checked once per buffer, so the loop ends after the current read and
        // write once it turns false.
        while (service.running) {
            service.audioRecord.read(service.buffer, 0, service.bufferSize);

            service.audioTrack.write(service.buffer, 0, service.bufferSize);

            if (service.recording && service.outputStream != null) {
                try {
                    service.outputStream.write(service.buffer, 0, service.bufferSize);
                    service.outputStream.flush();
                } catch (Exception e) {
                    // A failed write or flush ends recording, and audio keeps passing through
                    // without retrying the stream.
                    service.stopRecording();
                }
            }
        }
    }
}
