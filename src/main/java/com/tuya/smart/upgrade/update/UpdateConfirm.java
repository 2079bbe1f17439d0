/*
 * Decides, from the server's upgrade level and the stored download state, whether to offer a
 * download, start one silently or offer installation. Level 0 with a URL stops at once. Level 1
 * continues only when the preference flag is set. Every other case, including level 0 without a
 * URL, reaches the switch on the wrapper's status.
 */
package com.tuya.smart.upgrade.update;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class UpdateConfirm {
    private static final String TAG = "UpdateConfirm";


    public static void updateConfirm(final UpdateDOWrapper updateDOWrapper, final Context context) {
      

        if (updateDOWrapper.getUpdateBean() == null) {
            L.i(TAG, "updateDOWrapper.getUpdateBean() == null");
            return;
        }
        
        // Example: level 0 with an empty URL fails this test and, not being level 1, reaches the
        // switch through the forced-upgrade branch.
        if (updateDOWrapper.getUpdateBean().getUpgradeLevel() == 0 && !TextUtils.isEmpty(updateDOWrapper.getUpdateBean().getUrl())) {
            L.i(TAG, "upgrade = 0   url != empty");
            return;
        }


        if (updateDOWrapper.getUpdateBean().getUpgradeLevel() == 1) {
            // The flag is read from global preferences; when it reads false, a level 1 update
            // shows nothing.
            if(! PreferencesGlobalUtil.getBoolean("update_new_version_not_cache")){
                L.i(TAG,"Version code equal");
                return;
            }
            L.i(TAG,"updateConfirm");
        }else{
            L.i(TAG,"Harassment upgrade / forced upgrade");
        }
            
        switch (updateDOWrapper.status) {
            case UNDOWNLOADING:
                // When UpdateUtil rules out the dialog, the download starts silently through the
                // download service instead of asking the user.
                if (UpdateUtil.ifShowDonwloadDialog()) {
                    UpdateUtil.showDonwloadDialog(context, updateDOWrapper.getUpdateBean(), new UpdateUtil.UpdateDownloadDialogListener() {
                        @Override
                        public void onSubmit(UpdateBean updateBean) {
                            if (updateBean.getUpgradeLevel() == 0) {
                                
                            }
                        }
                        @Override
                        public void onCancel() {
                            
                        }
                    });
                } else {
                    UpdateUtil.startDownloadService(updateDOWrapper.getUpdateBean(), DownloadMode.SILENT);
                    if (updateDOWrapper.getUpdateDO().getUpgradeLevel() == 0) {
                        
                    }
                }
                break;
            case DOWNLOADING:
                if (updateDOWrapper.getUpdateDO().getUpgradeLevel() == 0) {
                    
                }
                break;
            // A finished download offers installation through the install dialog, which is built
            // from the stored record rather than from the server answer.
            case DOWNLOADED:
                UpdateUtil.showInstallDialog(context, updateDOWrapper.updateDO, new UpdateUtil.UpdateInstallDialogListener() {
                    @Override
                    public void onSubmit(UpdateDO updateDO) {
                        if (updateDO.getUpgradeLevel() == 0) {
                            // do nothing
                        }
                    }
                    
                    @Override
                    public void onCancel() {
                    }
                });
                break;
        }
    }
}
