/*
 * Assembles a dialog from up to three optional parts, a title, a content and a footer, and a
 * manager object supplies each part's view. Builder writes configuration straight into one
 * FamilyDialog instance. show then inflates the shell layout, moves each manager's view into its
 * slot or hides the slot, links the footer to the content manager, sizes the layout and displays
 * the dialog. Position, width margin and the two cancel modes are read from the shared fields at
 * show time, so later Builder calls on the same instance affect later show calls.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.Utils;

public class FamilyDialog {

    private boolean isBottom = false;
    /**
     * Margin in dp for bottom dialogs. The full value comes off the screen width once, not once
     * per side.
     */
    private int margin = 30;
    /**
     * Whether a touch outside the window cancels the dialog. It is off by default, while
     * cancelling with the back key is on by default.
     */
    private boolean cancleAble = false;
    private boolean backCancelAble = true;
    private ITitleManager mTitleManager;
    private IContentManager mContentManager;
    private IFooterManager mFooterManager;

    /**
     * Gives the main region weight 1 so it takes the leftover height. That is the content slot if
     * there is content, otherwise the title slot, otherwise the empty content slot. It must run
     * after setContentView, because the bottom branch reads mView's own layout params, which exist
     * only once mView has a parent.
     */
    private void setDialogSize(View mView, LinearLayout mFlContent, LinearLayout mFlTitle) {

        // Bottom dialogs span the screen width minus the margin (30dp by default) and sit 15dp above the bottom edge.
        if (isBottom) {
            MarginLayoutParams mlp = (MarginLayoutParams) mView.getLayoutParams();
            mlp.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), margin);
            mlp.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
            mView.setLayoutParams(mlp);
        }

        if (mContentManager != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            layoutParams.weight = 1;
            mFlContent.setLayoutParams(layoutParams);
        } else if (mTitleManager != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
            layoutParams.weight = 1;
            mFlTitle.setLayoutParams(layoutParams);
        } else {
            // With neither content nor title, show set the content slot to GONE, so it is made
            // visible again here to take up the weighted space.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            layoutParams.weight = 1;
            mFlContent.setLayoutParams(layoutParams);
            mFlContent.setVisibility(View.VISIBLE);
        }

        // Pager content skips the height cap. All other content gets a listener that clamps the
        // view to two thirds of the screen height after each layout. Example: a screen 1920 px
        // tall gives a 1280 px limit.
        if (!(mContentManager instanceof ContentViewpagerManager)) {
            mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int viewHeight = mView.getHeight();

                    int mMaxHeight = Utils.getScreenDispalyHeight(mView.getContext()) * 2 / 3;
                    // Once clamped, the height equals the limit, so on the next layout pass this
                    // test fails and the resizing stops.
                    if (viewHeight > mMaxHeight) {
                        // Replacing the params drops the width and bottom margin set earlier for
                        // bottom dialogs, so the block below applies them again.
                        mView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mMaxHeight));

                        if (isBottom) {
                            MarginLayoutParams mlp = (MarginLayoutParams) mView.getLayoutParams();
                            mlp.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), margin);
                            mlp.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                            mView.setLayoutParams(mlp);
                        }

                        // Applies the same weights as the first pass, using the same order of
                        // content, then title, then empty content.
                        if (mContentManager != null) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            layoutParams.weight = 1;
                            mFlContent.setLayoutParams(layoutParams);
                        } else if (mTitleManager != null) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
                            layoutParams.weight = 1;
                            mFlTitle.setLayoutParams(layoutParams);
                        } else {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            layoutParams.weight = 1;
                            mFlContent.setLayoutParams(layoutParams);
                            mFlContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Each call inflates fresh views, fills them from the managers and returns the dialog already
     * shown. The managers keep their views, so a second call moves them from the earlier dialog.
     */
    public CustomDialog show(Context context) {
        final CustomDialog dialog = new CustomDialog(context, R.style.FamilyDialog);

        View mView = View.inflate(context, R.layout.uipsecs_layout_family_dialog, null);
        final LinearLayout mFlTitle = (LinearLayout) mView.findViewById(R.id.fl_title);
        LinearLayout mFlContent = (LinearLayout) mView.findViewById(R.id.fl_content);
        LinearLayout mFlFooter = (LinearLayout) mView.findViewById(R.id.fl_footer);

        if (mTitleManager != null) {
            // A View can have only one parent, so the title view is detached from any earlier
            // dialog before it is added. After addView its layout params are non-null, because
            // addView supplies defaults for a view that has none.
            View content = mTitleManager.getContentView();
            detach(content);
            mFlTitle.addView(content);
            ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            content.setLayoutParams(layoutParams);
        } else {
            mFlTitle.setVisibility(View.GONE);
        }

        if (mContentManager != null) {

            // The content manager gets this dialog to build its view. The dialog keeps the manager
            // so setCountDownTimer can reach it.
            View content = mContentManager.getContentView(dialog);
            detach(content);
            mFlContent.addView(content);
            dialog.setContentViewPagerManager(mContentManager);


            ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            content.setLayoutParams(layoutParams);
        } else {
            mFlContent.setVisibility(View.GONE);
        }

        if (mFooterManager != null) {
            View content = mFooterManager.getContentView(dialog);
            detach(content);
            mFlFooter.addView(content);
            // The footer slot itself, not the footer view, is set to wrap content, so it keeps its
            // natural height below the weighted region.
            ViewGroup.LayoutParams layoutParams = mFlFooter.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mFlFooter.setLayoutParams(layoutParams);

            // Passes the content manager, which may be null, so footer buttons can read its data
            // when clicked.
            mFooterManager.handleData(mContentManager);
        } else {
            mFlFooter.setVisibility(View.GONE);
        }

        dialog.setContentView(mView);
        // Called after setContentView so that mView's layout params are present.
        setDialogSize(mView, mFlContent, mFlTitle);

        if (isBottom) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
        } else {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
        }

        // The cancel flags are set after show and still govern later outside touches and back
        // presses.
        dialog.show();
        dialog.setCanceledOnTouchOutside(cancleAble);
        dialog.setCancelable(backCancelAble);

        return dialog;
    }

    /**
     * Does nothing for a view with no parent. Any attached view's parent is a ViewGroup, so the
     * cast holds.
     */
    private static void detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Each setter writes into the single FamilyDialog made by create. build returns that same
     * instance, not a copy.
     */
    public static class Builder {
        private FamilyDialog mFamilyDialog;

        public static Builder create() {
            FamilyDialog familyDialog = new FamilyDialog();
            Builder builder = new Builder();
            builder.init(familyDialog);
            return builder;
        }

        private void init(FamilyDialog familyDialog) {
            this.mFamilyDialog = familyDialog;
        }

        public Builder setMargin(int margin) {
            mFamilyDialog.margin = margin;
            return this;
        }

        public Builder TitleBuild(ITitleManager titleManager) {
            mFamilyDialog.mTitleManager = titleManager;
            return this;
        }

        public Builder ContentBuild(IContentManager contentManager) {
            mFamilyDialog.mContentManager = contentManager;
            return this;
        }

        public Builder FooterBuild(IFooterManager footerManager) {
            mFamilyDialog.mFooterManager = footerManager;
            return this;
        }

        /**
         * The Boolean argument is unboxed on assignment, so passing null throws a
         * NullPointerException. The same holds for CancelBuild and BackCancelBuild.
         */
        public Builder isFromBottom(Boolean isBottom) {
            mFamilyDialog.isBottom = isBottom;
            return this;
        }

        public Builder CancelBuild(Boolean cancelAble) {
            mFamilyDialog.cancleAble = cancelAble;
            return this;
        }

        public Builder BackCancelBuild(Boolean backCancelAble) {
            mFamilyDialog.backCancelAble = backCancelAble;
            return this;
        }

        public FamilyDialog build() {
            return mFamilyDialog;
        }
    }
}
