/*
 * Stand-in for the vendor's common business bundle (home, device and relation services of the
 * vendor app framework), which no registry serves.
 */
package com.calverex.smart.commonbiz.relation.api;

/** Holds the current home id, set when the user picks a home (or by a test). */
public class StandInRelationService extends AbsRelationService {
    private volatile long currentGid;

    @Override
    public long getCurrentGid() {
        return currentGid;
    }

    public void setCurrentGid(long gid) {
        currentGid = gid;
    }
}
