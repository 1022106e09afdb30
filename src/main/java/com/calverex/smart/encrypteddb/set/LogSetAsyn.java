/*
 * Wraps LogSetSync calls in tasks on ThreadEnv.io(), and each task reports its result to an
 * optional listener. A null listener just drops the result. Calls return at once, so results
 * arrive later.
 */
package com.calverex.smart.encrypteddb.set;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.encrypteddb.bean.LogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The log table on the io thread; each listener is told on that thread.
 */
public class LogSetAsyn {

    public interface InsertFinishListener {
        void onFinish(long id);
    }

    public interface FindCountFinishListener {
        void onFinish(long count);
    }

    /**
     * onFinish receives the number of deleted rows.
     */
    public interface DeleteFinishListener {
        void onFinish(long data);
    }

    public interface DeleteListFinishListener {
        void onFinish(boolean success);
    }

    public static void insert(final LogBean bean, final InsertFinishListener listener) {
        ThreadEnv.io().execute(() -> {
            long id = LogSetSync.insert(bean);
            if (listener != null) {
                listener.onFinish(id);
            }
        });
    }

    public static void findCount(final FindCountFinishListener listener) {
        ThreadEnv.io().execute(() -> {
            long count = LogSetSync.findCount();
            if (listener != null) {
                listener.onFinish(count);
            }
        });
    }

    public static void deleteList(List<LogBean> beans, final DeleteListFinishListener listener) {
        // A snapshot of the list, so later changes by the caller do not affect the queued delete.
        final List<LogBean> copy = new ArrayList<>(beans);
        ThreadEnv.io().execute(() -> {
            int deleted = LogSetSync.deleteList(copy);
            if (listener != null) {
                // True only when every bean removed exactly one row; an id that is not in the
                // table makes it false, and an empty list gives true.
                listener.onFinish(deleted == copy.size());
            }
        });
    }

    public static void deleteAll(final DeleteFinishListener listener) {
        ThreadEnv.io().execute(() -> {
            long deleted = LogSetSync.deleteAll();
            if (listener != null) {
                listener.onFinish(deleted);
            }
        });
    }
}
