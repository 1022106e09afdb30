// Stand-in for the vendor group use-case library's group kinds.
package com.calverex.group_usecase_api.core;

public enum GroupType {
    STANDARD_SIGMESH,
    STANDARD_WIFI,
    SIGMESH,
    MESH,
    BEACON,
    THREAD,
    COMMON,
    REMOTE_CONTROL_MESH,
    REMOTE_CONTROL_MESH_WIRE,
    REMOTE_CONTROL_ZIGBEE
}
