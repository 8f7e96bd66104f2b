/*
 * Update dialog of the update library stand-in; own code, no layout. A translucent activity that
 * shows UpdateAppUtils' title and content with 立即更新 and, unless the update is forced, 取消.
 */
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import model.UpdateConfig;

public class UpdateDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateAppUtils utils = UpdateAppUtils.getInstance();
        UpdateConfig config = utils.getUpdateConfig();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(utils.getUpdateTitle())
                .setMessage(utils.getUpdateContent())
                .setCancelable(!config.isForce())
                .setPositiveButton("立即更新", (dialog, which) -> utils.download(getApplicationContext()))
                .setOnDismissListener(dialog -> finish());
        if (config.getNotifyImgRes() != 0) {
            builder.setIcon(config.getNotifyImgRes());
        }
        if (!config.isForce()) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }
}
