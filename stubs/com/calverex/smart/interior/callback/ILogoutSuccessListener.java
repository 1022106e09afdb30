// Stand-in for the vendor user SDK's logout listener.
package com.calverex.smart.interior.callback;

public interface ILogoutSuccessListener {
    void logoutSuccess();
}
