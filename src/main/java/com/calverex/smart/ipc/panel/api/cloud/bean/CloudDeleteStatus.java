/*
 * Holds the steps of a cloud delete and the two interfaces that carry a confirmation from the view
 * back to the presenter.
 */
package com.calverex.smart.ipc.panel.api.cloud.bean;

/**
 * Deleting cloud recordings: the presenter first asks the view to confirm (status RECHECK, or
 * RANGE_ERROR for a selection it cannot delete), then reports success or error.
 */
public class CloudDeleteStatus {
    public enum DeleteStatus {
        DELETE_TIME_RECHECK,
        DELETE_TIME_RANGE_ERROR,
        DELETE_TIME_SUCCESS,
        DELETE_TIME_ERROR
    }

    /** The view's answer to a delete check. */
    public interface DeleteCheckListener {
        /**
         * true lets the delete go on, false drops it.
         */
        void onDeleteCheck(boolean confirm);
    }

    /**
     * Asked before deleting the span startTime..endTime (seconds); isAllDay says the whole day is
     * deleted, belongSelectDay that the span ends on the selected day.
     */
    public interface IDeleteStatusListener {
        /**
         * The view shows the check for status and answers through listener, which is how the
         * presenter learns whether to go on.
         */
        void onDeleteStatusCheck(DeleteStatus status, long startTime, long endTime, boolean isAllDay,
                                 boolean belongSelectDay, DeleteCheckListener listener);
    }
}
