/*
 * Offers a phone number from the page to the user under the name "phone". On the UI thread it
 * shows a bottom sheet whose options call the number, copy it or add it as a contact. The index
 * the sheet reports is matched against the three constants, so the option order in the sheet must
 * follow their values.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.jscomponent.util.ClipboardUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class PhoneJSComponent extends JSComponent {

    /**
     * Indices into the option array built below: 0 is call, 1 is copy, 2 is add contact.
     */
    public static final int MAKE_CALL = 0;
    public static final int COPY = 1;
    public static final int ADD_CONTRACT = 2;

    public PhoneJSComponent(HybridContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "phone";
    }

    @JavascriptInterface
    public void handlePhoneNumber(Object data) {
        JSONObject parseData = JSONObject.parseObject(data.toString());
        final String phoneNumber = parseData.getString("phoneNumber");

        // An empty or missing number shows no sheet at all.
        if (mContext != null && !TextUtils.isEmpty(phoneNumber)) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FamilyDialogUtils.showBottomChooseDialog(mContext.getCurrentActivity(), "", "", new String[]{
                            mContext.getString(R.string.ty_make_call),
                            mContext.getString(R.string.ty_copy),
                            mContext.getString(R.string.ty_add_new_contact)
                    }, mContext.getResources().getString(com.tuya.smart.uispecs.R.string.ty_cancel), new FamilyDialogUtils.SingleChooseListener() {

                        @Override
                        public void onChoose(int index) {
                            switch (index) {
                                case MAKE_CALL:
                                    Uri uri = Uri.parse("tel:" + phoneNumber);
                                    // ACTION_DIAL opens the dialer with the number filled in, for
                                    // example "tel:" followed by the digits, and leaves placing
                                    // the call to the user.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                    mContext.startActivity(intent);
                                    break;
                                case COPY:
                                    ClipboardUtil.writeToClipboard(mContext, phoneNumber);
                                    break;
                                case ADD_CONTRACT:
                                    // Each setType call replaces the previous type, so the intent
                                    // is sent with the last one; the number goes in the contact
                                    // insert phone extra.
                                    Intent intentContract = new Intent(Intent.ACTION_INSERT);
                                    intentContract.setType("vnd.android.cursor.dir/person");
                                    intentContract.setType("vnd.android.cursor.dir/contact");
                                    intentContract.setType("vnd.android.cursor.dir/raw_contact");
                                    intentContract.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
                                    mContext.startActivity(intentContract);
                                    break;
                            }
                        }

                        // Cancelling only closes the sheet.
                        @Override
                        public void onCancelClick() {

                        }
                    });
                }
            });
        }
    }
}
