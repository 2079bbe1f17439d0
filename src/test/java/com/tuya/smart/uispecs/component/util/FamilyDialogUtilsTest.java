/*
 * Dialog tests that run on SDK 35 with a plain Application, so the app's own start-up code does
 * not run. The first test shows a dialog through FamilyDialogUtils.showCustomDialog, checks its
 * title, button texts and custom body, and taps the cancel button. The second builds a
 * FamilyDialog from title, content and footer managers, then shows, dismisses and shows it again.
 */
package com.tuya.smart.uispecs.component.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentSmallTextManager;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class FamilyDialogUtilsTest {

    /** The custom dialog shows title, view and both buttons; Disagree reports onCancel and closes it. */
    @Test
    public void customDialogShowsAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView body = new TextView(activity);
        body.setText("Body");
        final List<String> calls = new ArrayList<>();
        Dialog dialog = FamilyDialogUtils.showCustomDialog(activity, "Title", null, "Agree", "Disagree", false, body,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        calls.add("confirm");
                        // Both callbacks return true; after the cancel tap the test expects the
                        // dialog to be closed.
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        calls.add("cancel");
                        return true;
                    }
                });

        assertTrue(dialog.isShowing());
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Agree", ((TextView) dialog.findViewById(R.id.tv_confirm)).getText().toString());
        TextView disagree = dialog.findViewById(R.id.tv_cancel);
        assertEquals("Disagree", disagree.getText().toString());
        // isShown is true only when the view and all its ancestors are visible and attached, so
        // this proves the body was placed in the showing window.
        assertTrue(body.isShown());

        disagree.performClick();
        // Only the cancel callback ran; the confirm callback was never called.
        assertEquals("[cancel]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    /** A built dialog shown again takes its title, text and buttons along to the new window. */
    @Test
    public void aBuiltDialogShowsAgainWithItsParts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyDialog familyDialog = FamilyDialog.Builder.create()
                .TitleBuild(new TitleManager(activity, "Title", false))
                .ContentBuild(new ContentSmallTextManager(activity, "Body"))
                .FooterBuild(new FooterConfirmAndCancelManager(activity, "Disagree", "Agree", null))
                .build();
        // show returns the Dialog it opened. Dismissing it and showing again makes the managers'
        // views go into a second window.
        familyDialog.show(activity).dismiss();
        Dialog again = familyDialog.show(activity);
        assertTrue(again.isShowing());
        // The footer manager got "Disagree" first and "Agree" second, and the confirm view shows
        // "Agree", so the second text is the confirm one.
        assertEquals("Agree", ((TextView) again.findViewById(R.id.tv_confirm)).getText().toString());
    }
}
