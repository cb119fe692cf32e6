/*
 * Opens a material-upload screen once camera and storage-write permissions are granted, passing
 * piid, dmbh and the material flag as intent extras. The part of dmbh before "@" picks the screen:
 * MXBCL goes to DYUploadMaterialActivity, anything else to InjuryDataUploadActivity.
 */
package cn.com.solvovex.mhsc.weex.material;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import cn.com.solvovex.mhsc.models.injuryreport.activity.InjuryDataUploadActivity;
import cn.com.solvovex.mhsc.models_dongying.business_process.activity.DYUploadMaterialActivity;
import cn.com.solvovex.mhsc.utils.ToastUtil;
import cn.com.solvovex.weex_support.interfaces.IMaterialHandler;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class UploadMaterialHandler implements IMaterialHandler {

    private Context context;

    public UploadMaterialHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uploadMaterial(String piid, String dmbh, boolean material) {
        // The cast throws ClassCastException if the handler was built with any Context other than
        // an AppCompatActivity.
        RxPermissions rxPermission = new RxPermissions((AppCompatActivity) context);

        rxPermission.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    Intent intent = new Intent(context, InjuryDataUploadActivity.class);
                    // For example "MXBCL@123" splits into two parts and selects the DY screen,
                    // while "MXBCL" or "MXBCL@" yield one part, since split drops trailing empty
                    // strings, and keep the injury screen.
                    String[] splits = dmbh.split("@");
                    if (splits.length > 1) {
                        if ("MXBCL".equals(splits[0])) {
                            intent = new Intent(context, DYUploadMaterialActivity.class);
                        }
                    }
                    intent.putExtra("piid", piid);
                    intent.putExtra("dmbh", dmbh);
                    intent.putExtra("material", material);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Denied permissions only show a toast asking the user to enable them in
                    // settings; no screen opens.
                    ToastUtil.showToast("请在设置中开启权限");
                }
            }
        });
    }
}
