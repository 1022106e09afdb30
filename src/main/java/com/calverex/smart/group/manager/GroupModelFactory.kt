/*
 * Turns a device id, a group id or a remote-control init builder into a Triple of group model, the
 * GroupBuilder used to create it and the GroupType chosen. The device and group paths read bean
 * data from ThingGroupCoreKit and test the bean's flags in a fixed order to pick a GroupType. Each
 * path fills a GroupBuilder with only the fields that type uses and passes both to
 * GroupCoreManager.newGroupInstance. The same builder and type are returned with the model, so the
 * caller receives the exact inputs the model was built from. The object holds no state between
 * calls.
 */
package com.calverex.smart.group.manager

import android.text.TextUtils
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.GroupType
import com.calverex.group_usecase_api.core.model.IGroupModel
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.group.usecase.GroupCoreManager
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import kotlin.Triple

object GroupModelFactory {
    /**
     * by devId create model
     */
    fun createGroupModel(devId: String): Triple<IGroupModel, GroupBuilder, GroupType>? {
        // Returns null when no device bean exists for devId; every later branch returns a Triple,
        // so a device that is found never yields null.
        val deviceBean: DeviceBean = ThingGroupCoreKit.getDeviceBean(devId) ?: return null
        // Read up front for the beacon and common branches, which pass the product bean's id
        // rather than deviceBean.productId; it is null when there is no product bean.
        val productId = deviceBean.productBean?.id
        deviceBean.productBean?.let {
            // Standard-group handling applies only when the product supports it and the device is
            // BLE mesh or Wi-Fi; in every other case, including a null product bean, control falls
            // through to the flag checks below.
            if (it.isSupportSGroup) {
                // 判断如果为 Mesh 设备
                if (deviceBean.isBleMesh) {
                    // The standard mesh type gets product id, vendor id (taken from category) and
                    // mesh id.
                    val groupBuilder = GroupBuilder.Builder()
                        .setDevId(devId)
                        .setProductId(deviceBean.productId)
                        .setVendorId(deviceBean.category)
                        .setMeshId(deviceBean.meshId)
                        .build()
                    val groupModel =
                        GroupCoreManager.newGroupInstance<IGroupModel>(GroupType.STANDARD_SIGMESH, groupBuilder)
                    return Triple(groupModel, groupBuilder, GroupType.STANDARD_SIGMESH)
                } else if (deviceBean.isWifiDevice) {
                    // The standard Wi-Fi type needs only the device id.
                    val groupBuilder = GroupBuilder.Builder()
                        .setDevId(devId)
                        .build()
                    val groupModel =
                        GroupCoreManager.newGroupInstance<IGroupModel>(GroupType.STANDARD_WIFI, groupBuilder)
                    return Triple(groupModel, groupBuilder, GroupType.STANDARD_WIFI)
                }
            }
        }
        // Flags are tried in order: sig mesh, blue mesh, beacon, Thread sub-device, then common;
        // the first true flag wins, so a device with two flags gets the earlier type.
        if (deviceBean.isSigMesh) {
            val groupBuilder =
                GroupBuilder.Builder().setDevId(devId).setVendorId(deviceBean.category)
                    .setMeshId(deviceBean.meshId)
                    .build()
            val groupModel =
                GroupCoreManager.newGroupInstance<IGroupModel>(GroupType.SIGMESH, groupBuilder)
            return Triple(groupModel, groupBuilder, GroupType.SIGMESH)
        } else if (deviceBean.isBlueMesh) {
            // Same builder fields as the sig mesh branch; only the GroupType differs.
            val groupBuilder =
                GroupBuilder.Builder().setDevId(devId).setVendorId(deviceBean.category)
                    .setMeshId(deviceBean.meshId)
                    .build()
            val groupModel =
                GroupCoreManager.newGroupInstance<IGroupModel>(GroupType.MESH, groupBuilder)
            return Triple(groupModel, groupBuilder, GroupType.MESH)
        } else if (deviceBean.isBeacon) {
            val groupBuilder =
                GroupBuilder.Builder().setDevId(devId).setProductId(productId)
                    .build()
            val groupModel =
                GroupCoreManager.newGroupInstance<IGroupModel>(GroupType.BEACON, groupBuilder)
            return Triple(groupModel, groupBuilder, GroupType.BEACON)
        } else if (deviceBean.isThreadSubDev) {
            // Uses deviceBean.productId, unlike the beacon and common branches, which use the
            // product bean id read above.
            val groupBuilder = GroupBuilder.Builder().setDevId(devId).setProductId(deviceBean.productId).build()
            val groupModel = GroupCoreManager.newGroupInstance<IGroupModel>(GroupType.THREAD, groupBuilder)
            return Triple(groupModel, groupBuilder, GroupType.THREAD)
        } else {
            // Fallback for any device that matches none of the flags.
            val groupBuilder =
                GroupBuilder.Builder().setDevId(devId).setProductId(productId).build()
            val groupModel =
                GroupCoreManager.newGroupInstance<IGroupModel>(GroupType.COMMON, groupBuilder)
            return Triple(groupModel, groupBuilder, GroupType.COMMON)
        }

    }

    /**
     * by groupId create model
     */
    fun createGroupModel(groupId: Long): Triple<IGroupModel, GroupBuilder, GroupType>? {
        // Null when no group bean exists for groupId; past this check every branch returns a
        // Triple.
        val groupBean: GroupBean? = ThingGroupCoreKit.getGroupBean(groupId)
        if (groupBean == null) {
            return null
        }
        // groupType 3 is checked first, so such a group never reaches the mesh id or beacon checks
        // below; isStandard alone chooses between the standard and plain sig mesh types, whose
        // builder fields are identical.
        if (groupBean.groupType == 3) {
            // 只要是 mesh 组通用组和普通组都用这个
            if (groupBean.isStandard) {
                val groupBuilder = GroupBuilder.Builder()
                    .setGroupId(groupId)
                    .setProductId(groupBean.productId)
                    .setVendorId(groupBean.category)
                    .setMeshId(groupBean.meshId)
                    .build()
                val groupModel = GroupCoreManager.newGroupInstance<IGroupModel>(
                    GroupType.STANDARD_SIGMESH,
                    groupBuilder
                )
                return Triple(
                    groupModel,
                    groupBuilder,
                    GroupType.STANDARD_SIGMESH,
                )
            } else {
                val groupBuilder = GroupBuilder.Builder()
                    .setGroupId(groupId)
                    .setProductId(groupBean.productId)
                    .setVendorId(groupBean.category)
                    .setMeshId(groupBean.meshId)
                    .build()
                val groupModel =
                    GroupCoreManager.newGroupInstance<IGroupModel>(GroupType.SIGMESH, groupBuilder)
                return Triple(
                    groupModel,
                    groupBuilder,
                    GroupType.SIGMESH,
                )
            }
        } else if (groupBean.groupType == 0 && groupBean.isStandard) {
            // Only groupType 0 with isStandard set gets the standard Wi-Fi type; a non-standard
            // groupType 0 group moves on to the later checks.
            val groupBuilder = GroupBuilder.Builder()
                .setGroupId(groupId)
                .build()
            val groupModel =
                GroupCoreManager.newGroupInstance<IGroupModel>(
                    GroupType.STANDARD_WIFI,
                    groupBuilder
                )
            return Triple(
                groupModel,
                groupBuilder,
                GroupType.STANDARD_WIFI,
            )
        } else if (!TextUtils.isEmpty(groupBean.meshId) && groupBean.groupType == 1) {
            // Reached only for groupType 1 with a non-empty mesh id; a groupType 1 group without
            // one falls through to the later checks.
            val groupBuilder = GroupBuilder.Builder()
                .setGroupId(groupId)
                .setVendorId(groupBean.category)
                .setMeshId(groupBean.meshId)
                .setProductId(groupBean.productId)
                .build()
            // The mesh type depends on whether the sig mesh instance knows this mesh id: a found
            // bean gives SIGMESH, while a missing instance or bean gives MESH.
            val sigMeshBean =
                ThingGroupCoreKit.getSigMeshInstance()?.getSigMeshBean(groupBean.meshId)
            val meshType = if (sigMeshBean != null) {
                GroupType.SIGMESH
            } else {
                GroupType.MESH
            }

            val groupModel =
                GroupCoreManager.newGroupInstance<IGroupModel>(
                   meshType,
                    groupBuilder
                )
            return Triple(
                groupModel,
                groupBuilder,
               meshType,
            )
        } else if (groupBean.isBeaconGroup) {
            // Beacon groups need only the group id.
            val groupBuilder =
                GroupBuilder.Builder().setGroupId(groupId).build()
            val groupModel =
                GroupCoreManager.newGroupInstance<IGroupModel>(GroupType.BEACON, groupBuilder)
            return Triple(groupModel, groupBuilder, GroupType.BEACON)
        } else if (groupBean.groupType == 6) {
            // groupType 6 gets the Thread type along with the group's product id.
            val groupBuilder =
                GroupBuilder.Builder().setProductId(groupBean.productId).setGroupId(groupId).build()
            val groupModel =
                GroupCoreManager.newGroupInstance<IGroupModel>(GroupType.THREAD, groupBuilder)
            return Triple(groupModel, groupBuilder, GroupType.THREAD)
        } else {
            // Fallback for any group that matched none of the checks above.
            val groupBuilder =
                GroupBuilder.Builder().setGroupId(groupId).build()
            val groupModel =
                GroupCoreManager.newGroupInstance<IGroupModel>(GroupType.COMMON, groupBuilder)
            return Triple(groupModel, groupBuilder, GroupType.COMMON)
        }
    }

    /**
     * create mesh remote control device group
     */
    fun createMeshRCGroupModel(builder: GroupInitBuilder): Triple<IGroupModel, GroupBuilder, GroupType>? {
        // Returns null only when the device is unknown; the device bean supplies just the mesh id,
        // and all other fields come from the init builder.
        val deviceBean = ThingGroupCoreKit.getDeviceBean(builder.devId) ?: return null
        val groupBuilder = GroupBuilder.Builder()
            .setDevId(builder.devId)
            .setCategoryCode(builder.categoryCode)
            .setLocalId(builder.localId)
            .setMeshId(deviceBean.meshId)
            .setVendorId(builder.vendorId)
            .setMeshType(builder.meshType)
            .setPccList(builder.pccs)
            .setCodeList(builder.codes)
            .isSupportLowPowerDevice(builder.isSupportLowPower)
            .build()
        // isSupportLowPower picks REMOTE_CONTROL_MESH_WIRE over REMOTE_CONTROL_MESH; the same
        // condition is written again for the returned type, so the two agree only while both
        // expressions match.
        val groupModel =
            GroupCoreManager.newGroupInstance<IGroupModel>(
                if (builder.isSupportLowPower) GroupType.REMOTE_CONTROL_MESH_WIRE else GroupType.REMOTE_CONTROL_MESH,
                groupBuilder
            )
        return Triple(
            groupModel,
            groupBuilder,
            if (builder.isSupportLowPower) GroupType.REMOTE_CONTROL_MESH_WIRE else GroupType.REMOTE_CONTROL_MESH,
        )
    }

    /**
     * create zigbee remote control device group
     */
    fun createZigbeeRCModel(builder: GroupInitBuilder): Triple<IGroupModel, GroupBuilder, GroupType>? {
        // No device lookup happens here, so despite the nullable return type this never returns
        // null; the builder carries only device id, local id, category code and code list.
        val groupBuilder = GroupBuilder.Builder()
            .setDevId(builder.devId)
            .setLocalId(builder.localId)
            .setCategoryCode(builder.categoryCode)
            .setCodeList(builder.codes)
            .build()
        val groupModel =
            GroupCoreManager.newGroupInstance<IGroupModel>(GroupType.REMOTE_CONTROL_ZIGBEE, groupBuilder)
        return Triple(
            groupModel,
            groupBuilder,
            GroupType.REMOTE_CONTROL_ZIGBEE,
        )
    }
}
