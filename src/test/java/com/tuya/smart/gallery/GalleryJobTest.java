/*
 * Runs the gallery picker against an in-memory content provider registered under the media
 * authority, so the picker's queries read three fixed photo rows. The tests route to the picker
 * from the launcher and check the max count it gets. They grant or deny storage permission by
 * calling the result callback directly and wait for the grid by polling the main looper. They then
 * check the picked paths, that a denial finishes the picker, and which dialogs survive recreating
 * the activity.
 */
package com.tuya.smart.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.speaker.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryJobTest {

    /** The device's media store: three photos in two albums. */
    public static class Photos extends ContentProvider {
        /**
         * An in-memory database, built anew each time the provider is created.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns follow the media store's file table; every URI is answered from this one
            // table.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, width INTEGER, height INTEGER, mime_type TEXT,"
                    + " _size INTEGER, orientation INTEGER, duration INTEGER, media_type INTEGER, bucket_id TEXT,"
                    + " bucket_display_name TEXT, datetaken INTEGER)");
            // Each row holds path, bucket id and album name: two photos share bucket 1, Camera,
            // and one sits in bucket 2, Screenshots.
            String[][] photos = {{"/sdcard/DCIM/a.jpg", "1", "Camera"}, {"/sdcard/DCIM/b.jpg", "1", "Camera"}, {"/sdcard/Pictures/c.png", "2", "Screenshots"}};
            for (int i = 0; i < photos.length; i++) {
                ContentValues row = new ContentValues();
                row.put("_data", photos[i][0]);
                row.put("width", 640);
                row.put("height", 480);
                // The MIME type follows the file extension.
                row.put("mime_type", photos[i][0].endsWith("png") ? "image/png" : "image/jpeg");
                row.put("_size", 1000);
                row.put("orientation", 0);
                row.put("media_type", 1);
                row.put("bucket_id", photos[i][1]);
                row.put("bucket_display_name", photos[i][2]);
                // datetaken rises with the row, from 1000 to 1002, so c.png is the newest.
                row.put("datetaken", 1000 + i);
                db.insert("files", null, row);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("files");
            // The URI is ignored and there is no grouping; projection, selection, arguments and
            // sort order pass straight through.
            return builder.query(db, projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: type, insert, delete and update do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void thePickerOpensWithTheCountListsThePhotosAndReturnsThePicked() throws Exception {
        // Registers the provider under the media authority, so queries to it reach this table.
        Robolectric.setupContentProvider(Photos.class, "media");
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putInt("max_picker", 2);
        // Routing with a request code makes the launcher start the picker for a result.
        UrlRouter.execute(new UrlBuilder(launcher, "gallerypicker").putExtras(extras).setRequestCode(16001));

        // The started intent is only recorded, so the picker is built from it by hand.
        Intent opened = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(2, opened.getIntExtra("max_picker", 0));
        GalleryPickerAct picker = Robolectric.buildActivity(GalleryPickerAct.class, opened).setup().get();
        // Permission is granted by calling the callback with request code 0x13 directly, without
        // any system dialog.
        picker.onRequestPermissionsResult(0x13, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ViewGroup container = picker.findViewById(R.id.gallery_container);
        // The grid fills after a wait, so this polls up to 100 times, 50 ms apart, until the grid
        // exists and has three children.
        for (int i = 0; i < 100 && (container.getChildCount() == 0 || ((ViewGroup) container.getChildAt(0)).getChildCount() < 3); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView grid = (RecyclerView) container.getChildAt(0);
        assertEquals(3, grid.getAdapter().getItemCount());

        // The returned paths show the grid puts c.png, the newest, in the first cell and a.jpg in
        // the third.
        grid.getChildAt(0).findViewById(R.id.img_check).performClick();
        grid.getChildAt(2).findViewById(R.id.img_check).performClick();
        picker.findViewById(R.id.pick_confirm_btn).performClick();
        ArrayList<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra("pickImgs");
        assertEquals(Arrays.asList("/sdcard/Pictures/c.png", "/sdcard/DCIM/a.jpg"), picked);
    }

    @Test
    public void aDeniedStoragePermissionClosesThePickerWithoutAGrid() {
        Robolectric.setupContentProvider(Photos.class, "media");
        // Built without an intent, so no max count is set.
        GalleryPickerAct picker = Robolectric.buildActivity(GalleryPickerAct.class).setup().get();
        picker.onRequestPermissionsResult(0x13, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // A denial finishes the activity, and no grid is ever added.
        assertTrue(picker.isFinishing());
        assertEquals(0, ((ViewGroup) picker.findViewById(R.id.gallery_container)).getChildCount());
    }

    @Test
    public void anOpenPreviewSurvivesThePickerBeingRecreated() throws Exception {
        Robolectric.setupContentProvider(Photos.class, "media");
        // The controller is kept so the activity can be recreated later.
        ActivityController<GalleryPickerAct> controller = Robolectric.buildActivity(GalleryPickerAct.class).setup();
        controller.get().onRequestPermissionsResult(0x13, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ViewGroup container = controller.get().findViewById(R.id.gallery_container);
        for (int i = 0; i < 100 && (container.getChildCount() == 0 || ((ViewGroup) container.getChildAt(0)).getChildCount() < 3); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).findViewById(R.id.image_pic).performClick();
        // After the click on the second cell's image, idling lets the preview dialog show before
        // recreation.
        ShadowLooper.idleMainLooper();

        controller.recreate();
        // The preview is looked up again by its tag in the new activity's fragment manager.
        DialogFragment preview = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("ImageDetail");
        assertTrue(preview.getDialog().isShowing());
    }

    @Test
    public void anOpenAlbumListClosesWhenThePickerIsRecreated() {
        Robolectric.setupContentProvider(Photos.class, "media");
        ActivityController<GalleryPickerAct> controller = Robolectric.buildActivity(GalleryPickerAct.class).setup();
        controller.get().onRequestPermissionsResult(0x13, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // No wait for the grid here; the album list opens from its button alone.
        controller.get().findViewById(R.id.more_album_ly).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("AlbumList")).getDialog().isShowing());

        // The rebuilt list has no adapter to show the albums with, so it must not stay open.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // After recreation the tag finds nothing, so the list was dismissed rather than restored.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("AlbumList"));
    }
}
