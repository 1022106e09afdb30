// Stand-in for the TUNI container's error table (vendor-internal, served by no registry): the errors
// that plug-ins answer, each with a code and a message for the JS side.
package com.calverex.smart.plugin.tunicode.bean;

public enum TUNIPluginError {
    DEVICEKIT_DEVICE_ID_INVALID("device id is invalid"),
    DEVICEKIT_SERVICE_NULL("service is null"),
    INCORRECT_PARAM("incorrect parameter"),
    INTERNAL_ERROR("internal error"),
    LACK_OF_PARAM("lack of parameter"),
    METHOD_UNKNOWN("method failed"),
    P2P_CONNECT_FAIL("p2p connect failed"),
    P2P_CONNECT_NOT("p2p not connected"),
    P2P_DOWNLOAD_CANCEL_FAIL("p2p download cancel failed"),
    P2P_DOWNLOAD_FAIL("p2p download failed"),
    P2P_FILE_QUERY_FAIL("p2p file query failed"),
    P2P_UPLOAD_FAIL("p2p upload failed"),
    UNDEFINED_MODULE("module is undefined"),
    UNDEFINED_SERVICE_ERROR("service is undefined");

    private final String errorMsg;

    TUNIPluginError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return name();
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
