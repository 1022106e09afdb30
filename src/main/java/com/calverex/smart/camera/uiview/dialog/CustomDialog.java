package com.calverex.smart.camera.uiview.dialog;

/**
 * A dialog whose layout and view filling are given by the caller.
 */
public class CustomDialog extends BaseDialog {
    private IViewConvertListener convertListener;
    private int layoutId;

    public CustomDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CustomDialog setmViewConvertListener(IViewConvertListener listener) {
        this.convertListener = listener;
        return this;
    }

    @Override
    public int intLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }
}
