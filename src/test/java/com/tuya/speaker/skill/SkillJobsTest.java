/*
 * Drives the alarm clock and reminder screens under Robolectric from their route names, checking
 * both the shown texts and the speaker's cloud-side record, then checks how SkillUtils maps repeat
 * choices, loop strings and times to labels. Each test starts signed in with a speaker named
 * Bedroom and signs out afterwards. A loop string has one digit per day, starting with Sunday:
 * 1111111 is every day, 0111110 weekdays, 1000001 weekends and 1000000 every Sunday. Dates are
 * built relative to today through day, so the Today and Tomorrow labels hold whatever day the
 * tests run.
 */
package com.tuya.speaker.skill;

import static com.tuya.speaker.AppStart.visibleTexts;
import static com.tuya.speaker.Screens.clickId;
import static com.tuya.speaker.Screens.next;
import static com.tuya.speaker.Screens.open;
import static com.tuya.speaker.Screens.returnTo;
import static com.tuya.speaker.Screens.row;
import static com.tuya.speaker.Screens.settle;
import static com.tuya.speaker.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TimePicker;

import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.Speakers;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.skill.entity.ClockEntity;
import com.tuya.mobile.speaker.utils.DateUtil;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.speaker.Screens;
import com.tuya.speaker.skill.model.Repeat;
import com.tuya.speaker.skill.utils.SkillUtils;
import com.tuya.speaker.skill.viewModel.ClocksRepeatViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The Me tab's alarm clock and reminder jobs, each opened through its route, with a signed-in user
 * whose speaker the cloud stand-in keeps; then the loops of each repeat choice and the times shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillJobsTest {

    /**
     * The bound speaker's record; tests read its clocks and reminders to see what the screens
     * saved or deleted.
     */
    private CloudDevice speaker;

    @Before
    public void signedInWithASpeaker() throws Exception {
        speaker = Screens.signedInWithSpeaker("Bedroom");
    }

    @After
    public void signOut() {
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    /**
     * Returns today's date moved by fromToday days in the yyyyMMdd pattern; Calendar.add carries
     * over month and year ends, so day(1) is always tomorrow.
     */
    private static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return DateUtil.dateToString(calendar.getTime(), DateUtil.PATTERN_FORMAT_yyyyMMdd);
    }

    @Test
    public void clocksAreListedAddedWithARepeatEditedAndDeleted() {
        ClockEntity morning = new ClockEntity();
        morning.date = day(0);
        morning.time = "07:30";
        morning.loops = "1111111";
        // Seeds a daily 07:30 clock through the skill service; onFailed throws, so a failed seed
        // fails the test.
        TuyaSpeakerSDK.getService().skill.clockAdd(speaker.devId, morning, new ISpeakerCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                throw new AssertionError(errorCode);
            }
        });
        Speakers.idle();
        Activity clocks = open("SKILL_CLOCK");
        // 07:30 is listed as AM 07:30, and loops 1111111 as Every day.
        assertTrue(visibleTexts(clocks).containsAll(Arrays.asList("Alarm clocks", "Bedroom", "AM 07:30", "Every day")));

        // Add one at 18:05 on weekdays, chosen on the repeat screen.
        tap(clocks, "Add alarm");
        Activity set = next(clocks);
        TimePicker picker = set.findViewById(R.id.pickerClock);
        picker.setHour(18);
        picker.setMinute(5);
        clickId(set, R.id.layoutSelectRepeat);
        // The repeat screen is built from the recorded intent rather than through next, so the
        // test can hand its result back by hand.
        Intent toRepeat = shadowOf(set.getApplication()).getNextStartedActivity();
        Activity repeat = Screens.start(toRepeat);
        row(repeat, "Weekdays").performClick();
        settle();
        assertTrue(repeat.isFinishing());
        // Passes the repeat screen's result code and intent back to the set screen, which is how
        // it learns the Weekdays choice.
        shadowOf(set).receiveResult(toRepeat, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        assertTrue(visibleTexts(set).contains("Weekdays"));
        tap(set, "Save");
        settle();
        assertEquals("Alarm added", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        // The new clock is added after the seeded one, at index 1.
        CloudDevice.Clock added = speaker.clocks.get(1);
        assertEquals("18:05", added.time);
        // Weekdays is stored as 0111110, Monday to Friday when counting from Sunday.
        assertEquals("0111110", added.loops);
        returnTo(clocks);
        // 18:05 is listed as PM 06:05.
        assertTrue(visibleTexts(clocks).containsAll(Arrays.asList("PM 06:05", "Weekdays")));

        // Edit the morning one to 08:30.
        row(clocks, "AM 07:30").performClick();
        Activity edit = next(clocks);
        // The edit screen opens set to the stored hour.
        assertEquals(7, ((TimePicker) edit.findViewById(R.id.pickerClock)).getHour());
        assertTrue(visibleTexts(edit).contains("Every day"));
        ((TimePicker) edit.findViewById(R.id.pickerClock)).setHour(8);
        tap(edit, "Save");
        settle();
        assertEquals("Alarm changed", ShadowToast.getTextOfLatestToast());
        // Only the hour changed, so the clock becomes 08:30 and keeps minute 30 and its daily
        // loops.
        assertEquals("08:30", speaker.clocks.get(0).time);
        assertEquals("1111111", speaker.clocks.get(0).loops);
        returnTo(clocks);

        // A long press deletes one.
        row(clocks, "PM 06:05").performLongClick();
        settle();
        // The long press asks for confirmation, and OK carries out the delete.
        tap(clocks, "OK");
        settle();
        assertEquals(1, speaker.clocks.size());
        assertFalse(visibleTexts(clocks).contains("PM 06:05"));
        assertTrue(visibleTexts(clocks).contains("AM 08:30"));
    }

    @Test
    public void remindersAreListedAndALongPressDeletesOne() {
        // Tomorrow at 09:00 and today at 20:15 should show as Tomorrow AM 09:00 and Today PM
        // 08:15.
        speaker.remind("Buy milk", day(1), "09:00");
        speaker.remind("Call mum", day(0), "20:15");
        Activity reminds = open("SKILL_REMIND");
        assertTrue(visibleTexts(reminds).containsAll(Arrays.asList("Reminders", "Buy milk", "Tomorrow AM 09:00",
                "Call mum", "Today PM 08:15")));

        row(reminds, "Buy milk").performLongClick();
        settle();
        tap(reminds, "OK");
        settle();
        // Only the long-pressed reminder is removed from the record.
        assertEquals(1, speaker.reminders.size());
        assertEquals("Call mum", speaker.reminders.get(0).theme);
        assertFalse(visibleTexts(reminds).contains("Buy milk"));
    }

    @Test
    public void eachRepeatChoiceHasItsLoopsAndBackAgain() {
        Context context = RuntimeEnvironment.getApplication();
        ClocksRepeatViewModel model = new ClocksRepeatViewModel();
        model.loadRepeatTypes(context);
        List<String> loops = new ArrayList<>();
        // Each repeat type must round-trip: from type to loops and back to the same type.
        for (Repeat repeat : model.getRepeatTypes().getValue()) {
            String loop = SkillUtils.INSTANCE.getRepeatLoops(repeat.getType());
            loops.add(loop);
            assertEquals(repeat.getType(), SkillUtils.INSTANCE.getRepeatType(loop));
        }
        // The order follows the view model's list: once, every day, weekdays, weekends, then one
        // day each from Monday to Saturday, with Sunday last.
        assertEquals(Arrays.asList("0000000", "1111111", "0111110", "1000001", "0100000", "0010000",
                "0001000", "0000100", "0000010", "0000001", "1000000"), loops);
        assertEquals("Every Sunday", SkillUtils.INSTANCE.getRepeatValue(context, "1000000"));
        // Monday and Tuesday together match no choice, so the raw loop string is shown as the
        // label.
        assertEquals("0110000", SkillUtils.INSTANCE.getRepeatValue(context, "0110000"));
        // An edited alarm with such days, saved without a new choice, keeps them.
        assertEquals("0110000", SkillUtils.INSTANCE.getRepeatLoops(SkillUtils.INSTANCE.getRepeatType("0110000")));
    }

    @Test
    public void timesAreShownOnATwelveHourClockWithTheDay() {
        Context context = RuntimeEnvironment.getApplication();
        // Hours 0 to 11 are shown as AM unchanged, 12 stays 12 as PM, and 13 to 23 lose 12, so
        // 18:05 becomes PM 06:05.
        assertEquals("AM 07:05", SkillUtils.INSTANCE.setTime(context, "07:05"));
        assertEquals("PM 12:30", SkillUtils.INSTANCE.setTime(context, "12:30"));
        assertEquals("PM 06:05", SkillUtils.INSTANCE.setTime(context, "18:05"));
        // Text that is not a time comes back unchanged.
        assertEquals("later", SkillUtils.INSTANCE.setTime(context, "later"));

        assertEquals("Today AM 09:00", SkillUtils.INSTANCE.setTime(context, "00000000", "09:00"));
        assertEquals("Tomorrow PM 01:15", SkillUtils.INSTANCE.setTime(context, day(1), "13:15"));
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 5);
        String date = DateUtil.dateToString(later.getTime(), DateUtil.PATTERN_FORMAT_yyyy_MM_dd);
        // Beyond tomorrow, the date in the PATTERN_FORMAT_yyyy_MM_dd form comes before the time.
        assertEquals(date + " AM 06:00", SkillUtils.INSTANCE.setTime(context, day(5), "06:00"));

        // Only a one-off alarm shows its day before the repeat.
        assertEquals("Today Once", SkillUtils.INSTANCE.setRepeatTip(context, day(0), "0000000"));
        assertEquals("Tomorrow Once", SkillUtils.INSTANCE.setRepeatTip(context, day(1), "0000000"));
        // A repeating alarm shows only its repeat name, whatever its date.
        assertEquals("Weekends", SkillUtils.INSTANCE.setRepeatTip(context, day(1), "1000001"));
    }
}
