/*
 * Drives the scene list, the scene editor, its action screens and the nickname screen under
 * Robolectric, then checks both the shown texts and what the speaker's cloud-side record holds.
 * Each screen is opened by its route name, and the Screens helpers tap, type and move on to the
 * screen a tap started. Every test begins from the @Before sign-in, which binds one speaker named
 * Kitchen kept in the speaker field, and ends with the @After sign-out. Scenes are seeded through
 * the same scene service the app calls, and Speakers.idle runs after each service call before
 * anything is checked. The last tests call the view models directly and recreate screens while a
 * picker is open.
 */
package com.tuya.speaker.scene;

import static com.tuya.speaker.AppStart.visibleTexts;
import static com.tuya.speaker.Screens.clickId;
import static com.tuya.speaker.Screens.next;
import static com.tuya.speaker.Screens.open;
import static com.tuya.speaker.Screens.returnTo;
import static com.tuya.speaker.Screens.row;
import static com.tuya.speaker.Screens.settle;
import static com.tuya.speaker.Screens.tap;
import static com.tuya.speaker.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.Speakers;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.scene.entity.SceneDetailEntity;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.speaker.Screens;
import com.tuya.speaker.scene.event.SetIntent;
import com.tuya.speaker.scene.ui.SceneCreateActivity;
import com.tuya.speaker.scene.ui.fragment.SceneActionDurationFragment;
import com.tuya.speaker.scene.ui.set.TaskNewsSetActivity;
import com.tuya.speaker.scene.view.SceneCreateViewModel;
import com.tuya.speaker.scene.view.SceneNickSetViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The Me tab's scene and nickname jobs, each screen opened through its route, with a signed-in
 * user whose speaker the cloud stand-in keeps; then the rules a saved scene and an alias follow.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {

    /**
     * The cloud-side record of the one bound speaker; tests read its scenes and alias to see what
     * a screen saved, not just what it showed.
     */
    private CloudDevice speaker;

    @Before
    public void signedInWithASpeaker() throws Exception {
        // Every test starts signed in with a speaker named Kitchen, and the list test expects that
        // name among the visible texts.
        speaker = Screens.signedInWithSpeaker("Kitchen");
    }

    @After
    public void signOut() {
        // Removing the user after each test stops one test's sign-in from becoming the next test's
        // start state.
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    /** Saves a scene of text-to-speech actions through the scene service, as the app does. */
    private void sceneWith(String command, String... replies) {
        SceneDetailEntity entity = new SceneDetailEntity();
        entity.devId = speaker.devId;
        // Wrapped in an ArrayList so the expression list can be changed later; singletonList on
        // its own is fixed-size.
        entity.expression = new ArrayList<>(Collections.singletonList(command));
        entity.actions = new ArrayList<>();
        // One TTS action per reply, in argument order, so sceneWith("早上好", "First", "Second")
        // stores First at index 0 and Second at index 1, which the drag test relies on.
        for (String reply : replies) {
            SceneDetailEntity.ActionBean action = new SceneDetailEntity.ActionBean();
            action.type = SetIntent.Type.TTS.id;
            action.desc = reply;
            entity.actions.add(action);
        }
        // A failed save throws inside onFailed, so a broken seed fails the test at once instead of
        // leaving an empty list for later asserts.
        TuyaSpeakerSDK.getService().scene.sceneCreateOrUpdate(entity, new ISpeakerDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                throw new AssertionError(errorCode);
            }
        });
        // Runs the pending SDK work so the callback above has fired before the caller opens any
        // screen.
        Speakers.idle();
    }

    /**
     * Opens the action-kind picker from the add-action row, then taps a kind by its shown label;
     * callers follow with next(create) to reach the screen that choice started.
     */
    private static void addAction(Activity create, String kind) {
        clickId(create, R.id.layout_add_action);
        tap(create, kind);
    }

    @Test
    public void theListShowsTheSpeakersScenesAndTheSwitchTurnsOneOff() {
        // Only one scene is seeded, so scenes.get(0) below is that scene.
        sceneWith("我回家了", "Welcome home");
        Activity list = open("SCENE_LIST");
        assertTrue(visibleTexts(list).containsAll(Arrays.asList("My scenes", "Kitchen", "我回家了", "Welcome home")));

        // Each switch click is written straight to the cloud record: off after the first click,
        // back on after the second.
        clickId(list, R.id.open_switch);
        assertFalse(speaker.scenes.get(0).enabled);
        clickId(list, R.id.open_switch);
        assertTrue(speaker.scenes.get(0).enabled);
    }

    @Test
    public void aSceneIsMadeWithACommandAndFourKindsOfActionAndTheListShowsIt() {
        Cloud.Home home = Screens.home();
        // A lamp with one Boolean switch_led property offering On and Off, plus a smart scene in
        // the same home, give the Smart home action a target of each kind.
        Cloud.Appliance lamp = Cloud.get().addAppliance(home, "lamp1", "Desk lamp", "dj", "Light")
                .property("switch_led", "Light", "Boolean", "[{\"desc\":\"On\",\"value\":\"true\"},{\"desc\":\"Off\",\"value\":\"false\"}]");
        Cloud.SmartScene away = Cloud.get().addSmartScene(home, "Leave home");
        Activity list = open("SCENE_LIST");
        // The title bar's right-hand control starts the create screen.
        clickId(list, R.id.tv_right);
        Activity create = next(list);

        // No command yet: the save is refused; an empty command is not taken.
        tap(create, "Save");
        // The refusal shows only as this toast.
        assertEquals("Add a command first", ShadowToast.getTextOfLatestToast());
        clickId(create, R.id.layout_add_order);
        Activity order = next(create);
        tap(order, "Confirm");
        assertFalse(order.isFinishing());
        type(order, R.id.etInput, "我回家了");
        tap(order, "Confirm");
        assertTrue(order.isFinishing());

        addAction(create, "Say something");
        Activity tts = next(create);
        type(tts, R.id.etInput, "Welcome home");
        tap(tts, "Confirm");

        addAction(create, "Speaker volume");
        Activity volume = next(create);
        ((SeekBar) volume.findViewById(R.id.volumeSeekBar)).setProgress(30);
        tap(volume, "Confirm");

        addAction(create, "Smart home");
        Activity select = next(create);
        tap(select, "Control a smart device");
        Activity devices = next(select);
        // Choosing the device, then its Light property and the On value, then saving closes both
        // the device list and the select screen.
        row(devices, "Desk lamp").performClick();
        Activity properties = next(devices);
        Screens.textView(properties, "Light").performClick();
        Screens.textView(properties, "On").performClick();
        tap(properties, "Save");
        assertTrue(devices.isFinishing() && select.isFinishing());

        addAction(create, "Smart home");
        select = next(create);
        tap(select, "Run a smart scene");
        Activity smartScenes = next(select);
        row(smartScenes, "Leave home").performClick();
        tap(smartScenes, "Save");
        settle();

        // Each of the four actions shows its own summary; the device one reads
        // device:property:value followed by a semicolon.
        assertTrue(visibleTexts(create).containsAll(Arrays.asList("我回家了", "Welcome home", "Set the volume to 30%",
                "Desk lamp:Light:On;", "Run the smart scene Leave home")));
        tap(create, "Save");
        settle();
        assertTrue(create.isFinishing());

        // Actions are saved in the order they were added (TTS, volume, device, smart scene), so
        // index 2 is the lamp and index 3 the smart scene.
        CloudDevice.Scene saved = speaker.scenes.get(0);
        assertEquals(Collections.singletonList("我回家了"), saved.expression);
        assertEquals(4, saved.actions.size());
        // Device and smart-scene actions keep their target as a JSON string in the action field,
        // parsed here with fastjson.
        JSONObject device = JSON.parseObject((String) saved.actions.get(2).get("action"));
        assertEquals(lamp.devId, device.getString("devId"));
        assertEquals("switch_led", device.getJSONArray("codes").getJSONObject(0).getString("code"));
        assertEquals(away.id, JSON.parseObject((String) saved.actions.get(3).get("action")).getString("intelligentSceneId"));

        returnTo(list);
        // Back on the list, the new scene shows its command and the summaries of its first
        // actions.
        assertTrue(visibleTexts(list).containsAll(Arrays.asList("我回家了", "Welcome home", "Set the volume to 30%")));
    }

    @Test
    public void aSceneIsEditedAndDeleted() {
        sceneWith("我回家了", "Welcome home");
        Activity list = open("SCENE_LIST");
        row(list, "我回家了").performClick();
        Activity edit = next(list);
        assertTrue(visibleTexts(edit).containsAll(Arrays.asList("我回家了", "Welcome home", "Delete scene")));

        ((View) Screens.textView(edit, "Welcome home").getParent()).performClick();
        settle();
        // Clicking the row that holds the reply text opens that TTS action's screen, already
        // filled with the text.
        Activity tts = next(edit);
        assertEquals("Welcome home", ((EditText) tts.findViewById(R.id.etInput)).getText().toString());
        type(tts, R.id.etInput, "Hello again");
        tap(tts, "Confirm");
        tap(edit, "Save");
        settle();
        // After the edit, saving writes the new text to action 0 of the stored scene.
        assertEquals("Hello again", speaker.scenes.get(0).actions.get(0).get("desc"));

        returnTo(list);
        row(list, "我回家了").performClick();
        Activity again = next(list);
        tap(again, "Delete scene");
        settle();
        assertTrue(again.isFinishing());
        // Delete closes the edit screen and empties the speaker's scene list.
        assertTrue(speaker.scenes.isEmpty());
    }

    @Test
    public void actionsAreReorderedByDragging() {
        sceneWith("早上好", "First", "Second");
        Activity list = open("SCENE_LIST");
        row(list, "早上好").performClick();
        Activity edit = next(list);
        RecyclerView actions = edit.findViewById(R.id.action_list);
        // The second row holds Second; First is at index 0 before the drag.
        View second = actions.getChildAt(1);
        float x = second.getWidth() / 2f;
        // The touch point is the centre of the second row, in the RecyclerView's coordinates.
        float y = second.getTop() + second.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        actions.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout, with 100 ms to spare, lets the list start a drag
        // before any move arrives.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // Eight moves of a quarter row each carry the finger up two rows in all, past the first
        // row's centre; the 20 ms idle after each step lets the list react to it.
        for (int step = 1; step <= 8; step++) {
            actions.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, y - step * second.getHeight() / 4f, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // Lifting at y minus two row heights, the last move's position, ends the drag.
        actions.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x, y - 2 * second.getHeight(), 0));
        settle();

        tap(edit, "Save");
        settle();
        // The saved order is swapped: Second first, then First.
        assertEquals("Second", speaker.scenes.get(0).actions.get(0).get("desc"));
        assertEquals("First", speaker.scenes.get(0).actions.get(1).get("desc"));
    }

    @Test
    public void theSpeakersNicknameLoadsAndANewOneIsSaved() {
        // The alias is set on the record before the screen opens, so the input shows what the
        // screen loaded.
        speaker.alias = "小明同学";
        Activity nick = open("NICK_SET");
        assertEquals("小明同学", ((EditText) nick.findViewById(R.id.etInput)).getText().toString());
        assertTrue(visibleTexts(nick).contains("Remove the nickname"));

        type(nick, R.id.etInput, "大白兔");
        tap(nick, "Confirm");
        settle();
        // Confirm saves the alias, shows the toast and closes the screen.
        assertEquals("Nickname saved", ShadowToast.getTextOfLatestToast());
        assertTrue(nick.isFinishing());
        assertEquals("大白兔", speaker.alias);

        Activity again = open("NICK_SET");
        // Opening the screen again reads the saved alias back.
        assertEquals("大白兔", ((EditText) again.findViewById(R.id.etInput)).getText().toString());
    }

    @Test
    public void aSavedSceneSendsItsCommandsAndActionsForTheCurrentSpeaker() {
        SceneCreateViewModel model = new SceneCreateViewModel();
        SceneDetailEntity entity = new SceneDetailEntity();
        // An empty entity with id 0 is refused for having no command; the missing actions are not
        // the reason given.
        model.createOrUpdateSceneEntity(entity, 0);
        Speakers.idle();
        assertEquals(SceneCreateViewModel.RType.SAVE_NO_ORDER, model.getResult().getValue());

        entity.expression = new ArrayList<>(Collections.singletonList("晚安"));
        model.createOrUpdateSceneEntity(entity, 0);
        Speakers.idle();
        // With a command but no actions the refusal changes to SAVE_NO_ACTION.
        assertEquals(SceneCreateViewModel.RType.SAVE_NO_ACTION, model.getResult().getValue());
        // Neither refusal reaches the cloud: no scene is stored.
        assertTrue(speaker.scenes.isEmpty());

        SceneDetailEntity.ActionBean reply = new SceneDetailEntity.ActionBean();
        reply.type = SetIntent.Type.TTS.id;
        reply.desc = "Good night";
        entity.actions = new ArrayList<>(Collections.singletonList(reply));
        model.createOrUpdateSceneEntity(entity, 0);
        Speakers.idle();
        assertEquals(SceneCreateViewModel.RType.SAVE_SUCCESS, model.getResult().getValue());
        // The model fills in the current speaker's devId on the entity it was given.
        assertEquals(speaker.devId, entity.devId);
        // Creating with id 0 leaves sceneId unset on the caller's entity.
        assertNull(entity.sceneId);
        CloudDevice.Scene saved = speaker.scenes.get(0);
        assertEquals(Collections.singletonList("晚安"), saved.expression);
        assertEquals("Good night", saved.actions.get(0).get("desc"));
        assertEquals(SetIntent.Type.TTS.id, saved.actions.get(0).get("type"));

        // An id other than 0 updates that scene.
        reply.desc = "Sleep well";
        // Passing the stored sceneId updates that scene rather than adding one.
        model.createOrUpdateSceneEntity(entity, saved.sceneId);
        Speakers.idle();
        // The count stays at 1, so the second call did not create a second scene.
        assertEquals(1, speaker.scenes.size());
        assertEquals("Sleep well", speaker.scenes.get(0).actions.get(0).get("desc"));
    }

    @Test
    public void anAliasIsThreeToFiveDifferentChineseCharacters() {
        SceneNickSetViewModel model = new SceneNickSetViewModel();
        // Each case pairs an input with the expected result name: abc is not Chinese, two and six
        // characters fall outside three to five, 小小明 repeats a character, and 大白兔 passes.
        String[][] cases = {
                {"abc", "NICK_NOT_CHINESE"}, {"小明", "NICK_LENGTH_ERROR"}, {"小明同学你好", "NICK_LENGTH_ERROR"},
                {"小小明", "NICK_CHAR_REPEAT"}, {"大白兔", "SET_SUCCESS"}};
        for (String[] c : cases) {
            model.setAlias(c[0]);
            Speakers.idle();
            // The input is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], model.getResult().getValue().name());
        }
        // Only the last, valid alias reaches the record.
        assertEquals("大白兔", speaker.alias);
    }

    @Test
    public void theActionPickerClosesWhenTheScreenIsRecreatedAndOpensAgain() {
        Activity list = open("SCENE_LIST");
        clickId(list, R.id.tv_right);
        // Built through a controller from the started intent so the test can recreate the activity
        // later.
        ActivityController<SceneCreateActivity> create = Robolectric.buildActivity(SceneCreateActivity.class,
                shadowOf(list.getApplication()).getNextStartedActivity()).setup();
        settle();
        clickId(create.get(), R.id.layout_add_action);
        assertTrue(visibleTexts(create.get()).contains("Say something"));

        // The rebuilt picker has no listener to report a choice to, so it must not stay open.
        create.recreate();
        settle();
        assertFalse(visibleTexts(create.get()).contains("Say something"));
        // A fresh picker opened after recreation works: choosing a kind starts its screen.
        addAction(create.get(), "Say something");
        assertNotNull(shadowOf(create.get().getApplication()).getNextStartedActivity());
    }

    @Test
    public void theDurationPickerClosesWhenTheScreenIsRecreated() {
        // Built directly, without a route, because only its duration picker is under test.
        ActivityController<TaskNewsSetActivity> news = Robolectric.buildActivity(TaskNewsSetActivity.class).setup();
        clickId(news.get(), R.id.ll_set_duration);
        settle();
        // After the tap, the first fragment in the manager is the duration picker.
        assertTrue(news.get().getSupportFragmentManager().getFragments().get(0) instanceof SceneActionDurationFragment);

        // The rebuilt picker has no listener to report a choice to, so it must not stay open.
        news.recreate();
        settle();
        // After recreation no fragment remains, so the picker was not restored.
        assertTrue(news.get().getSupportFragmentManager().getFragments().isEmpty());
    }
}
