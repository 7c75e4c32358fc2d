/*
 * The main screen. It builds the AudioService and attaches a LoudnessEnhancer, an Equalizer and a
 * Visualizer to its AudioTrack's session, so every effect acts on the played microphone sound.
 * Listeners from app.ui are each given this activity and reach back through its public fields and
 * methods, such as applyGain, applyMode, showPremiumDialog and launchPurchase. Premium state comes
 * from the billing client: isOwned is read at startup, and a details query answers later through
 * BillingListener. onClick handles listen, record, the recordings screen and the dialog's buy
 * button, then sets both toggles from the service's real state.
 */
package hearingaid.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.ui.BandLevelListener;
import app.ui.BillingListener;
import app.ui.BoostToggleListener;
import app.ui.ClockUpdater;
import app.ui.DialogDismissListener;
import app.ui.EffectToggleListener;
import app.ui.FeatureItem;
import app.ui.ItemAdapter;
import app.ui.PresetSelectListener;
import app.ui.SpinnerSelectListener;
import app.ui.SpinnerTextAdapter;
import app.ui.VerticalSeekBar;
import app.ui.VisualizerView;
import app.ui.VolumeSeekListener;
import app.ui.WaveformListener;

import billing.BillingClient;

import com.android.billingclient.api.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {
    public static final String PREMIUM_ID = "hear_clear_premium_monthly";
    // The microphone modes, in the order of R.array.modes.
    private static final int[] SOURCES = {MediaRecorder.AudioSource.MIC,
            MediaRecorder.AudioSource.VOICE_RECOGNITION,
            MediaRecorder.AudioSource.VOICE_COMMUNICATION, MediaRecorder.AudioSource.CAMCORDER};

    public AudioService audioService;
    public LoudnessEnhancer boostEffect;
    public Equalizer equalizer;
    public Visualizer visualizer;
    public BillingClient billingClient;
    public d_2 premiumDetails;
    public Dialog dialog;
    public TextView timerView;
    public VisualizerView visualizerView;
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * purchaseRequested records a buy tap made before premiumDetails arrived; launchPurchase
     * clears it.
     */
    public boolean isPremium, purchaseRequested, timerRunning, largeText;
    /**
     * Stays true unless the equalizer is built and reports at least one band.
     */
    public boolean bandsHidden = true;
    /**
     * gainLevel is the target that applyGain passes to LoudnessEnhancer, in millibels;
     * selectedMode indexes SOURCES.
     */
    public int gainLevel, selectedMode, presetIndex, hours, minutes, seconds;
    public short bandCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        largeText = getResources().getConfiguration().fontScale > 1;
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // The request does not block: the rest of onCreate runs while the prompt is pending.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }

        billingClient = new BillingClient();
        // Read synchronously, so the premium state is known before any listener is wired.
        isPremium = billingClient.isOwned(PREMIUM_ID);
        // The answer comes later through BillingListener, so premiumDetails is still null when
        // this call returns.
        billingClient.queryDetails(PREMIUM_ID, new BillingListener(this));

        audioService = new AudioService(this);
        // All three effects attach to this one session id.
        int session = audioService.audioTrack.getAudioSessionId();
        timerView = findViewById(R.id.timerView);
        visualizerView = findViewById(R.id.visualizerView);
        visualizer = new Visualizer(session);
        // Waveform capture only (no FFT), at half the fastest rate the device allows.
        visualizer.setDataCaptureListener(new WaveformListener(this),
                Visualizer.getMaxCaptureRate() / 2, true, false);
        // Posted once here; onDestroy removes whatever this handler still holds.
        timerHandler.post(new ClockUpdater(this));
        findViewById(R.id.button_listen).setOnClickListener(this);
        findViewById(R.id.button_record).setOnClickListener(this);
        findViewById(R.id.button_recordings).setOnClickListener(this);

        boostEffect = new LoudnessEnhancer(session);
        SeekBar boostBar = findViewById(R.id.seekbar_boost);
        boostBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, boostBar));
        CompoundButton boostSwitch = findViewById(R.id.switch_boost);
        boostSwitch.setOnCheckedChangeListener(new BoostToggleListener(this));
        // Checked after the listener is set, so that if the layout starts the switch off, the
        // listener hears the change; if the switch is already on, no callback fires.
        boostSwitch.setChecked(true);

        Spinner modeSpinner = findViewById(R.id.spinner_mode);
        modeSpinner.setAdapter(new SpinnerTextAdapter(this, this,
                Arrays.asList(getResources().getStringArray(R.array.modes))));
        modeSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, modeSpinner));

        List<String> presets = new ArrayList<>();
        try {
            // Priority 0. Any failure while building or reading the equalizer drops to the catch,
            // which leaves equalizer null, the presets as far as they got, and bandsHidden still
            // true.
            equalizer = new Equalizer(0, session);
            for (short i = 0; i < equalizer.getNumberOfPresets(); i++)
                presets.add(equalizer.getPresetName(i));
            bandCount = equalizer.getNumberOfBands();
            short minLevel = equalizer.getBandLevelRange()[0];
            LinearLayout bands = findViewById(R.id.bands);
            for (short band = 0; band < bandCount; band++) {
                VerticalSeekBar bar = new VerticalSeekBar(this);
                // The band index doubles as the view id, so bar n can be found with
                // findViewById(n).
                bar.setId(band);
                // The bar runs from 0 to max − min, and its progress is the level − min. For a
                // range of −1500..1500 mB, the bar spans 3000 and level 0 sits at 1500.
                bar.setMax(equalizer.getBandLevelRange()[1] - minLevel);
                bar.setOnSeekBarChangeListener(new BandLevelListener(this, band, minLevel));
                // Starts flat: level 0 on every band.
                bar.setProgress(-minLevel);
                bands.addView(bar, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            bandsHidden = bandCount == 0;
        } catch (Exception e) {
            equalizer = null;
        }
        Spinner presetSpinner = findViewById(R.id.spinner_preset);
        // Without an equalizer, the preset spinner still gets an adapter, over an empty list.
        presetSpinner.setAdapter(new SpinnerTextAdapter(this, this, presets));
        presetSpinner.setOnItemSelectedListener(new PresetSelectListener(this));
        CompoundButton equalizerSwitch = findViewById(R.id.switch_equalizer);
        equalizerSwitch.setOnCheckedChangeListener(new EffectToggleListener(this));
        // As with the boost switch, checked after its listener is attached.
        equalizerSwitch.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_recordings) {
            startActivity(new Intent(this, RecordingsActivity.class));
            return;
        } else if (id == R.id.button_buy) {
            purchaseRequested = true;
            launchPurchase(this);
            return;
        } else if (id == R.id.button_listen) {
            if (audioService.running) {
                audioService.stop();
            } else {
                // The clock is zeroed only when listening starts, not when it stops.
                hours = minutes = seconds = 0;
                audioService.start();
            }
            // Read back from the service after the toggle, so the clock and the visualizer run
            // exactly while audio is running.
            timerRunning = audioService.running;
            visualizer.setEnabled(timerRunning);
        } else if (audioService.recording) {
            audioService.stopRecording();
        } else if (audioService.running) {
            try {
                // If the file can't be opened, recording stays false and the toggle is shown off.
                audioService.startRecording();
            } catch (IOException ignored) {
            }
        }
        ((ToggleButton) findViewById(R.id.button_listen)).setChecked(audioService.running);
        ((ToggleButton) findViewById(R.id.button_record)).setChecked(audioService.recording);
    }

    public void applyGain() {
        boostEffect.setTargetGain(gainLevel);
    }

    /**
     * Makes listening use the selected microphone mode, restarting it when it is running.
     */
    public void applyMode() {
        audioService.source = SOURCES[selectedMode];
        if (audioService.running) {
            // An AudioRecord's source is fixed when it is created, so a running session is stopped
            // and started to build a new record. stop also ends any open recording, and that
            // recording is not resumed.
            audioService.stop();
            audioService.start();
        }
    }

    public void showPremiumDialog() {
        // Built on first use and then reused, so its adapter and listeners are set only once.
        if (dialog == null) {
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_premium);
            ((ListView) dialog.findViewById(R.id.list_features)).setAdapter(new ItemAdapter(this,
                    Arrays.asList(new FeatureItem(getString(R.string.feature_boost),
                                    getString(R.string.feature_boost_text), R.drawable.ic_boost),
                            new FeatureItem(getString(R.string.feature_modes),
                                    getString(R.string.feature_modes_text), R.drawable.ic_modes)),
                    0));
            dialog.findViewById(R.id.button_close).setOnClickListener(new DialogDismissListener(this));
            // The buy button comes to onClick, which calls launchPurchase.
            dialog.findViewById(R.id.button_buy).setOnClickListener(this);
        }
        dialog.show();
    }

    /**
     * Buys premium once its details are known; until then BillingListener launches it when they
     * arrive.
     */
    public static void launchPurchase(MainActivity activity) {
        if (activity.premiumDetails == null)
            return;

        // Cleared before the purchase is launched, so the pending request is not acted on twice.
        activity.purchaseRequested = false;
        // Only a result whose a field is 0 grants premium and closes the dialog; any other value
        // leaves both as they were.
        if (activity.billingClient.launchPurchase(activity.premiumDetails).a == 0) {
            activity.isPremium = true;
            activity.dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The loop thread is stopped before the track it copies into is released below.
        if (audioService.running)
            audioService.stop();
        // Drops the clock callbacks, so none runs after the activity is gone.
        timerHandler.removeCallbacksAndMessages(null);
        // The visualizer is released before the track whose session it watches.
        visualizer.release();
        audioService.audioTrack.release();
        super.onDestroy();
    }
}
