/*
 * Stand-in for the vendor's common business bundle (home, device and relation services of the
 * vendor app framework), which no registry serves.
 */
package com.calverex.smart.commonbiz.relation.api;

import com.calverex.smart.api.service.MicroService;

/** The user's current home (group) relation. */
public abstract class AbsRelationService extends MicroService {
    public abstract long getCurrentGid();
}
