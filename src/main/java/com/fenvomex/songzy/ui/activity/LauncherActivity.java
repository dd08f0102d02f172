/*
 * Runs the launch flow: when the stored first-start flag is false a policy dialog comes first,
 * then on Android M and later the phone-state and storage permissions are requested, and two
 * remote switch requests follow one after the other. Each listener callback stores its result in a
 * static flag on Constants and starts the next step, in the order requestOFF, onOffSuccess or
 * onOffFail, requestTencentOFF, onTencentOffSuccess or onTencentOffFail, skipToGuidePagerActivity.
 * That last step starts the ad helper with both flags, shows a splash ad and, when it closes,
 * opens the guide or main screen and finishes this one.
 */
package com.fenvomex.songzy.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.by.zhangying.adhelper.ADHelper;
import com.by.zhangying.adhelper.dialog.PermissionDialog;
import com.by.zhangying.adhelper.https.ADRequestManager;
import com.by.zhangying.adhelper.https.listener.OnOFFListener;
import com.by.zhangying.adhelper.https.listener.OnTencentOFFListener;
import com.fenvomex.songzy.R;
import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.base.BaseActivity;
import com.fenvomex.songzy.ui.dialog.UserPolicyDialog;
import com.fenvomex.songzy.util.SharedPreUtils;

/**
 * 应用程序启动类
 */
public class LauncherActivity extends BaseActivity implements OnOFFListener, OnTencentOFFListener {

    /**
     * App id passed to every ADRequestManager request made from this screen.
     */
    private static final String AD_APP_ID = "YOUR_AD_APP_ID";

    private final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code sent with requestPermissions; results carrying any other code are ignored by
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_CODE = 200;
    private String TAG = "LaunchActivity";
    /**
     * Separate from the local of the same name in initData. Starts true and is cleared when the
     * user confirms the permission dialog, so a later denial skips the dialog and goes straight to
     * requestOFF.
     */
    private boolean isFirst = true;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A false stored value sends the user through the policy dialog before the permission
        // step; with true the dialog is skipped.
        boolean isFirst = SharedPreUtils.getInstance().getBoolean(Constants.IS_FIRST_START, false);
        if (!isFirst){
            UserPolicyDialog dialog = new UserPolicyDialog(LauncherActivity.this, new UserPolicyDialog.OnDialogDismissListener() {
                @Override
                public void displayAd() {
                    // From Android M on, permissions are granted at run time, so the flow pauses
                    // here and resumes in onRequestPermissionsResult; the return keeps requestOFF
                    // from also running now. Older versions go straight to the switch request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(PERMISSIONS, PERMISSION_CODE);
                        return;
                    }
                    ADRequestManager.getInstance().requestOFF(LauncherActivity.this, AD_APP_ID);
                }
            });
            dialog.show();
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(PERMISSIONS, PERMISSION_CODE);
                return;
            }
            ADRequestManager.getInstance().requestOFF(LauncherActivity.this, AD_APP_ID);
        }

    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        if (requestCode == PERMISSION_CODE) {
            // Collects the rationale flag per permission for the overload below; entries stay
            // false below Android M, where the platform method cannot be called.
            boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            onRequestPermissionsResult(permissions, grantResults, shouldShowRequestPermissionRationale);
        }
    }

    /**
     * 权限申请结果
     *
     * @param permissions                        权限
     * @param grantResults                       授权结果
     * @param shouldShowRequestPermissionRationale 权限申请被拒绝
     */
    public void onRequestPermissionsResult(final String[] permissions, final int[] grantResults,
                                           final boolean[] shouldShowRequestPermissionRationale) {
        // Despite the name this counts granted results. Only when it equals the number of
        // permissions does the flow go on directly: with two permissions and one denied, 1 differs
        // from 2 and the else branch runs. An empty result from an interrupted request gives 0
        // equal to 0 and also proceeds.
        int noGrantedNum = 0;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                noGrantedNum = noGrantedNum + 1;
            }
        }
        if (noGrantedNum == permissions.length) {
            ADRequestManager.getInstance().requestOFF(LauncherActivity.this, AD_APP_ID);
        } else {
            if (isFirst) {
                PermissionDialog dialog = new PermissionDialog(LauncherActivity.this, new PermissionDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        isFirst = false;
                        // Only the storage permission is checked: false here means the system
                        // would not show its prompt again (or it is already granted), so the
                        // re-request is skipped and the flow continues.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(LauncherActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ADRequestManager.getInstance().requestOFF(LauncherActivity.this, AD_APP_ID);
                            return;
                        }
                        requestPermissions(PERMISSIONS, PERMISSION_CODE);
                    }

                    @Override
                    public void onCancel() {
                        ADRequestManager.getInstance().requestOFF(LauncherActivity.this, AD_APP_ID);
                    }
                });
                dialog.show();
            } else
                ADRequestManager.getInstance().requestOFF(LauncherActivity.this, AD_APP_ID);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOffSuccess(int is_ad) {
        Log.e("kd", "code = " + is_ad);
        // Only a value of 1 sets the flag and any other value clears it; either way the second
        // switch request follows. onOffFail leaves the flag as it was.
        if (is_ad == 1) {
            Constants.AD_JRTT_OFF = true;
        } else {
            Constants.AD_JRTT_OFF = false;
        }
        ADRequestManager.getInstance().requestTencentOFF(this, AD_APP_ID);
    }

    @Override
    public void onOffFail(int code, String message) {
        Log.e("kd", "onOffFail = " + message);
        ADRequestManager.getInstance().requestTencentOFF(this, AD_APP_ID);
    }

    private void skipToGuidePagerActivity() {
        // Must run after both switch callbacks, since init reads the two flags they set.
        ADHelper.init(this, Constants.AD_JRTT_OFF,Constants.AD_Tencent_OFF, Constants.AD_SHOW_ORDER, Constants.getID());
        ADHelper.createPageFactory(this).showCoopenAD(this, new ADHelper.OnCoopenListener() {
            @Override
            public void onCoopenClose() {
                // Guide pages open until the stored guide flag is true; finish in both branches
                // removes this screen from the back stack.
                if (!SharedPreUtils.getInstance().getBoolean(Constants.IS_GUIDE, false)){
                    startActivity(new Intent(LauncherActivity.this, GuidePagerActivity.class));
                    finish();
                }else {
                    startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    public void onTencentOffSuccess(int is_ad) {
        Log.e(TAG, "Tencetcode = " + is_ad);
        if (is_ad == 1) {
            Constants.AD_Tencent_OFF = true;
        } else {
            Constants.AD_Tencent_OFF = false;
        }
        skipToGuidePagerActivity();
    }

    @Override
    public void onTencentOffFail(int code, String message) {
        Log.e(TAG, "onTencentOffFail = " + message);
        skipToGuidePagerActivity();
    }

    @Override
    protected int getContentId() {
        // Layout resource used for this screen's content.
        return R.layout.activity_launcher;
    }
}
