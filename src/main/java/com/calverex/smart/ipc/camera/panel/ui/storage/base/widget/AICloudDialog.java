/*
 * Dialog with cancel and confirm buttons; confirm opens a mini-app page through the URL router,
 * passing the device id and the current home id, and then closes the dialog. Cancel and the back
 * key only close it. Touches outside are ignored.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.uispecs.component.dialog.CustomDialog;

/**
 * AI/云服务弹窗
 */
public class AICloudDialog extends CustomDialog {

    private String mDevId;

    private TextView tvCancel;

    private TextView tvConfirm;

    public AICloudDialog(Context context, String devId) {
        super(context);

        this.mDevId = devId;

        this.setContentView(R.layout.dialog_ai_cloud);

        // A transparent window background lets the layout's own shape and corners show, instead of
        // the default dialog frame.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        this.getWindow().setBackgroundDrawable(gradientDrawable);

        tvCancel = this.findViewById(R.id.tv_dialog_cancel);
        tvConfirm = this.findViewById(R.id.tv_dialog_confirm);

        tvCancel.setOnClickListener(v -> dismiss());
        // Navigation is started before dismiss, using the context passed to the constructor.
        tvConfirm.setOnClickListener(v -> {
            goAIDetectConfig(context);
            dismiss();
        });

        // Outside touches do not close the dialog, but the back key still does.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
    }

    /**
     * Packs the page path, device id and current home id into a Bundle under "url", "devId" and
     * "homeId" and sends it to the router's "miniApp" target.
     */
    private void goAIDetectConfig(Context context) {
        String pagePath = "godzilla://YOUR_MINI_APP_ID/pages/cloud-service-setting/index";

        Bundle extra = new Bundle();
        extra.putString("url", pagePath);
        extra.putString("devId", this.mDevId);
        extra.putLong("homeId", FamilyManagerUtils.getCurrentHomeId());

        UrlRouter.execute(new UrlBuilder(context, "miniApp").putExtras(extra));
    }

}
