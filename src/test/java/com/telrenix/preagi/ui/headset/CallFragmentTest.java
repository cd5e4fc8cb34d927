/*
 * Tests CallFragment's voice session, from tapping a character on tab 2 with the bound headset
 * connected to the events and records that follow. Before each test, static singletons are
 * cleared, this test joins EventBus and the microphone is fed a tone or silence by the speaking
 * flag. MqttService is also bound, so the app can reach the broker. A test opens the call, starts
 * the PreagiLocalService it requested, then flips speaking and waits with the local await. It
 * checks the order of voice event types, the call screen's views and the server's chat records.
 * After each test, event 22 goes to a still registered service and the broker property is reset.
 */
package com.telrenix.preagi.ui.headset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.czt.utils.FileUtils;
import com.telrenix.preagi.Mqtt.MqttClientManager;
import com.telrenix.preagi.Mqtt.VoiceRecordManager;
import com.telrenix.preagi.R;
import com.telrenix.preagi.service.PreagiLocalService;
import com.telrenix.preagi.ui.AgentActivity;
import com.telrenix.preagi.ui.MainActivity;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.voice.VoiceWakeuperManager;

import org.eclipse.paho.android.service.MqttService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The call screen opened from a character on tab 2 with the bound headset connected: the voice
 * session with the stand-in broker and AI peer (the reply is the question's own audio).
 * The host's part: MqttService bound, the microphone fed through ShadowAudioRecord (a tone while
 * "speaking", silence otherwise), the service CallFragment starts created.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFragmentTest extends HeadsetTestBase {

    /**
     * Only these types count in types(), so order checks ignore any other bus traffic.
     */
    private static final List<Integer> VOICE_EVENTS = Arrays.asList(1043, 1045, 1046, 1048, 1049, 1050, 1051, 1052,
            1053, 1055, 1056, 1057, 35);
    /**
     * Written by the test thread and read wherever audio is pulled; volatile makes each change
     * visible to that reader.
     */
    private static volatile boolean speaking;
    /**
     * Synchronized because events may be posted from threads other than the test's; types() also
     * locks it while iterating.
     */
    private final List<EventMainBean> events = Collections.synchronizedList(new ArrayList<>());
    private PreagiLocalService service;

    @Subscribe
    public void onEvent(EventMainBean event) {
        events.add(event);
    }

    @Before
    public void voiceHost() {
        for (Class<?> c : new Class<?>[]{VoiceRecordManager.class, VoiceWakeuperManager.class, MqttClientManager.class,
                LocalBroadcastManager.class}) {
            // Every static field whose type is its own class is nulled, so getInstance-style
            // accessors build fresh instances for each test.
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    ReflectionHelpers.setStaticField(c, f.getName(), null);
                }
            }
        }
        EventBus.getDefault().register(this);
        speaking = false;
        // Each AudioRecord reads from this source: a full buffer of samples per call, with a tone
        // while speaking and zeros otherwise.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            long n;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, n++) {
                    // A 440 Hz tone at amplitude 8000 over 16000 samples per second; at n = 4 the
                    // sample is 8000·sin(0.691) ≈ 5099. The counter n carries over between reads,
                    // so the wave has no jumps at buffer edges.
                    data[offset + i] = speaking ? (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 16000)) : 0;
                }
                return size;
            }
        });
        // The real MqttService is set up, and its binder is registered as the answer to binding
        // that component, so the app's MQTT client gets a working connection.
        MqttService mqtt = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqtt.onBind(new Intent()));
    }

    @After
    public void hangUp() {
        speaking = false;
        // Only a service still on the bus is sent event 22; a test that already hung up skips
        // this.
        if (service != null && EventBus.getDefault().isRegistered(service)) {
            EventBus.getDefault().post(new EventMainBean(22));
        }
        // unreachableBrokerFails points the property at a dead port, and this puts back the
        // server's broker for the next test.
        System.setProperty("preagi.mqtt", server.mqttUrl());
    }

    @Test
    public void askByVoiceAndHearTheQuestionSentBack() throws Exception {
        AgentActivity call = openCallFromTab2();
        startVoiceService();
        await(() -> has(1046));
        // Setup emits 1048 and then 1046; no other voice event may come before the first question.
        assertEquals(Arrays.asList(1048, 1046), types());
        assertTrue(server.mqttConnected(app.clientId));
        assertEquals(View.VISIBLE, call.findViewById(R.id.llytVoice).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.llytLoading).getVisibility());

        String question = ask(call);
        assertEquals(View.VISIBLE, call.findViewById(R.id.imgSk).getVisibility());
        await(() -> has(1050));
        assertEquals(View.VISIBLE, call.findViewById(R.id.rlytAsk).getVisibility());
        await(() -> has(1045));
        // The full order of one question and its answer, from 1057 to the closing 1045.
        assertEquals(Arrays.asList(1048, 1046, 1057, 1055, 1053, 1052, 1050, 1049, 1045), types());
        assertEquals(View.VISIBLE, call.findViewById(R.id.llytVoice).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.rlytAsk).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.llytClearVoice).getVisibility());

        JSONArray records = chatRecords();
        // One question and one reply: senderType "1" then "2", both with the same requestID.
        assertEquals(2, records.size());
        assertEquals("1", records.getJSONObject(0).getString("senderType"));
        assertEquals("2", records.getJSONObject(1).getString("senderType"));
        String requestID = records.getJSONObject(0).getString("requestID");
        assertEquals(requestID, records.getJSONObject(1).getString("requestID"));
        byte[] sent = Files.readAllBytes(new File(question).toPath());
        // More than 2048 bytes, so the recording holds actual audio and not just a header.
        assertTrue(sent.length > 2048);
        // The reply saved as reply_<requestID>.mp3 in the app path must equal the question's bytes
        // exactly.
        assertArrayEquals(sent, Files.readAllBytes(new File(FileUtils.getAppPath(service), "reply_" + requestID + ".mp3").toPath()));

        // listening again: the wake word starts the next question
        speaking = true;
        await(() -> VoiceRecordManager.getInstance().isVoiceRecording());
    }

    @Test
    public void silenceAfterTheWakeWordTimesOut() throws Exception {
        AgentActivity call = openCallFromTab2();
        startVoiceService();
        await(() -> has(1046));
        // Speaking only long enough for 1057, then silence until 1043: no recording is sent, so no
        // 1055, 1053 or chat record.
        speaking = true;
        await(() -> has(1057));
        speaking = false;
        await(() -> has(1043));
        assertFalse(has(1055));
        assertFalse(has(1053));
        assertEquals(View.VISIBLE, call.findViewById(R.id.llytVoice).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.rlytRecordGif).getVisibility());
        assertEquals(0, chatRecords().size());
    }

    @Test
    public void micButtonInterruptsTheReply() throws Exception {
        AgentActivity call = openCallFromTab2();
        startVoiceService();
        await(() -> has(1046));
        ask(call);
        await(() -> has(1052));
        // The mic button is pressed once the reply has started (1052) and must stop it before
        // 1050.
        click(call.findViewById(R.id.cb_mic));
        await(() -> has(1045));
        // Idles, waits 1.5 s of real time and idles again, so any 1050 still on its way would have
        // arrived before the check.
        idle(0);
        Thread.sleep(1500);
        idle(0);
        assertFalse(has(1050));
        assertEquals(View.VISIBLE, call.findViewById(R.id.llytVoice).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.imgSk).getVisibility());
        // The interrupted reply is still recorded, with "[interrupted]" at the end of its message.
        assertTrue(chatRecords().getJSONObject(1).getString("message").endsWith("[interrupted]"));
    }

    @Test
    public void hangUpDisconnectsAndStops() throws Exception {
        AgentActivity call = openCallFromTab2();
        startVoiceService();
        await(() -> has(1046));
        click(call.findViewById(R.id.imgEndCall));
        assertTrue(call.isFinishing());
        await(() -> !server.mqttConnected(app.clientId));
        // Hanging up must also make the service stop itself, not just close the screen.
        assertTrue(shadowOf(service).isStoppedBySelf());

        // a second call, the wake word said while it connects: its first question is answered
        events.clear();
        // The second call reopens the same intent. speaking is set before the service starts, so
        // the wake word falls within the connecting phase.
        AgentActivity again = open(call.getIntent());
        speaking = true;
        startVoiceService();
        await(() -> has(1046));
        ask(again);
        // Stops on either outcome, so a failure (1051) shows at once instead of after the 20 s
        // limit.
        await(() -> has(1045) || has(1051));
        assertFalse(has(1051));
        assertEquals(View.VISIBLE, again.findViewById(R.id.llytVoice).getVisibility());
    }

    @Test
    public void unreachableBrokerFails() throws Exception {
        // Port 1 on the local host refuses the connection, so the session never reaches 1046.
        System.setProperty("preagi.mqtt", "tcp://127.0.0.1:1");
        AgentActivity call = openCallFromTab2();
        startVoiceService();
        await(() -> has(1051));
        assertEquals(Arrays.asList(1048, 1051), types());
        assertEquals(View.VISIBLE, call.findViewById(R.id.llytLoading).getVisibility());
    }

    @Test
    public void leavingBeforeTheWakeUpRetryLeavesTheMicrophoneFree() throws Exception {
        // The wake-up engine is not ready as the call screen opens: the start fails and is retried in 3 s.
        ReflectionHelpers.setStaticField(com.iflytek.cloud.SpeechUtility.class, "mInstance", null);
        ReflectionHelpers.setStaticField(com.iflytek.cloud.VoiceWakeuper.class, "mInstance", null);
        Intent intent = next(tapCharacterWithHeadsetConnected());
        // Lets the extras be read with the app's classes when the activity unpacks them.
        intent.setExtrasClassLoader(app.getClassLoader());
        // Built through a controller so the test can pause, stop and destroy the screen itself.
        org.robolectric.android.controller.ActivityController<AgentActivity> call =
                Robolectric.buildActivity(AgentActivity.class, intent).setup();
        idle(0);
        // The utility exists again from here, so the pending retry could start listening if
        // nothing cancelled it.
        com.iflytek.cloud.SpeechUtility.createUtility(app, "");
        click(call.get().findViewById(R.id.imgBack));
        call.pause().stop().destroy();
        // Three seconds pass after the screen is gone, past the point where the retry would run.
        idle(3000);
        com.iflytek.cloud.VoiceWakeuper wakeuper = com.iflytek.cloud.VoiceWakeuper.getWakeuper();
        // Read through reflection, because the listening flag is a private field.
        boolean listening = wakeuper != null && ReflectionHelpers.<Boolean>getField(wakeuper, "mIsListening");
        if (wakeuper != null) {
            // Listening is stopped before the assertion, so a failure here does not leave the
            // microphone taken for later tests.
            wakeuper.stopListening();
        }
        assertFalse(listening);
    }

    /** Character tapped on tab 2 while the bound headset is connected (A2DP and HFP). */
    private AgentActivity openCallFromTab2() throws Exception {
        JSONObject bound = bindOnServer(MAC, "Pre-AGI");
        BluetoothDevice headset = device(MAC, "Pre-AGI");
        shadowOf(headset).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(headset));
        shadowOf(a2dp).addDevice(headset, BluetoothProfile.STATE_CONNECTED);
        shadowOf(hfp).addDevice(headset, BluetoothProfile.STATE_CONNECTED);
        grantBluetooth();
        MainActivity main = openMain();
        // bound is the server's binding reply, and the wait lasts until app.clientId has its
        // deviceSn. The broker checks later use app.clientId.
        await(() -> bound.getString("deviceSn").equals(app.clientId));
        click(main.findViewById(R.id.bottom_tab2));
        RecyclerView list = main.findViewById(R.id.content_rv);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        settle();
        // Measured and laid out by hand at 1000 by 2000, so child 0 exists to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        click(list.getChildAt(0));
        Intent intent = next(main);
        assertEquals(CallFragment.class.getName(), intent.getStringExtra(FragmentUtil.CLASS_NAME));
        // Cleared so that types() holds only the call's own events.
        events.clear();
        return open(intent);
    }

    /** Creates the service CallFragment started, as Android would. */
    private void startVoiceService() {
        Intent started = shadowOf(app).getNextStartedService();
        // Other started services are skipped; if none is PreagiLocalService the queue runs dry,
        // and the null intent throws.
        while (!PreagiLocalService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // Created and started with flags 0 and start id 1, using the intent CallFragment sent.
        service = Robolectric.buildService(PreagiLocalService.class, started).create().startCommand(0, 1).get();
    }

    /** Says the wake word and a short question, then stays quiet; the recording's path. */
    private String ask(AgentActivity call) {
        speaking = true;
        // The recording animation appearing is the sign that the wake word was heard. Silence
        // after it ends the question, and 1053 means it was handled.
        await(() -> call.findViewById(R.id.rlytRecordGif).getVisibility() == View.VISIBLE);
        speaking = false;
        await(() -> has(1053));
        for (EventMainBean e : events) {
            if (e.getType() == 1055) {
                // The 1055 event carries the recording's file path, which the caller compares with
                // the reply.
                return (String) e.getObj();
            }
        }
        throw new AssertionError("no 1055");
    }

    private JSONArray chatRecords() throws Exception {
        return JSON.parseObject(post("/api-app/huixinEngine/chatRoom/getChatRecordList",
                "{\"skillID\":\"" + app.skillId + "\",\"pageNum\":\"1\",\"pageSize\":\"60\"}", token))
                .getJSONObject("data").getJSONArray("list");
    }

    private boolean has(int type) {
        return types().contains(type);
    }

    private List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        synchronized (events) {
            for (EventMainBean e : events) {
                if (VOICE_EVENTS.contains(e.getType())) {
                    types.add(e.getType());
                }
            }
        }
        return types;
    }

    /** Runs the main looper with its clock in step with real time until the condition holds, at most 20 s. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
