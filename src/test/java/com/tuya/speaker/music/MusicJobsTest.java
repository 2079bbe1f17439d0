/*
 * Exercises the music tab end to end from the launcher, signed in with a bound fake speaker.
 * RxJava's computation scheduler is swapped for a TestScheduler, so the player's timers move only
 * when settle triggers it. Each action is a tap followed by settle, and each new screen is built
 * with next and recorded in opened so that it is destroyed afterwards. The checks read both the
 * screens and the fake speaker's state: what it plays, its index, its dps and its play mode.
 */
package com.tuya.speaker.music;

import static com.tuya.speaker.AppStart.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.recyclerview.SmartRecyclerView;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.LauncherActivity;
import com.tuya.speaker.Screens;
import com.tuya.speaker.music.ui.MusicAlbumDetailActivity;
import com.tuya.speaker.music.ui.MusicAlbumListActivity;
import com.tuya.speaker.music.ui.MusicPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The music tab's jobs from the app's start, signed in with a bound speaker: the content tabs and
 * their sections, albums and their songs, playing on the speaker and its controls, the play list,
 * and the speaker offline. The player's timers run on a test clock.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest {

    /**
     * Every scheduler RxJava asks for as its computation scheduler is this clock, so delayed work
     * runs only on triggerActions.
     */
    private final TestScheduler clock = new TestScheduler();
    private CloudDevice speaker;
    private Activity shell;
    /**
     * Every activity built here, destroyed in order after each test.
     */
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void startSignedInWithASpeaker() throws Exception {
        // Installed before any screen starts, so schedulers fetched while screens are built
        // already point at the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Any user left from another test is removed before signing up.
        TuyaHomeSdk.getUserInstance().removeUser();
        Speakers.signUp("secret1");
        speaker = Speakers.bindSpeaker("Kitchen");
        shell = AppStart.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        opened.add(shell);
        // The bottom bar's music tab.
        View tab = find(shell.getWindow().getDecorView(), "Music", R.id.tabTitle);
        // The label itself may not take taps, so the search climbs to the first ancestor that
        // does.
        while (!tab.hasOnClickListeners() && !tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        settle();
    }

    @After
    public void closeAndSignOut() {
        // The screens go, so that what they listen to on the bus stops with them.
        for (Activity activity : opened) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        }
        TuyaHomeSdk.getUserInstance().removeUser();
        // Restores RxJava's default schedulers, so the test clock does not carry over to other
        // test classes.
        RxJavaPlugins.reset();
    }

    /**
     * Four rounds alternate the test clock and Screens.settle, so work one side hands to the other
     * within four hops also runs.
     */
    private void settle() {
        for (int i = 0; i < 4; i++) {
            clock.triggerActions();
            Screens.settle();
        }
    }

    /** Taps the nearest view around TEXT, inside root, that takes taps. */
    private void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        // Climbs from the matched text to the nearest ancestor with a click listener or marked
        // clickable, then clicks that.
        while (!view.hasOnClickListeners() && !view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /**
     * Matches the text alone, with any id.
     */
    private static View find(View view, String text) {
        return find(view, text, View.NO_ID);
    }

    /** The shown view inside view with the text (and the id, unless NO_ID). */
    private static View find(View view, String text, int id) {
        // A view that is not shown is skipped along with its whole subtree, so off-screen pages
        // and hidden rows never match.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares characters only, so styled text still matches a plain string. The
        // search is depth-first and returns the first match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && (id == View.NO_ID || view.getId() == id)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The music tab's pages, with the content tab chosen. */
    private View page(String tab) {
        // Taps the named content tab and returns the view pager, whose current page is then that
        // tab's.
        tap(shell.findViewById(R.id.homeTabs), tab);
        return shell.findViewById(R.id.homeViewpager);
    }

    /** Scrolls the content tab's sections, the one that shows SECTION, to the last. */
    private View lastSection(View pages, String section) {
        // Climbs from the section's title to the recycler view that holds the sections, then
        // scrolls that list to its end so the later sections get bound.
        View view = find(pages, section);
        while (view.getId() != R.id.homeRecyclerView) {
            view = (View) view.getParent();
        }
        scrollToEnd((RecyclerView) view);
        return pages;
    }

    /**
     * Builds the screen the last action started, records it for destruction, and lets it load.
     */
    private Activity next(Activity from) {
        Activity next = AppStart.follow(from);
        opened.add(next);
        settle();
        return next;
    }

    /**
     * The count includes extra rows such as a load-more footer or a play-all header, not only
     * items.
     */
    private static int rows(Activity activity, int list) {
        return ((SmartRecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** Scrolls the list to its end, as the user does to see the next page. */
    private void scrollToEnd(Activity activity, int list) {
        scrollToEnd((RecyclerView) activity.findViewById(list));
    }

    private void scrollToEnd(RecyclerView view) {
        // From the top to the end, as a user's scroll goes.
        for (int position : new int[]{0, view.getAdapter().getItemCount() - 1}) {
            view.scrollToPosition(position);
            view.measure(android.view.View.MeasureSpec.makeMeasureSpec(view.getWidth(), android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(view.getHeight(), android.view.View.MeasureSpec.EXACTLY));
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        settle();
    }

    private static int imageOf(Activity activity, int id) {
        // Robolectric's shadow records the resource a drawable was loaded from, which is what the
        // icon checks compare against R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens an album from the last part of the Stories sections, taps the song row, and returns
     * the player screen that starts.
     */
    private Activity playFrom(String album, String song) {
        tap(lastSection(page("Stories"), "Bedtime Stories"), album);
        Activity detail = next(shell);
        Screens.row(detail, song).performClick();
        settle();
        return next(detail);
    }

    @Test
    public void theMusicTabShowsTheSpeakersContentTabsAndTheirSections() {
        assertTrue(visibleTexts(shell).containsAll(java.util.Arrays.asList("Kitchen", "QQ Music", "Stories", "Kids")));
        View stories = page("Stories");
        assertNotNull(find(stories, "Bedtime Stories"));
        // "Bedtime Story 6" shows before any scrolling; the sections further down need the scroll
        // below.
        assertNotNull(find(stories, "Bedtime Story 6"));
        lastSection(stories, "Bedtime Stories");
        assertNotNull(find(stories, "Classic Tales"));
        assertNotNull(find(stories, "Fairy Tales"));
        assertNotNull(find(page("Kids"), "Nursery Rhymes"));
    }

    @Test
    public void anAlbumListPagesAndAnAlbumShowsItsSongsPageByPage() {
        tap(page("Stories"), "Bedtime Stories");
        Activity list = next(shell);
        assertTrue(list instanceof MusicAlbumListActivity);
        assertEquals("Bedtime Stories", text(list, R.id.albumListTitle));
        // 50 albums and the load-more row; at the end the next page brings the last 10.
        assertEquals(51, rows(list, R.id.albumListRecyclerView));
        scrollToEnd(list, R.id.albumListRecyclerView);
        assertEquals(61, rows(list, R.id.albumListRecyclerView));
        assertFalse(((SmartRecyclerView) list.findViewById(R.id.albumListRecyclerView)).isHasMore());

        scrollToEnd(list, R.id.albumListRecyclerView);
        // The row for album 60 exists only after the second page, so reaching it shows the paging
        // worked.
        Screens.row(list, "Bedtime Story 60").performClick();
        Activity detail = next(list);
        assertTrue(detail instanceof MusicAlbumDetailActivity);
        assertTrue(visibleTexts(detail).containsAll(java.util.Arrays.asList("Play all (6)", "Bedtime Story 60 - Part 1", "Story House")));

        // The chat's album rows open an album by the route, with its id.
        UrlRouter.execute(new UrlBuilder(shell, "MUSIC_ALBUM_DETAIL")
                .putString("EXTRA_ID", String.valueOf(Cloud.get().catalogue().category("classics").albums.get(0).id)));
        Activity fairyTales = next(shell);
        assertEquals("Fairy Tales", text(fairyTales, R.id.albumDetailTitle));
        // The play-all row, 100 songs and the load-more row; then the last 20 and the end.
        assertEquals(102, rows(fairyTales, R.id.songList));
        scrollToEnd(fairyTales, R.id.songList);
        assertEquals(122, rows(fairyTales, R.id.songList));
        scrollToEnd(fairyTales, R.id.songList);
        assertNotNull(Screens.textView(fairyTales, "Fairy Tales - Part 120"));
    }

    @Test
    public void aSongPlaysOnTheSpeakerAndThePlayerControlsIt() {
        Activity player = playFrom("Fables", "Fables - Part 3");
        assertTrue(player instanceof MusicPlayerActivity);
        assertEquals("Fables - Part 3", speaker.current().name);
        assertTrue(speaker.playing());
        assertEquals("Fables - Part 3", text(player, R.id.tvTitle));
        // While playing, the pause button shows the pause icon; after pausing it shows the play
        // icon.
        assertEquals(R.drawable.music_player_action_pause, imageOf(player, R.id.imgPause));

        player.findViewById(R.id.imgPause).performClick();
        settle();
        assertFalse(speaker.playing());
        assertEquals(R.drawable.music_player_action_play, imageOf(player, R.id.imgPause));

        player.findViewById(R.id.imgNext).performClick();
        settle();
        assertEquals("Fables - Part 4", speaker.current().name);
        assertEquals("Fables - Part 4", text(player, R.id.tvTitle));

        player.findViewById(R.id.imgVolumePlus).performClick();
        settle();
        // One volume-up press must leave dp 101 at 58 on the speaker.
        assertEquals(58, speaker.dps.get("101"));

        player.findViewById(R.id.imgLoop).performClick();
        settle();
        // A single press of the loop button switches the speaker's mode to random and shows a
        // toast.
        assertEquals("random", speaker.playMode);
        assertEquals("Shuffle", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.music_player_action_mode_random, imageOf(player, R.id.imgLoop));

        // The mini player bar under the music tab shows the same song.
        assertEquals("Fables - Part 4", text(shell, R.id.tvMusicTitle));
    }

    @Test
    public void thePlayListShowsTheQueueAndARowPlaysIt() {
        Activity player = playFrom("Fables", "Fables - Part 1");
        player.findViewById(R.id.imgList).performClick();
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet's title carries the queue length, 12 for this album.
        assertNotNull(find(sheet.getWindow().getDecorView(), "Play list (12)"));
        tap(sheet.getWindow().getDecorView(), "Fables - Part 4");
        // The speaker's index is zero-based, so Part 4 is index 3 and Part 2 below is index 1.
        assertEquals(3, speaker.index);
        assertEquals("Fables - Part 4", text(player, R.id.tvTitle));

        // The mini player bar opens the same list.
        shell.findViewById(R.id.ivMusicAlbumList).performClick();
        settle();
        Dialog fromBar = ShadowDialog.getLatestDialog();
        tap(fromBar.getWindow().getDecorView(), "Fables - Part 2");
        assertEquals(1, speaker.index);
    }

    @Test
    public void withTheSpeakerOfflineTheScreensSaySo() {
        Activity player = playFrom("Fables", "Fables - Part 1");
        // The cloud marks the speaker offline, and the screens learn of it when settle runs.
        Cloud.get().setOnline(speaker, false);
        settle();
        assertTrue(shell.findViewById(R.id.deviceStatus).isShown());
        player.findViewById(R.id.imgPause).performClick();
        settle();
        assertEquals(player.getString(R.string.device_offline), ShadowToast.getTextOfLatestToast());
        // With the speaker offline, pause only shows a toast, so the speaker is still playing.
        assertTrue(speaker.playing());
    }
}
