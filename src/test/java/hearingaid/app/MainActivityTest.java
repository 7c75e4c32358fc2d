/*
 * Robolectric tests that drive MainActivity through taps and time. setUp makes every microphone
 * read recognisable: a run of counting bytes, delivered at a steady pace. tearDown stops listening
 * so no loop thread outlives the test, and it resets BillingClient's static paid state. Work on
 * the audio thread is waited for with Thread.sleep, while main-looper work (clock, waveform,
 * billing answers) is advanced with idle.
 */
package hearingaid.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import billing.BillingClient;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowVisualizer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // The microphone gives byte i at offset i of each block, about every 10 ms.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Values wrap as bytes, so offset 256 of a block holds 0 again.
                for (int i = 0; i < size; i++)
                    buffer[offset + i] = (byte) i;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        // setupActivity runs the activity through create and resume, so onCreate's wiring is
        // complete.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        if (activity.audioService.running)
            tap(R.id.button_listen);
        // BillingClient keeps paid and owned in static fields that outlive the activity, so each
        // test must reset them.
        BillingClient.setPaid(false);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * True when byte i equals i modulo blockSize, meaning the bytes are whole microphone blocks
     * back to back, each starting at 0.
     */
    private static boolean isBlockPattern(byte[] bytes, int blockSize) {
        for (int i = 0; i < bytes.length; i++)
            if (bytes[i] != (byte) (i % blockSize))
                return false;
        return true;
    }

    @Test
    public void startsWithItsControls() {
        for (int id : new int[]{R.id.button_listen, R.id.button_record, R.id.button_recordings})
            assertTrue(shadowOf((View) activity.findViewById(id)).getOnClickListener() != null);
        assertNotNull(activity.boostEffect);
        // The test expects five bands here, so bandsHidden must have turned false.
        assertEquals(5, activity.bandCount);
        assertFalse(activity.bandsHidden);

        tap(R.id.button_recordings);
        assertEquals(RecordingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listenPlaysTheMicrophoneUntilTappedAgain() throws Exception {
        AtomicInteger blocks = new AtomicInteger();
        AtomicBoolean changed = new AtomicBoolean();
        ShadowAudioTrack.addAudioDataListener((track, bytes, format) -> {
            // Each chunk written to the track must still count up from 0; compareAndSet latches
            // true once any chunk differs.
            changed.compareAndSet(false, !isBlockPattern(bytes, bytes.length));
            blocks.incrementAndGet();
        });
        tap(R.id.button_listen);
        // A real sleep, because the copying runs on its own thread, not on the main looper.
        Thread.sleep(200);
        tap(R.id.button_listen);

        int played = blocks.get();
        assertTrue(played > 0);
        assertFalse(changed.get());
        assertFalse(activity.audioService.running);
        // No chunk may arrive after stop returns, because stop joined the loop thread.
        Thread.sleep(50);
        assertEquals(played, blocks.get());
    }

    @Test
    public void clockCountsMinutesWhileListening() {
        tap(R.id.button_listen);
        // Sixty virtual seconds, advanced one at a time, so timed main-looper work runs in order.
        for (int tick = 0; tick < 60; tick++)
            idle(1000);
        assertEquals("01:00", activity.timerView.getText().toString());
    }

    @Test
    public void waveformReachesTheView() {
        // A device's default; Robolectric's is 0.
        activity.visualizer.setCaptureSize(1024);
        tap(R.id.button_listen);
        assertTrue(activity.visualizer.getEnabled());
        ShadowVisualizer visualizer = Shadow.extract(activity.visualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // Only byte 1 is marked, and index 1 is what is read back from the view.
                waveform[1] = 42;
                return 0;
            }
        });
        visualizer.triggerDataCapture();
        // Runs pending main-looper work, so the delivered waveform reaches the view before the
        // check.
        idle(0);
        assertEquals(42, activity.visualizerView.waveform[1]);
    }

    @Test
    public void recordingWritesAWavFile() throws Exception {
        tap(R.id.button_listen);
        tap(R.id.button_record);
        Thread.sleep(200);
        tap(R.id.button_record);
        tap(R.id.button_listen);

        File[] files = activity.getDir("recordings", 0).listFiles();
        assertEquals(1, files.length);
        byte[] wav = Files.readAllBytes(files[0].toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        // Checks the patched header: RIFF size = file length − 8, byte rate 88200 at offset 28,
        // and data size = length − 44 at offset 40.
        assertEquals(wav.length - 8, header.getInt(4));
        assertEquals(88200, header.getInt(28));
        assertEquals(wav.length - 44, header.getInt(40));
        assertTrue(wav.length > 44);
        byte[] data = new byte[wav.length - 44];
        header.position(44);
        header.get(data);
        // The data must be whole bufferSize blocks in order, so each microphone read was written
        // in full, straight after the 44 header bytes.
        assertTrue(isBlockPattern(data, activity.audioService.bufferSize));
    }

    @Test
    public void boostFollowsItsSwitchAndFreeLimit() {
        SeekBar bar = activity.findViewById(R.id.seekbar_boost);
        bar.setProgress(1200);
        assertEquals(1200, activity.boostEffect.getTargetGain(), 0);

        // Free users are capped at 1500: asking for 2500 opens the premium dialog and pulls both
        // the bar and the effect back to 1500.
        bar.setProgress(2500);
        assertTrue(activity.dialog.isShowing());
        assertEquals(1500, bar.getProgress());
        assertEquals(1500, activity.boostEffect.getTargetGain(), 0);

        ((CompoundButton) activity.findViewById(R.id.switch_boost)).setChecked(false);
        assertFalse(bar.isEnabled());
        // Turning boost off disables the bar, dims it to alpha 0.2 and disables the effect.
        assertEquals(0.2f, bar.getAlpha(), 0);
        assertFalse(activity.boostEffect.getEnabled());
    }

    @Test
    public void equalizerFollowsItsSwitchAndBandBars() {
        SeekBar band = activity.findViewById(2);
        // setMax overrides the range set in onCreate, and the test expects band 2's level to equal
        // the progress, 300.
        band.setMax(1000);
        band.setProgress(300);
        assertEquals(300, activity.equalizer.getBandLevel((short) 2));

        ((CompoundButton) activity.findViewById(R.id.switch_equalizer)).setChecked(false);
        // Switching the equalizer off disables the preset spinner and every band bar, along with
        // the effect.
        assertFalse(activity.findViewById(R.id.spinner_preset).isEnabled());
        assertFalse(band.isEnabled());
        assertFalse(activity.equalizer.getEnabled());
    }

    @Test
    public void microphoneModeNeedsPremium() {
        Spinner modes = activity.findViewById(R.id.spinner_mode);
        tap(R.id.button_listen);
        // Position 2 maps to SOURCES[2], VOICE_COMMUNICATION. Without premium, the selection is
        // undone and the record keeps MIC.
        modes.setSelection(2);
        idle(0);
        assertTrue(activity.dialog.isShowing());
        assertEquals(0, modes.getSelectedItemPosition());
        assertEquals(MediaRecorder.AudioSource.MIC, activity.audioService.audioRecord.getAudioSource());

        // With premium, the same choice restarts listening on the new source, and running stays
        // true across the restart.
        activity.isPremium = true;
        modes.setSelection(2);
        idle(0);
        assertTrue(activity.audioService.running);
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                activity.audioService.audioRecord.getAudioSource());
    }

    @Test
    public void premiumDialogListsFeaturesAndCloses() {
        activity.showPremiumDialog();
        ListView features = activity.dialog.findViewById(R.id.list_features);
        assertEquals(2, features.getCount());
        // Row 1 is the second FeatureItem, the microphone-modes one.
        View row = features.getAdapter().getView(1, null, features);
        assertEquals(activity.getString(R.string.feature_modes),
                ((TextView) row.findViewById(R.id.textview_title)).getText().toString());

        activity.dialog.findViewById(R.id.button_close).performClick();
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void unpaidPurchaseKeepsTheLimits() {
        activity.showPremiumDialog();
        activity.dialog.findViewById(R.id.button_buy).performClick();
        // Unpaid, BillingClient's purchase returns a non-zero code, so premium stays off and the
        // 1500 cap holds.
        assertFalse(activity.isPremium);

        SeekBar bar = activity.findViewById(R.id.seekbar_boost);
        bar.setProgress(2500);
        assertEquals(1500, bar.getProgress());
    }

    @Test
    public void paidPurchaseLiftsTheLimits() {
        // Makes BillingClient's launchPurchase return 0 and mark the product owned.
        BillingClient.setPaid(true);
        activity.showPremiumDialog();
        activity.dialog.findViewById(R.id.button_buy).performClick();
        assertTrue(activity.isPremium);
        assertFalse(activity.dialog.isShowing());

        SeekBar bar = activity.findViewById(R.id.seekbar_boost);
        bar.setProgress(2500);
        assertEquals(2500, activity.boostEffect.getTargetGain(), 0);
        // A fresh activity reads isOwned in onCreate and sees the purchase, because owned is
        // static.
        assertTrue(Robolectric.setupActivity(MainActivity.class).isPremium);
    }

    @Test
    public void purchaseAskedBeforeDetailsIsLaunchedOnArrival() {
        BillingClient.setPaid(true);
        // Created only, so the test expects the details answer still to be queued when buy is
        // tapped.
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        activity.showPremiumDialog();
        activity.dialog.findViewById(R.id.button_buy).performClick();
        assertFalse(activity.isPremium);
        // Running the queued answer delivers premiumDetails, and the purchase that was asked for
        // is then launched.
        idle(0);
        assertTrue(activity.isPremium);
    }
}
