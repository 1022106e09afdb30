/*
 * deleteRepeatKey runs the synchronous delete-and-return on the io thread and hands the removed
 * rows to the listener on that thread; a null listener discards them.
 */
package com.calverex.smart.encrypteddb.set;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.encrypteddb.bean.LogBean;

import java.util.List;

/**
 * The temporary_log table on the io thread.
 */
public class TemporaryLogSetAsyn {

    public interface DeleteByRepeatKeyFinishListener {
        void onFinish(List<LogBean> data);
    }

    public static void deleteRepeatKey(final String repeatKey, final DeleteByRepeatKeyFinishListener listener) {
        ThreadEnv.io().execute(() -> {
            List<LogBean> beans = TemporaryLogSetSync.deleteByRepeatKey(repeatKey);
            if (listener != null) {
                listener.onFinish(beans);
            }
        });
    }
}
