/*
 * Exposes native UI actions to web pages through the JS bridge: a loading spinner, toasts,
 * centered and bottom choice dialogs, and time and date pickers. Each bridge method first checks
 * the hybrid context and answers with the container-invalid error code when it is missing.
 * Otherwise it posts the UI work to the main thread. spin and toast return their response at once,
 * before the posted work has run, while the dialog and picker methods answer later through the
 * completion handler when the user acts. Picker fragments are shown under fixed tags, so a new
 * request first dismisses a picker of the same kind left open by an earlier one.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ItemsArgs;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.jscomponent.util.InvalidUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.uikit.datepicker.DatePickerDialogFragment;
import com.tuya.smart.jsbridge.uikit.timepicker.TimePickerDialogFragment;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

public class UIKitJSComponent extends JSComponent {
    /**
     * Fragment tags used both to show a picker and to find one still attached so it can be
     * dismissed before a replacement is shown.
     */
    public static final String TIME_FRAGMENT_TAG = "TimePickerAndroid";
    public static final String DATE_FRAGMENT_TAG = "DatePickerAndroid";

    public UIKitJSComponent(HybridContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // Component name returned through the JSComponent contract; the user component uses
        // "plugin.user" the same way.
        return "plugin.ui";
    }

    @JavascriptInterface
    public ResponseData spin(final Object isShow) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Boolean.TRUE.equals(isShow)) {
                        ProgressUtil.showLoading(mContext, "");
                    } else {
                        ProgressUtil.hideLoading();
                    }
                }
            });
        } else {
            // With no context the response is replaced by an error object carrying the
            // container-invalid code, and nothing is posted.
            ErrorResponseData errorResponseData = new ErrorResponseData();
            responseData = errorResponseData;
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
        }
        return responseData;
    }

    @JavascriptInterface
    public void alert(final Object data, final CompletionHandler<Object> handler) {
        final ResponseData responseData = new ResponseData();
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ItemsArgs itemsArgs = JSONObject.parseObject(data.toString(), ItemsArgs.class);
                        FamilyDialogUtils.centerChooseDialog(mContext.getCurrentActivity(), itemsArgs.title, itemsArgs.message, itemsArgs.actions, TextUtils.isEmpty(itemsArgs.cancel) ? mContext.getResources().getString(R.string.ty_cancel) : itemsArgs.cancel, new FamilyDialogUtils.SingleChooseListener() {
                            @Override
                            public void onChoose(int position) {
                                responseData.setSuccess(true);
                                responseData.setData(position);
                                // The responseData captured here is shared by both callbacks and
                                // is serialized to a JSON tree before it is handed to the bridge.
                                handler.complete(JSON.toJSON(responseData));
                            }

                            @Override
                            public void onCancelClick() {
                                responseData.setSuccess(true);
                                responseData.setData(-1);
                                handler.complete(JSON.toJSON(responseData));
                            }
                        });
                    } catch (Exception e) {
                        InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_ARGS_INVALID, handler);
                    }
                }
            });
        } else {
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);
        }
    }

    @JavascriptInterface
    public void sheet(final Object data, final CompletionHandler<Object> handler) {
        final ResponseData responseData = new ResponseData();
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ItemsArgs itemsArgs = JSONObject.parseObject(data.toString(), ItemsArgs.class);
                        FamilyDialogUtils.showBottomChooseDialog(mContext.getCurrentActivity(), itemsArgs.title, itemsArgs.message, itemsArgs.actions, TextUtils.isEmpty(itemsArgs.cancel) ? mContext.getResources().getString(R.string.ty_cancel) : itemsArgs.cancel, new FamilyDialogUtils.SingleChooseListener() {
                            @Override
                            public void onChoose(int position) {
                                responseData.setSuccess(true);
                                responseData.setData(position);
                                handler.complete(JSON.toJSON(responseData));
                            }

                            @Override
                            public void onCancelClick() {
                                responseData.setSuccess(true);
                                responseData.setData(-1);
                                handler.complete(JSON.toJSON(responseData));
                            }
                        });
                    } catch (Exception e) {
                        InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_ARGS_INVALID, handler);
                    }
                }
            });
        } else {
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);
        }
    }

    @JavascriptInterface
    public Object toast(Object o) {
        final String txt = (String) o;
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        if (TextUtils.isEmpty(txt) || mContext == null) {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            responseData = errorResponseData;
            errorResponseData.setErrorCode(mContext == null ? ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID : ErrorResponseData.RESPONSE_ARGS_INVALID);
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.shortToast(mContext, txt);
                }
            });
        }
        return responseData;
    }

    @JavascriptInterface
    public void timePicker(final Object o, final CompletionHandler<Object> handler) {
        final ResponseData responseData = new ResponseData();

        if (mContext == null || mContext.getCurrentActivity() == null) {
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fragmentManager =
                            mContext.getCurrentActivity().getFragmentManager();
                    DialogFragment fragment =
                            (DialogFragment) fragmentManager.findFragmentByTag(TIME_FRAGMENT_TAG);
                    Calendar now = Calendar.getInstance();

                    // Removes a time picker still attached under the same tag so that two dialogs
                    // do not stack.
                    if (fragment != null) {
                        fragment.dismiss();
                    }
                    TimePickerDialogFragment timePickerDialogFragment =
                            new TimePickerDialogFragment();
                    Bundle args = new Bundle();
                    args.putInt("hour", now.get(Calendar.HOUR_OF_DAY));
                    args.putInt("minute", now.get(Calendar.MINUTE));
                    args.putBoolean("is24Hour", true);
                    timePickerDialogFragment.setArguments(args);

                    timePickerDialogFragment.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hour, int minute) {
                            // The reply keeps today's date and the current seconds and
                            // milliseconds, and replaces only the hour and minute. For example,
                            // picking 08:30 at 14:05:12 gives the epoch millis for today at
                            // 08:30:12.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, minute);
                            responseData.setSuccess(true);
                            responseData.setData(calendar.getTimeInMillis());
                            handler.complete(JSONObject.toJSON(responseData));
                        }
                    });
                    timePickerDialogFragment.show(fragmentManager, TIME_FRAGMENT_TAG);
                }
            });
        }
    }

    @JavascriptInterface
    public void datePicker(final Object o, final CompletionHandler<Object> handler) {
        if (mContext == null || mContext.getCurrentActivity() == null) {
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fragmentManager =
                            mContext.getCurrentActivity().getFragmentManager();
                    DialogFragment fragment =
                            (DialogFragment) fragmentManager.findFragmentByTag(DATE_FRAGMENT_TAG);

                    if (fragment != null) {
                        fragment.dismiss();
                    }
                    DatePickerDialogFragment datePickerDialogFragment =
                            new DatePickerDialogFragment();
                    Bundle args = new Bundle();
                    datePickerDialogFragment.setArguments(args);
                    datePickerDialogFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            // A fresh ResponseData is built for each selection, unlike timePicker,
                            // which reuses one captured from the outer call.
                            ResponseData responseData = new ResponseData();
                            responseData.setSuccess(true);
                            Map<String, Object> result = new HashMap<>();
                            Calendar calendar = Calendar.getInstance();
                            // set(year, month, day) keeps the current time of day. The month from
                            // DatePicker is zero-based, so the reply adds one: choosing the third
                            // month arrives as 2 and is reported as 3.
                            calendar.set(year, month, day);
                            result.put("time", calendar.getTimeInMillis());
                            result.put("year", year);
                            result.put("month", month + 1);
                            result.put("day", day);

                            responseData.setData(result);
                            handler.complete(JSON.toJSON(responseData));
                        }
                    });

                    datePickerDialogFragment.show(fragmentManager, DATE_FRAGMENT_TAG);
                }
            });
        }
    }
}
