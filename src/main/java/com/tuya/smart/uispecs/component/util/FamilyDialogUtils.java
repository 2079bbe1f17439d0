/*
 * Static factory methods that build and show dialogs through FamilyDialog.Builder. Each method
 * assembles an optional title manager, a content manager and an optional footer manager, sets
 * builder flags such as isFromBottom, CancelBuild and BackCancelBuild, and calls show on the given
 * Context. Every method that builds a dialog itself first returns null when the Context is null or
 * is neither an Activity nor a Service. The many overloads feed into a few core builders. On the
 * way they fill in default button texts from string resources and wrap the narrow listener
 * interfaces declared at the end in BooleanConfirmAndCancelListener or ConfirmReturnListener
 * adapters. The deprecated section keeps older signatures, and each of them delegates to a current
 * method.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager;
import com.tuya.smart.uispecs.component.dialog.ContentInputManager;
import com.tuya.smart.uispecs.component.dialog.ContentMultiChoiceManger;
import com.tuya.smart.uispecs.component.dialog.ContentMultiTextManager;
import com.tuya.smart.uispecs.component.dialog.ContentProgressManager;
import com.tuya.smart.uispecs.component.dialog.ContentSingleChoiceManger;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterBottomManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmManager;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleAndTipManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleTabManager;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and nested listener interfaces, with no fields. Each call builds an
 * independent dialog, and no state is shared between calls.
 */
public class FamilyDialogUtils {

    /**
     * Shows a bottom sheet with one page per ContentViewPagerBean. Several pages get a tab strip
     * bound to the pager, and one page gets a plain title. It returns the shown CustomDialog, or
     * null when the guard rejects the input. A ConfirmReturnListener also receives every page's
     * current selection when the dialog is dismissed.
     */
    public static CustomDialog showBottomTabDialog(Context activity, List<ContentViewPagerBean> params,
                                                   IDialogListener listener) {
        // An empty params list is rejected here, before any manager is built, because the
        // single-page branch below reads params.get(0) and would fail on an empty list.
        if (null == activity
                || !(activity instanceof Activity || activity instanceof Service)
                || params.size() == 0) {
            return null;
        }
        // The content manager is built first because TitleTabManager needs its view pager to link
        // the tabs to the pages.
        final ContentViewpagerManager contentViewpagerManager = new ContentViewpagerManager(activity, params, listener);
        ITitleManager titleManager;
        IFooterManager footerManager = null;
        // With two or more pages the title is a tab strip sized to params.size() and no footer is
        // created. Only the single-page branch can add a footer.
        if (params.size() > 1) {
            titleManager = new TitleTabManager(activity, contentViewpagerManager.getViewpager(), params.size());
        } else {
            titleManager = new TitleManager(activity, params.get(0).getTitle(), false);
            // A footer is added only when the single page asks for one and the listener is also a
            // BooleanConfirmAndCancelListener, because that listener is cast and handed to the
            // footer. In every other case footerManager stays null and FooterBuild receives null.
            // The left label is ty_cancel and the right label is save.
            if (params.get(0).isShowFooter() && listener instanceof BooleanConfirmAndCancelListener) {
                footerManager = new FooterConfirmAndCancelManager(activity, activity.getResources().getString(R.string.ty_cancel), activity.getResources().getString(R.string.save), (BooleanConfirmAndCancelListener) listener);
            }
        }
        // The dialog slides in from the bottom with CancelBuild(true), and show(activity) returns
        // the CustomDialog that the dismiss listener is attached to next.
        CustomDialog customDialog = FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(contentViewpagerManager)
                .FooterBuild(footerManager)
                .isFromBottom(true)
                .CancelBuild(true).build().show(activity);
        // The dismiss listener is attached after show. It fires on every dismissal path, including
        // footer buttons and cancellation, so a ConfirmReturnListener gets the map however the
        // sheet closes.
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Report the values currently selected in each page when the dialog is dismissed
                if (listener instanceof ConfirmReturnListener) {
                    // The map is keyed by each content bean's getPosition. For example, with pages
                    // at positions 0 and 1 where only page 0 has a current object "A", the
                    // listener receives {0: "A"}.
                    Map<Integer, Object> map = new HashMap<>();
                    for (ContentViewPagerBean bean : params) {
                        AbsContentTypeViewBean viewBean = bean.getContentTypeViewBean();
                        // Pages whose current object is null are left out of the map rather than
                        // stored as null values, so a missing key means nothing is selected on
                        // that page.
                        if (viewBean.getCurrentObject() != null) {
                            map.put(viewBean.getPosition(), viewBean.getCurrentObject());
                        }
                    }
                    ((ConfirmReturnListener) listener).onCancel(map);
                }
            }
        });
        return customDialog;
    }

    /**
     * Shows a bottom choose dialog whose only row is labelled ty_confirm. getString is called on
     * activity before the delegate's guard runs, so activity must be non-null here.
     */
    public static Dialog showBottomDoneDialog(Context activity, String title, String contentStr, final ConfirmAndCancelListener listener) {
        return showBottomChooseDialog(activity, title, contentStr, new String[]{activity.getString(R.string.ty_confirm)}, new SingleChooseListener() {
            @Override
            public void onChoose(int index) {
                // The only row has index 0, so any row tap goes to onConfirmClick. The footer's
                // cancel button reaches onCancelClick through the anonymous SingleChooseListener.
                if (index == 0) {
                    if (listener != null) {
                        listener.onConfirmClick();
                    }
                }
            }

            @Override
            public void onCancelClick() {
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
    }

    /**
     * Uses ty_cancel as the footer label. Like the other overloads that read resources, it needs a
     * non-null activity before the delegate's guard.
     */
    public static Dialog showBottomChooseDialog(Context activity, String title, String content, String[] items, final SingleChooseListener listener) {
        return showBottomChooseDialog(activity, title, content, items, activity.getString(R.string.ty_cancel), listener);
    }

    /**
     * Core bottom list picker. Each entry of items becomes a tappable row, and the footer holds a
     * single button labelled cancelText. CancelBuild(false) is passed, and the title comes from
     * title and content as described below.
     */
    public static Dialog showBottomChooseDialog(Context activity, String title, String content, String[] items,
                                                String cancelText, final SingleChooseListener listener) {
        if (null == activity
                || !(activity instanceof Activity || activity instanceof Service)) {
            return null;
        }
        ITitleManager titleManager = null;
        // Title rule shared by the core builders: when both texts are non-empty, a
        // TitleAndTipManager shows title over content. When exactly one is non-empty, that text
        // goes to a plain TitleManager. When both are empty, titleManager stays null and no title
        // is built.
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
                titleManager = new TitleAndTipManager(activity, title, content, false);
            } else {
                // For example, title "" with content "Delete device?" produces a TitleManager
                // showing "Delete device?". With title "Rename" and content "", it shows "Rename".
                String text = TextUtils.isEmpty(title) ? content : title;
                titleManager = new TitleManager(activity, text, false);
            }

        }
        CustomDialog dialog = FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(new ContentMultiTextManager(activity, items, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onChoose((Integer) result);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        return true;
                    }
                }))
                .FooterBuild(new FooterBottomManager(activity, cancelText, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        return false;
                    }
                }))
                .isFromBottom(true)
                .CancelBuild(false).build().show(activity);
        return dialog;
    }

    /**
     * Bottom sheet that hosts the caller's view, with a single footer button labelled ty_confirm
     * that forwards to onConfirmClick. It uses the same title rule as the other builders and
     * passes CancelBuild(true).
     */
    public static Dialog showBottomCustomDialog(Context activity, String title, String content, View view, final ConfirmListener listener) {
        if (null == activity
                || !(activity instanceof Activity || activity instanceof Service)) {
            return null;
        }
        ITitleManager titleManager = null;
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
                titleManager = new TitleAndTipManager(activity, title, content, false);
            } else {
                String text = TextUtils.isEmpty(title) ? content : title;
                titleManager = new TitleManager(activity, text, false);
            }

        }
        CustomDialog dialog = FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(new ContentCustomManager(activity, view))
                .FooterBuild(new FooterBottomManager(activity, activity.getString(R.string.ty_confirm), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        return false;
                    }
                }))
                .isFromBottom(true)
                .CancelBuild(true).build().show(activity);
        return dialog;
    }

    /**
     * Core confirm/cancel dialog with no content manager, only a title and a footer. The same
     * listener object is passed to whichever footer is built, and cancelAble is handed straight to
     * CancelBuild. No isFromBottom call is made, so placement is left to the builder's default.
     */
    public static Dialog showConfirmAndCancelDialog(Context activity, String title, String content,
                                                    String confirm, String cancel, boolean cancelAble, final BooleanConfirmAndCancelListener listener) {
        if (null == activity
                || !(activity instanceof Activity || activity instanceof Service)) {
            return null;
        }
        ITitleManager titleManager = null;
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
                // This builder and the other centred builders pass true as the last title
                // argument, while the bottom-sheet builders above pass false.
                titleManager = new TitleAndTipManager(activity, title, content, true);
            } else {
                String text = TextUtils.isEmpty(title) ? content : title;
                titleManager = new TitleManager(activity, text, true);
            }
        }
        IFooterManager footManager = null;
        // Footer rule: both texts non-empty gives a two-button footer, exactly one non-empty gives
        // a single-button footer, and both empty leave footManager null, so the dialog has no
        // buttons at all.
        if (!TextUtils.isEmpty(confirm) || !TextUtils.isEmpty(cancel)) {
            if (!TextUtils.isEmpty(confirm) && !TextUtils.isEmpty(cancel)) {
                // FooterConfirmAndCancelManager takes the cancel text before the confirm text, the
                // reverse of this method's parameter order.
                footManager = new FooterConfirmAndCancelManager(activity, cancel, confirm, listener);
            } else {
                // This branch also runs when only cancel is non-empty. In that case
                // FooterConfirmManager still receives confirm, which is the empty text, and the
                // cancel text is not used.
                footManager = new FooterConfirmManager(activity, listener, confirm);
            }
        }
        CustomDialog dialog = FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .FooterBuild(footManager)
                .CancelBuild(cancelAble)
                .build().show(activity);
        return dialog;
    }

    /**
     * Same dialog, with cancelAble fixed to false.
     */
    public static Dialog showConfirmAndCancelDialog(Context activity, String title, String content,
                                                    String confirm, String cancel, final BooleanConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(activity, title, content, confirm, cancel, false, listener);
    }

    /**
     * Passes a ConfirmListener that does nothing, so the dialog shows the text with a single
     * ty_confirm button (see the next overload) that only dismisses.
     */
    public static Dialog showConfirmAndCancelDialog(Context activity, String title, String content) {
        return showConfirmAndCancelDialog(activity, title, content, new ConfirmListener() {
            @Override
            public void onConfirmClick() {

            }
        });
    }

    /**
     * The cancel text is "", so the footer rule picks FooterConfirmManager with a ty_confirm
     * button. cancelAble is true, and the wrapper forwards only confirm to the caller.
     */
    public static Dialog showConfirmAndCancelDialog(Context activity, String title, String content, final ConfirmListener listener) {
        return showConfirmAndCancelDialog(activity, title, content, activity.getResources().getString(R.string.ty_confirm), "",
                true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        return true;
                    }
                });
    }

    /**
     * Both ty_confirm and ty_cancel are supplied, so a two-button footer is built. cancelAble is
     * false, and the wrapper forwards confirm and cancel to the matching callbacks.
     */
    public static Dialog showConfirmAndCancelDialog(Context activity, String title, String content, final ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(activity, title, content, activity.getResources().getString(R.string.ty_confirm),
                activity.getResources().getString(R.string.ty_cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }
                });
    }

    /**
     * Text input dialog. Unlike the other builders, it builds a two-button footer without checking
     * confirm or cancel for emptiness, and it never calls CancelBuild, so the builder's default
     * applies.
     */
    public static Dialog showInputDialog(Context activity, String title, String content, String textStr,
                                         String hintStr, String confirm, String cancel, final SaveListener listener) {
        if (null == activity
                || !(activity instanceof Activity || activity instanceof Service)) {
            return null;
        }
        ITitleManager titleManager = null;
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
                titleManager = new TitleAndTipManager(activity, title, content, true);
            } else {
                String text = TextUtils.isEmpty(title) ? content : title;
                titleManager = new TitleManager(activity, text, true);
            }

        }
        CustomDialog dialog = FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(new ContentInputManager(activity, hintStr, textStr))
                .FooterBuild(new FooterConfirmAndCancelManager(activity, cancel, confirm, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            // The footer's result is cast to String and passed to
                            // SaveListener.onConfirm. The boolean that onConfirm returns is not
                            // read; this callback returns true regardless.
                            listener.onConfirm((String) result);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        return true;
                    }
                }))
                .build().show(activity);
        return dialog;
    }

    /**
     * Fills the buttons with the save and cancel string resources. resources is read from activity
     * before the delegate's guard, so activity must be non-null.
     */
    public static Dialog showInputDialog(Context activity, String title, String content, String textStr,
                                         String hintStr, final SaveListener listener) {
        Resources resources = activity.getResources();
        return showInputDialog(activity, title, content, textStr, hintStr, resources.getString(R.string.save),
                resources.getString(R.string.cancel), listener);
    }

    /**
     * Core dialog around a caller-supplied view, using the shared title and footer rules. The
     * listener is handed only to the footer managers, so when both button texts are empty it is
     * never used.
     */
    public static Dialog showCustomDialog(final Context activity, String title, String content, String confirmBt, String cancelBt,
                                          boolean cancelAble, View view, final BooleanConfirmAndCancelListener listener) {
        if (null == activity
                || !(activity instanceof Activity || activity instanceof Service)) {
            return null;
        }
        ITitleManager titleManager = null;
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
                titleManager = new TitleAndTipManager(activity, title, content, true);
            } else {
                String text = TextUtils.isEmpty(title) ? content : title;
                titleManager = new TitleManager(activity, text, true);
            }
        }
        IFooterManager footManager = null;
        if (!TextUtils.isEmpty(confirmBt) || !TextUtils.isEmpty(cancelBt)) {
            if (!TextUtils.isEmpty(confirmBt) && !TextUtils.isEmpty(cancelBt)) {
                footManager = new FooterConfirmAndCancelManager(activity, cancelBt, confirmBt, listener);
            } else {
                footManager = new FooterConfirmManager(activity, listener, confirmBt);
            }
        }
        // The caller's view becomes the content through ContentCustomManager. The same View
        // instance is used as it was passed in.
        CustomDialog dialog = FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(new ContentCustomManager(activity, view))
                .FooterBuild(footManager)
                .CancelBuild(cancelAble)
                .build().show(activity);
        return dialog;
    }

    /**
     * Same dialog, with cancelAble fixed to false.
     */
    public static Dialog showCustomDialog(Context activity, String title, String content, String confirmBt, String cancelBt,
                                          View view, final BooleanConfirmAndCancelListener listener) {
        return showCustomDialog(activity, title, content, confirmBt, cancelBt, false, view, listener);
    }

    /**
     * All button texts are "", so footManager is null and this listener is never handed on. The
     * result is a titled view with no buttons that can be cancelled because cancelAble is true.
     */
    public static Dialog showCustomDialog(Context activity, String title, View view) {
        return showCustomDialog(activity, title, "", "", "", true, view, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object result) {
                return false;
            }

            @Override
            public boolean onCancel(Object result) {
                return false;
            }
        });
    }

    /**
     * The cancel text is "", so the footer is a single button labelled with the finish resource
     * that forwards to onConfirmClick. cancelAble is true.
     */
    public static Dialog showCustomDialog(final Context activity, String title, View view, final ConfirmListener listener) {
        return showCustomDialog(activity, title, "", activity.getResources().getString(R.string.finish), "", true,
                view, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        return true;
                    }
                });
    }

    /**
     * Uses ty_confirm and the cancel resource, so a two-button footer is built with cancelAble
     * false. Both buttons are forwarded to the listener.
     */
    public static Dialog showCustomDialog(Context activity, String title, View view, final ConfirmAndCancelListener listener) {
        return showCustomDialog(activity, title, "", activity.getResources().getString(R.string.ty_confirm), activity.getResources().getString(R.string.cancel),
                false, view, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }
                });
    }

    /**
     * Core multi-choice dialog. ContentMultiChoiceManger receives items and checkItem, while the
     * listener goes only to the footer, so the chosen states reach the caller only through a
     * footer button result.
     */
    public static Dialog showMultiChooseDialog(Context activity, String title, String content, String[] items,
                                               boolean[] checkItem, String confirm, String cancel, boolean cancelAble,
                                               final BooleanConfirmAndCancelListener listener) {
        if (null == activity
                || !(activity instanceof Activity || activity instanceof Service)) {
            return null;
        }
        ITitleManager titleManager = null;
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
                titleManager = new TitleAndTipManager(activity, title, content, true);
            } else {
                String text = TextUtils.isEmpty(title) ? content : title;
                titleManager = new TitleManager(activity, text, true);
            }

        }
        IFooterManager footManager = null;
        if (!TextUtils.isEmpty(confirm) || !TextUtils.isEmpty(cancel)) {
            if (!TextUtils.isEmpty(confirm) && !TextUtils.isEmpty(cancel)) {
                footManager = new FooterConfirmAndCancelManager(activity, cancel, confirm, listener);
            } else {
                footManager = new FooterConfirmManager(activity, listener, confirm);
            }

        }
        CustomDialog dialog = FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(new ContentMultiChoiceManger(activity, items, checkItem))
                .FooterBuild(footManager)
                .CancelBuild(cancelAble)
                .build().show(activity);
        return dialog;
    }

    /**
     * Same dialog, with cancelAble fixed to false.
     */
    public static Dialog showMultiChooseDialog(Context activity, String title, String content, String[] items,
                                               boolean[] checkItem, String confirm, String cancel,
                                               final BooleanConfirmAndCancelListener listener) {
        return showMultiChooseDialog(activity, title, content, items, checkItem, confirm, cancel, false, listener);
    }

    /**
     * Builds a single finish button with cancelAble true. Its confirm result is cast to boolean[]
     * and passed to onChoose, so a dismissal without pressing finish reports nothing.
     */
    public static Dialog showMultiChooseDialog(Context activity, String title, final String[] items,
                                               final boolean[] checkItem, final MultiChooseListener listener) {
        return showMultiChooseDialog(activity, title, "", items, checkItem, activity.getString(R.string.finish), "", true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onChoose((boolean[]) result);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        return true;
                    }
                });
    }

    /**
     * Builds finish and cancel buttons with cancelAble false. Confirm casts the result to
     * boolean[] for onChoose, and cancel calls onCancel.
     */
    public static Dialog showMultiChooseDialog(Context activity, String title, final String[] items,
                                               final boolean[] checkItem, final MultiChooseCACListener listener) {
        Resources resources = activity.getResources();
        return showMultiChooseDialog(activity, title, "", items, checkItem, resources.getString(R.string.finish),
                resources.getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onChoose((boolean[]) result);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        return true;
                    }
                });
    }

    /**
     * Core single-choice dialog. items and chooseItem are wrapped in a
     * ContentTypeSingleChooseBean, and the listener is given to both the content manager and the
     * footer, so either can report through it.
     */
    public static Dialog showSingleChooseDialog(Context activity, String title, String content, String[] items,
                                                int chooseItem, String confirm, String cancel, boolean cancelAble,
                                                final BooleanConfirmAndCancelListener listener) {
        if (null == activity
                || !(activity instanceof Activity || activity instanceof Service)) {
            return null;
        }
        ITitleManager titleManager = null;
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
                titleManager = new TitleAndTipManager(activity, title, content, true);
            } else {
                String text = TextUtils.isEmpty(title) ? content : title;
                titleManager = new TitleManager(activity, text, true);
            }

        }
        IFooterManager footManager = null;
        if (!TextUtils.isEmpty(confirm) || !TextUtils.isEmpty(cancel)) {
            if (!TextUtils.isEmpty(confirm) && !TextUtils.isEmpty(cancel)) {
                footManager = new FooterConfirmAndCancelManager(activity, cancel, confirm, listener);
            } else {
                footManager = new FooterConfirmManager(activity, listener, confirm);
            }

        }
        // The bean carries the list and the initially chosen index into ContentSingleChoiceManger.
        ContentTypeSingleChooseBean bean = new ContentTypeSingleChooseBean();
        bean.setItems(items);
        bean.setChooseItem(chooseItem);
        CustomDialog dialog = FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(new ContentSingleChoiceManger(activity, bean, listener))
                .FooterBuild(footManager)
                .CancelBuild(cancelAble)
                .build().show(activity);
        return dialog;
    }

    /**
     * Same dialog, with cancelAble fixed to false.
     */
    public static Dialog showSingleChooseDialog(Context activity, String title, String content, String[] items,
                                                int chooseItem, String confirm, String cancel,
                                                final BooleanConfirmAndCancelListener listener) {
        return showSingleChooseDialog(activity, title, content, items, chooseItem, confirm, cancel, false, listener);
    }

    /**
     * Builds a single finish button with cancelAble true. onConfirm's result is cast to Integer as
     * the chosen index, and this wrapper returns true from onCancel without telling the caller.
     */
    public static Dialog showSingleChooseDialog(final Context activity, String title, final String[] items,
                                                int chooseItem, final SingleChooseListener listener) {
        return showSingleChooseDialog(activity, title, "", items, chooseItem, activity.getResources().getString(R.string.finish), "",
                true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onChoose((Integer) result);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        return true;
                    }
                });
    }

    /**
     * Builds finish and cancel buttons with cancelAble false. onConfirm casts its result to
     * Integer for onChoose, and onCancel forwards to the caller's onCancel.
     */
    public static Dialog showSingleChooseDialog(Context activity, String title, final String[] items,
                                                int chooseItem, final SingleChooseCACListener listener) {
        Resources resources = activity.getResources();
        return showSingleChooseDialog(activity, title, "", items, chooseItem, resources.getString(R.string.finish),
                resources.getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onChoose((Integer) result);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        return true;
                    }
                });
    }


    /**
     * Core seek-bar dialog. The range and display settings are copied into a
     * ContentTypeSeekBarBean. The single SeekBarCACFListener is reached through separate adapters:
     * the footer adapter handles confirm and cancel, and the content adapter handles live change
     * and stop events.
     */
    public static Dialog showSeekBarDialog(Context activity, String title, String content, int max, int min, int step, int current,
                                           int scale, int type, String confirm, String cancel, boolean cancelAble, final SeekBarCACFListener listener) {
        if (null == activity
                || !(activity instanceof Activity || activity instanceof Service)) {
            return null;
        }
        ITitleManager titleManager = null;
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
                titleManager = new TitleAndTipManager(activity, title, content, true);
            } else {
                String text = TextUtils.isEmpty(title) ? content : title;
                titleManager = new TitleManager(activity, text, true);
            }

        }
        IFooterManager footManager = null;
        if (!TextUtils.isEmpty(confirm) || !TextUtils.isEmpty(cancel)) {
            if (!TextUtils.isEmpty(confirm) && !TextUtils.isEmpty(cancel)) {
                // Two-button footer adapter. The footer's result is cast to Integer for onConfirm,
                // and cancel calls onCancel. Both branches return true.
                footManager = new FooterConfirmAndCancelManager(activity, cancel, confirm, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onConfirm((Integer) result);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        return true;
                    }
                });
            } else {
                // The single-button footer uses the same adapter body as the two-button case, so
                // whichever footer is built, the caller sees the same confirm and cancel mapping.
                footManager = new FooterConfirmManager(activity, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onConfirm((Integer) result);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        return true;
                    }
                }, confirm);
            }

        }
        // max, min, step, current, scale and type are stored in the bean unchanged. No range or
        // step checking happens in this method.
        ContentTypeSeekBarBean bean = new ContentTypeSeekBarBean();
        bean.setMax(max);
        bean.setMin(min);
        bean.setStep(step);
        bean.setCurrent(current);
        bean.setScale(scale);
        bean.setType(type);
        CustomDialog dialog = FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(new ContentProgressManager(activity, bean, new ConfirmReturnListener() {
                    @Override
                    public void onCancel(Map<Integer, Object> map) {

                    }

                    @Override
                    public void onChange(int position, Object currentObject) {
                        if (listener != null) {
                            // currentObject is cast to Integer, so the content manager is expected
                            // to report slider values as Integer objects.
                            listener.onChange((Integer) currentObject);
                        }

                    }

                    @Override
                    public void onStop(int position, Object currentObject) {
                        if (listener != null) {
                            listener.onStop((Integer) currentObject);
                        }
                    }

                    @Override
                    public void onStartCount(int position, Object currentObject) {

                    }


                }))
                .FooterBuild(footManager)
                .CancelBuild(cancelAble)
                .build().show(activity);
        return dialog;
    }

    /**
     * Passes type 0 and wraps a SeekBarCACListener. Change, stop and confirm are forwarded, but
     * the wrapper's onCancel is empty, so this listener's onCancel is not called on this path.
     */
    public static Dialog showSeekBarDialog(Context activity, String title, String content, int max, int min, int step, int current,
                                           int scale, String confirm, String cancel, boolean cancelAble, final SeekBarCACListener listener) {

        return showSeekBarDialog(activity, title, content, max, min, step, current, scale, 0, confirm, cancel, cancelAble, new SeekBarCACFListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onChange(int currentValue) {
                if (listener != null) {
                    // Math.round receives the int widened to float and returns an int, and that
                    // int is what the caller receives.
                    listener.onChange(Math.round(currentValue));
                }
            }

            @Override
            public void onStop(int currentValue) {
                if (listener != null) {
                    listener.onStop(Math.round(currentValue));
                }
            }

            @Override
            public void onConfirm(int currentValue) {
                if (listener != null) {
                    listener.onConfirm(Math.round(currentValue));
                }
            }


        });
    }

    /**
     * Same dialog, with cancelAble fixed to false.
     */
    public static Dialog showSeekBarDialog(Context activity, String title, String content, int max, int min, int step, int current,
                                           int scale, String confirm, String cancel, final SeekBarCACListener listener) {
        return showSeekBarDialog(activity, title, content, max, min, step, current, scale, confirm, cancel, false, listener);
    }

    /**
     * Same dialog with an explicit type, and cancelAble fixed to false.
     */
    public static Dialog showSeekBarDialog(Context activity, String title, String content, int max, int min, int step, int current,
                                           int scale, int type, String confirm, String cancel, final SeekBarCACFListener listener) {

        return showSeekBarDialog(activity, title, content, max, min, step, current, scale, type, confirm, cancel, false, listener);
    }


    /**
     * Uses the finish and cancel resources with an empty content text, so only the title text is
     * shown. It reads activity before the delegate's guard, so activity must be non-null.
     */
    public static Dialog showSeekBarDialog(Context activity, String title, int max, int min, int step, int current,
                                           int scale, final SeekBarCACListener listener) {
        Resources resources = activity.getResources();
        return showSeekBarDialog(activity, title, "", max, min, step, current, scale, resources.getString(R.string.finish),
                resources.getString(R.string.cancel), false, listener);
    }

    /**
     * Same as the previous overload but with an explicit type and a SeekBarCACFListener, which
     * reaches the core builder directly without another wrapper.
     */
    public static Dialog showSeekBarDialog(Context activity, String title, int max, int min, int step, int current,
                                           int scale, int type, final SeekBarCACFListener listener) {

        Resources resources = activity.getResources();
        return showSeekBarDialog(activity, title, "", max, min, step, current, scale, type, resources.getString(R.string.finish),
                resources.getString(R.string.cancel), false, listener);
    }

    /**
     * The cancel text is "", so the footer is a single finish button. The adapter forwards change,
     * stop and confirm, and it has no cancel to forward because SeekBarListener declares none.
     */
    public static Dialog showSeekBarDialog(Context activity, String title, int max, int min, int step, int current,
                                           int scale, final SeekBarListener listener) {
        return showSeekBarDialog(activity, title, "", max, min, step, current, scale, activity.getString(R.string.finish), "",
                false, new SeekBarCACListener() {
                    @Override
                    public void onChange(int currentValue) {
                        if (listener != null) {
                            listener.onChange(currentValue);
                        }
                    }

                    @Override
                    public void onStop(int currentValue) {
                        if (listener != null) {
                            listener.onStop(currentValue);
                        }
                    }

                    @Override
                    public void onConfirm(int currentValue) {
                        if (listener != null) {
                            listener.onConfirm(currentValue);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Builds a single finish button with the given type. The int values from the core builder are
     * widened to float when passed to the SeekBarFListener callbacks.
     */
    public static Dialog showSeekBarDialog(Context activity, String title, int max, int min, int step, int current, int scale,
                                           int type, final SeekBarFListener listener) {
        return showSeekBarDialog(activity, title, "", max, min, step, current, scale, type, activity.getString(R.string.finish), "",
                false, new SeekBarCACFListener() {
                    @Override
                    public void onChange(int currentValue) {
                        if (listener != null) {
                            listener.onChange(currentValue);
                        }
                    }

                    @Override
                    public void onStop(int currentValue) {
                        if (listener != null) {
                            listener.onStop(currentValue);
                        }
                    }

                    @Override
                    public void onConfirm(int currentValue) {
                        if (listener != null) {
                            listener.onConfirm(currentValue);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Same list picker as the six-argument showBottomChooseDialog, but without isFromBottom(true),
     * so the builder's default placement applies. Row taps reach onChoose, and the single footer
     * button reaches onCancelClick.
     */
    public static Dialog centerChooseDialog(Context activity, String title, String content, String[] items,
                                            String cancelText, final SingleChooseListener listener) {
        if (null == activity
                || !(activity instanceof Activity || activity instanceof Service)) {
            return null;
        }
        ITitleManager titleManager = null;
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
                titleManager = new TitleAndTipManager(activity, title, content, false);
            } else {
                String text = TextUtils.isEmpty(title) ? content : title;
                titleManager = new TitleManager(activity, text, false);
            }

        }
        CustomDialog dialog = FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(new ContentMultiTextManager(activity, items, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onChoose((Integer) result);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        return true;
                    }
                }))
                .FooterBuild(new FooterBottomManager(activity, cancelText, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        return false;
                    }
                }))
                .CancelBuild(false).build().show(activity);
        return dialog;
    }


    /*======================================================Old Versions===========================================================*/

    @Deprecated
    public static void twoButtonDialog(Activity activity, String title, String content,
                                       String cancelText, String confirmText, final MultiButtonDialogListener listener) {
        // Casts to Context only to pick the Context overload, so both signatures behave the same.
        // The other deprecated Activity overloads below do the same.
        twoButtonDialog((Context) activity, title, content, cancelText, confirmText, listener);
    }

    /**
     * Maps the confirm button to onButtonClick(0) and the cancel button to onButtonClick(1).
     * cancelText and confirmText swap places when passed on, because the delegate takes confirm
     * first. cancelAble is false.
     */
    @Deprecated
    public static void twoButtonDialog(Context activity, String title, String content,
                                       String cancelText, String confirmText, final MultiButtonDialogListener listener) {
        showConfirmAndCancelDialog(activity, title, content, confirmText, cancelText, false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object result) {
                if (listener != null) {
                    listener.onButtonClick(0);
                }
                return true;
            }

            @Override
            public boolean onCancel(Object result) {
                if (listener != null) {
                    listener.onButtonClick(1);
                }
                return true;
            }
        });

    }

    /**
     * Delegates to the Context overload through the same cast.
     */
    @Deprecated
    public static void showMultiButtonDialog(Activity activity, String text, CharSequence contentText, String[] content, final MultiButtonDialogListener listener) {
        showMultiButtonDialog((Context) activity, text, contentText, content, listener);
    }

    /**
     * Each entry of content becomes a bottom-sheet row whose index is passed to onButtonClick.
     * contentText is turned into a String for the tip, and the footer's cancel button is swallowed
     * by the empty onCancelClick.
     */
    @Deprecated
    public static void showMultiButtonDialog(Context activity, String text, CharSequence contentText, String[] content, final MultiButtonDialogListener listener) {
        showBottomChooseDialog(activity, text, String.valueOf(contentText), content, new SingleChooseListener() {
            @Override
            public void onChoose(int which) {
                if (listener != null) {
                    listener.onButtonClick(which);
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Deprecated
    public static void simpleInputDialog(Activity activity, String text, String contentText, String editHint,
                                         String cancelBt, String confirmBt, final InputDialogListener listener) {
        simpleInputDialog((Context) activity, text, contentText, editHint, cancelBt, confirmBt, listener);
    }

    /**
     * The arguments are moved around: text becomes the title, there is no tip, contentText is the
     * prefilled input, and editHint is the hint. confirmBt and cancelBt swap order for the
     * delegate. The listener's boolean is returned, or false when there is no listener.
     */
    @Deprecated
    public static void simpleInputDialog(Context activity, String text, String contentText, String editHint,
                                         String cancelBt, String confirmBt, final InputDialogListener listener) {
        showInputDialog(activity, text, "", contentText, editHint, confirmBt, cancelBt, new SaveListener() {
            @Override
            public boolean onConfirm(String text) {
                if (listener != null) {
                    return listener.onConfirm(text);
                }
                return false;
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Delegates to the Context overload through the same cast.
     */
    @Deprecated
    public static void simpleTipDialog(Activity activity, String title,
                                       ConfirmAndCancelListener listener) {
       simpleTipDialog((Context) activity, title, listener);
    }

    /**
     * Shows only a title, with ty_confirm and ty_cancel buttons and cancelAble false, through the
     * ConfirmAndCancelListener overload of showConfirmAndCancelDialog.
     */
    @Deprecated
    public static void simpleTipDialog(Context activity, String title,
                                       ConfirmAndCancelListener listener) {
        showConfirmAndCancelDialog(activity, title, "", listener);
    }

    /**
     * Delegates to the Context overload through the same cast.
     */
    @Deprecated
    public static Dialog showConfirmDialog(Activity activity, String title, String context, String confirmBt, ConfirmAndCancelListener listener) {
        return showConfirmDialog((Context) activity, title, context, confirmBt, listener);
    }

    /**
     * The listener type selects the deprecated six-argument ConfirmAndCancelListener overload, so
     * cancelAble is false. The empty cancel text gives a single button labelled confirmBt.
     */
    @Deprecated
    public static Dialog showConfirmDialog(Context activity, String title, String context, String confirmBt, ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(activity, title, context, confirmBt, "", listener);
    }

    @Deprecated
    public static Dialog showConfirmDialog(Activity activity, int title, int context, int confirmBt, ConfirmAndCancelListener listener) {
        return showConfirmDialog((Context) activity, title, context, confirmBt, listener);
    }

    /**
     * The int arguments are string resource ids, each resolved with getString before delegating.
     */
    @Deprecated
    public static Dialog showConfirmDialog(Context activity, int title, int context, int confirmBt, ConfirmAndCancelListener listener) {
        return showConfirmDialog(activity, activity.getString(title), activity.getString(context), activity.getString(confirmBt), listener);
    }

    @Deprecated
    public static Dialog showDefaultConfirmDialog(Activity activity, String title, String confirmText, ConfirmAndCancelListener listener) {
        return showDefaultConfirmDialog((Context)activity, title, confirmText, listener);
    }

    /**
     * confirmText fills the content slot, so it appears as the tip under the title, while the
     * button itself is labelled ty_confirm. The empty cancel text leaves a single button.
     */
    @Deprecated
    public static Dialog showDefaultConfirmDialog(Context activity, String title, String confirmText, ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(activity, title, confirmText, activity.getString(R.string.ty_confirm), "", listener);
    }

    @Deprecated
    public static Dialog showDefaultConfirmDialog(Activity activity, String title, String confirmText, boolean cancelAble, ConfirmAndCancelListener listener) {
        return showDefaultConfirmDialog((Context)activity, title, confirmText, cancelAble, listener);
    }

    /**
     * Same as the previous overload but with cancelAble passed through, which selects the
     * seven-argument ConfirmAndCancelListener overload.
     */
    @Deprecated
    public static Dialog showDefaultConfirmDialog(Context activity, String title, String confirmText, boolean cancelAble, ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(activity, title, confirmText, activity.getString(R.string.ty_confirm), "", cancelAble, listener);
    }

    @Deprecated
    public static Dialog showDefaultConfirmDialog(Activity activity, int title, int confirmText, ConfirmAndCancelListener listener) {
        return showDefaultConfirmDialog((Context)activity, title, confirmText, listener);
    }

    /**
     * Resolves both resource ids to strings, then takes the String path above.
     */
    @Deprecated
    public static Dialog showDefaultConfirmDialog(Context activity, int title, int confirmText, ConfirmAndCancelListener listener) {
        return showDefaultConfirmDialog(activity, activity.getString(title), activity.getString(confirmText), listener);
    }

    @Deprecated
    public static Dialog showDefaultConfirmAndCancelDialog(Activity activity, String title, String desc, final ConfirmAndCancelListener listener) {
        return showDefaultConfirmAndCancelDialog((Context)activity, title, desc, listener);
    }

    /**
     * Builds a two-button dialog with ty_confirm and the cancel resource. desc becomes the tip,
     * and cancelAble is false.
     */
    @Deprecated
    public static Dialog showDefaultConfirmAndCancelDialog(Context activity, String title, String desc, final ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(activity, title, desc, activity.getString(R.string.ty_confirm),
                activity.getString(R.string.cancel), listener);
    }

    @Deprecated
    public static Dialog showDefaultConfirmAndCancelDialog(Activity activity, int title, int desc, final ConfirmAndCancelListener listener) {
        return showDefaultConfirmAndCancelDialog((Context)activity, title, desc, listener);
    }

    /**
     * Resolves the title and description resource ids before delegating.
     */
    @Deprecated
    public static Dialog showDefaultConfirmAndCancelDialog(Context activity, int title, int desc, final ConfirmAndCancelListener listener) {
        return showDefaultConfirmAndCancelDialog(activity, activity.getString(title), activity.getString(desc), listener);
    }

    @Deprecated
    public static Dialog showConfirmAndCancelDialog(Activity activity, String title, String tip, String confirmText,
                                                    String cancelText, boolean cancelAble, final ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog((Context)activity, title, tip, confirmText, cancelText, cancelAble, listener);
    }

    /**
     * Wraps the ConfirmAndCancelListener as a BooleanConfirmAndCancelListener whose two callbacks
     * forward to the matching clicks and return true. cancelAble is passed through unchanged.
     */
    @Deprecated
    public static Dialog showConfirmAndCancelDialog(Context activity, String title, String tip, String confirmText,
                                                    String cancelText, boolean cancelAble, final ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(activity, title, tip, confirmText, cancelText, cancelAble, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object result) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object result) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        });
    }

    @Deprecated
    public static Dialog showConfirmAndCancelDialog(Activity activity, String title, String tip, String confirmText,
                                                    String cancelText, final ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog((Context) activity, title, tip, confirmText, cancelText, listener);
    }

    /**
     * Same wrapper as the previous method, with cancelAble fixed to false.
     */
    @Deprecated
    public static Dialog showConfirmAndCancelDialog(Context activity, String title, String tip, String confirmText,
                                                    String cancelText, final ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(activity, title, tip, confirmText, cancelText, false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object result) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object result) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        });

    }

    @Deprecated
    public static Dialog showConfirmAndCancelDialogWithCancleAble(Activity activity, String title, String tip,
                                                                  String confirmText, String cancelText, boolean cancleAble, final ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialogWithCancleAble((Context)activity, title, tip, confirmText, cancelText, cancleAble, listener);
    }
    /**
     * Same body as the seven-argument ConfirmAndCancelListener overload of
     * showConfirmAndCancelDialog. cancleAble reaches CancelBuild unchanged.
     */
    @Deprecated
    public static Dialog showConfirmAndCancelDialogWithCancleAble(Context activity, String title, String tip,
                                                                  String confirmText, String cancelText, boolean cancleAble, final ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(activity, title, tip, confirmText, cancelText, cancleAble, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object result) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object result) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        });

    }

    /**
     * Builds a title and footer dialog like the core confirm/cancel builder, and also calls
     * BackCancelBuild with backCancelAble. The two cancel behaviours are therefore set
     * independently.
     */
    @Deprecated
    public static Dialog showConfirmAndCancelDialogWithCancleAble(Context activity, String title, String tip,
                                                                  String confirmText, String cancelText, boolean cancleAble, boolean backCancelAble, final BooleanConfirmAndCancelListener listener) {
        if (null == activity
                || !(activity instanceof Activity || activity instanceof Service)) {
            return null;
        }
        ITitleManager titleManager = null;
        if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)) {
                titleManager = new TitleAndTipManager(activity, title, tip, true);
            } else {
                String text = TextUtils.isEmpty(title) ? tip : title;
                titleManager = new TitleManager(activity, text, true);
            }

        }
        IFooterManager footManager = null;
        if (!TextUtils.isEmpty(confirmText) || !TextUtils.isEmpty(cancelText)) {
            if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)) {
                footManager = new FooterConfirmAndCancelManager(activity, cancelText, confirmText, listener);
            } else {
                footManager = new FooterConfirmManager(activity, listener, confirmText);
            }

        }
        CustomDialog dialog = FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .FooterBuild(footManager)
                .CancelBuild(cancleAble)
                .BackCancelBuild(backCancelAble)
                .build().show(activity);
        return dialog;
    }

    @Deprecated
    public static void singleChoiceDialog(final Activity activity, String title, String tip, String[] items,
                                          int choiceItem, final SingleChoiceDialogListener listener) {
        singleChoiceDialog((Context) activity, title, tip, items, choiceItem, listener);
    }

    /**
     * Single-choice dialog with ty_confirm and cancel buttons and cancelAble false. onConfirm
     * casts the result to Integer for onConfirmClick, and onCancel calls onCancelClick.
     */
    @Deprecated
    public static void singleChoiceDialog(final Context activity, String title, String tip, String[] items,
                                          int choiceItem, final SingleChoiceDialogListener listener) {
        showSingleChooseDialog(activity, title, tip, items, choiceItem, activity.getResources().getString(R.string.ty_confirm),
                activity.getResources().getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onConfirmClick((Integer) result);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }
                });
    }


    @Deprecated
    public static void showMultiChoiceDialog(final Activity activity, String title, String tip, final String[] items,
                                             final boolean[] checkItem, final MultiChoiceDialogListener listener) {
        showMultiChoiceDialog((Context) activity, title, tip, items, checkItem, listener);
    }

    /**
     * Multi-choice dialog with ty_confirm and cancel buttons and cancelAble false. The confirm
     * result is cast to boolean[] for onConfirmClick, and cancel calls onCancelClick.
     */
    @Deprecated
    public static void showMultiChoiceDialog(final Context activity, String title, String tip, final String[] items,
                                             final boolean[] checkItem, final MultiChoiceDialogListener listener) {
        showMultiChooseDialog(activity, title, tip, items, checkItem, activity.getResources().getString(R.string.ty_confirm),
                activity.getResources().getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        if (listener != null) {
                            listener.onConfirmClick((boolean[]) result);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }
                });
    }

    @Deprecated
    public static Dialog showCustomConfirmAndCancleDialog(Activity activity, String title, String tip,
                                                          View view, String cancel, String confirm,
                                                          boolean cancelAble, final ConfirmAndCancelListener listener) {
     return showCustomConfirmAndCancleDialog((Context)activity, title, tip, view, cancel, confirm, cancelAble, listener);
    }

    /**
     * Custom-view dialog with cancel and confirm swapped into the core builder's
     * confirm-then-cancel order. Both button callbacks are forwarded to the
     * ConfirmAndCancelListener.
     */
    @Deprecated
    public static Dialog showCustomConfirmAndCancleDialog(Context activity, String title, String tip,
                                                          View view, String cancel, String confirm,
                                                          boolean cancelAble, final ConfirmAndCancelListener listener) {
        return showCustomDialog(activity, title, tip, confirm, cancel, cancelAble, view, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object result) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object result) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        });

    }

    @Deprecated
    public static Dialog showCustomConfirmAndCancleDialog(Activity activity, String title, String tip,
                                                          View view, String cancel, String confirm, final BooleanConfirmAndCancelListener listener) {
        return showCustomConfirmAndCancleDialog((Context)activity, title, tip, view, cancel, confirm, listener);
    }
    /**
     * Passes the caller's BooleanConfirmAndCancelListener straight through, so its return values
     * reach the footer unchanged. cancelAble is false.
     */
    @Deprecated
    public static Dialog showCustomConfirmAndCancleDialog(Context activity, String title, String tip,
                                                          View view, String cancel, String confirm, final BooleanConfirmAndCancelListener listener) {
        return showCustomDialog(activity, title, tip, confirm, cancel, false, view, listener);

    }

    @Deprecated
    public static void showCustomConfirmAndCancleDialog(Activity activity, String title, String tip,
                                                          View view, String cancel, String confirm, final ConfirmAndCancelListener listener) {
        showCustomConfirmAndCancleDialog((Context) activity, title, tip, view, cancel, confirm, listener);
    }

    /**
     * Same wrapper as the overload that takes cancelAble, with cancelAble fixed to false and the
     * resulting dialog not returned.
     */
    @Deprecated
    public static void showCustomConfirmAndCancleDialog(Context activity, String title, String tip,
                                                          View view, String cancel, String confirm, final ConfirmAndCancelListener listener) {
        showCustomDialog(activity, title, tip, confirm, cancel, false, view, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object result) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object result) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        });

    }

    @Deprecated
    public static Dialog showCustomDialog(Activity activity, String titleStr, String context, View view) {
        return showCustomDialog((Context)activity, titleStr, context, view);
    }

    /**
     * Both button texts are "", so no footer is built and the always-true listener is never handed
     * on. The view is shown under the title and tip, and cancelAble is true.
     */
    @Deprecated
    public static Dialog showCustomDialog(Context activity, String titleStr, String context, View view) {
        return showCustomDialog(activity, titleStr, context, "", "", true, view, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object result) {
                return true;
            }

            @Override
            public boolean onCancel(Object result) {
                return true;
            }
        });
    }

    @Deprecated
    public static void showCustomConfirmDialog(Activity activity, String title, String context, String confirmBt,
                                               View view, final ConfirmListener listener) {
        showCustomConfirmDialog((Context) activity, title, context, confirmBt, view, listener);
    }

    /**
     * The cancel text is "", so a single button labelled confirmBt is shown, calling
     * onConfirmClick. cancelAble is true.
     */
    @Deprecated
    public static void showCustomConfirmDialog(Context activity, String title, String context, String confirmBt,
                                               View view, final ConfirmListener listener) {
        showCustomDialog(activity, title, context, confirmBt, "", true, view, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object result) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object result) {
                return false;
            }
        });
    }

    @Deprecated
    public static void showBottomPopupWindow(Activity activity, boolean bottomToTop, boolean collection, final String title, final String description,
                                             final String firstMenuText, final String secondMenuText, final String thirdMenuText, final String extraMenuText,
                                             final PopWindowListener popWindowListener, boolean showPopWindow, View mBelowView) {
        showBottomPopupWindow((Context) activity, bottomToTop, collection, title, description, firstMenuText, secondMenuText, thirdMenuText, extraMenuText, popWindowListener, showPopWindow, mBelowView);

    }

    /**
     * Only title, description, the three menu texts and the listener reach the dialog.
     * bottomToTop, collection, extraMenuText, showPopWindow and mBelowView are accepted but not
     * read in this method.
     */
    @Deprecated
    public static void showBottomPopupWindow(Context activity, boolean bottomToTop, boolean collection, final String title, final String description,
                                             final String firstMenuText, final String secondMenuText, final String thirdMenuText, final String extraMenuText,
                                             final PopWindowListener popWindowListener, boolean showPopWindow, View mBelowView) {
        // Empty or null menu texts are skipped, so the list keeps the order first, second, third
        // with the gaps removed.
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(firstMenuText)) {
            list.add(firstMenuText);
        }
        if (!TextUtils.isEmpty(secondMenuText)) {
            list.add(secondMenuText);
        }
        if (!TextUtils.isEmpty(thirdMenuText)) {
            list.add(thirdMenuText);
        }
        // When all three texts are empty, no dialog is shown and no listener callback is made.
        if (list.size() > 0) {
            showBottomChooseDialog(activity, title, description, list.toArray(new String[list.size()]), new SingleChooseListener() {
                @Override
                public void onChoose(int index) {
                    if (popWindowListener != null) {
                        // Indices count only the rows actually shown. For example, with
                        // firstMenuText empty, the row showing secondMenuText reports index 0 and
                        // therefore calls onFirstItemClick.
                        if (index == 0) {
                            popWindowListener.onFirstItemClick();
                        } else if (index == 1) {
                            popWindowListener.onSecondItemClick();
                        } else if (index == 2) {
                            popWindowListener.onThirdItemClick();
                        }
                    }
                }

                @Override
                public void onCancelClick() {
                    if (popWindowListener != null) {
                        popWindowListener.onCancel();
                    }
                }
            });
        }

    }

    @Deprecated
    public static void showBottomPopupWindow(Activity activity, boolean bottomToTop, final String title, final String description,
                                             final String firstMenuText, final String secondMenuText, final String thirdMenuText, final String extraMenuText,
                                             final PopWindowListener popWindowListener, boolean showPopWindow, View mBelowView) {

        showBottomPopupWindow((Context)activity, bottomToTop, title, description, firstMenuText, secondMenuText, thirdMenuText, extraMenuText, popWindowListener, showPopWindow, mBelowView);

    }

    /**
     * Fixes collection to false, which the method it calls does not read.
     */
    @Deprecated
    public static void showBottomPopupWindow(Context activity, boolean bottomToTop, final String title, final String description,
                                             final String firstMenuText, final String secondMenuText, final String thirdMenuText, final String extraMenuText,
                                             final PopWindowListener popWindowListener, boolean showPopWindow, View mBelowView) {
        showBottomPopupWindow(activity, bottomToTop, false, title, description, firstMenuText, secondMenuText, thirdMenuText, extraMenuText, popWindowListener, showPopWindow, mBelowView);
    }

    @Deprecated
    public static void showBottomPopupWindow(Activity activity, boolean bottomToTop, final String title, final String description,
                                             final String firstMenuText, final String secondMenuText, final String thirdMenuText, final String extraMenuText,
                                             final PopWindowListener popWindowListener, View mBelowView) {
        showBottomPopupWindow((Context)activity, bottomToTop, title, description, firstMenuText, secondMenuText, thirdMenuText, extraMenuText, popWindowListener, mBelowView);
    }

    /**
     * Fixes showPopWindow to false and otherwise passes every argument through.
     */
    @Deprecated
    public static void showBottomPopupWindow(Context activity, boolean bottomToTop, final String title, final String description,
                                             final String firstMenuText, final String secondMenuText, final String thirdMenuText, final String extraMenuText,
                                             final PopWindowListener popWindowListener, View mBelowView) {
        showBottomPopupWindow(activity, bottomToTop, title, description, firstMenuText, secondMenuText, thirdMenuText, extraMenuText, popWindowListener, false, mBelowView);
    }

    /*======================================================Listener===========================================================*/

    public interface SingleChooseListener {
        /**
         * Receives the zero-based index of the tapped row in the items array that was passed in.
         */
        void onChoose(int index);

        /**
         * Called when the footer's single cancel button is pressed in the bottom and centred list
         * pickers.
         */
        void onCancelClick();
    }

    public interface SingleChooseCACListener{
        void onChoose(int index);

        void onCancel();
    }

    public interface MultiChooseListener {
        /**
         * The array comes from the multi-choice footer result and holds one checked flag per item.
         */
        void onChoose(boolean[] checkedPosition);
    }

    public interface MultiChooseCACListener {
        void onChoose(boolean[] checkedPosition);

        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }


    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface CancelListener {
        void onCancelClick();
    }


    public interface InputDialogListener {
        /**
         * In simpleInputDialog this return value is passed back to the footer as that callback's
         * result.
         */
        boolean onConfirm(String saved);

        void onCancel();
    }

    public interface SaveListener {
        /**
         * In showInputDialog the returned boolean is not read, because the footer callback always
         * returns true itself.
         */
        boolean onConfirm(String saved);

        void onCancel();
    }

    public interface MultiButtonDialogListener {
        /**
         * position is the tapped row index in showMultiButtonDialog. In twoButtonDialog it is 0
         * for confirm and 1 for cancel.
         */
        void onButtonClick(int position);
    }

    /**
     * Extends IDialogListener so it can be passed where a dialog listener is expected.
     * showBottomTabDialog checks for it to decide whether to report selections on dismiss.
     */
    public interface ConfirmReturnListener extends IDialogListener {
        void onChange(int position, Object currentObject);

        void onStop(int position, Object currentObject);

        void onStartCount(int position, Object currentObject);

        /**
         * The map is keyed by content position and holds only non-null current objects, as built
         * in showBottomTabDialog's dismiss listener.
         */
        void onCancel(Map<Integer, Object> map);


    }

    public interface PopWindowListener {
        /**
         * The three item callbacks correspond to indices 0, 1 and 2 of the compacted menu list in
         * showBottomPopupWindow.
         */
        void onFirstItemClick();

        void onSecondItemClick();

        void onThirdItemClick();

        void onCancel();
    }

    public interface SingleChoiceDialogListener {
        void onConfirmClick(int index);

        void onCancelClick();
    }

    public interface MultiChoiceDialogListener {
        void onConfirmClick(boolean[] checkedPosition);

        void onCancelClick();
    }

    public interface SeekBarCACListener {
        void onChange(int currentValue);

        void onStop(int currentValue);

        void onConfirm(int currentValue);

        void onCancel();

    }
    public interface SeekBarCACFListener {
        void onChange(int currentValue);

        void onStop(int currentValue);

        void onConfirm(int currentValue);

        void onCancel();

    }

    public interface SeekBarFListener {
        /**
         * Receives the core seek-bar builder's int values widened to float.
         */
        void onChange(float currentValue);

        void onStop(float currentValue);

        void onConfirm(float currentValue);

    }

    public interface SeekBarListener {
        void onChange(int currentValue);

        void onStop(int currentValue);

        void onConfirm(int currentValue);

    }
}
