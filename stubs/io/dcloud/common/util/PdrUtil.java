// Stand-in for the DCloud runtime (io.dcloud.common, part of the DCloud offline SDK, served by no
// registry): called members only.
package io.dcloud.common.util;

public class PdrUtil {
    /** null, or text that is empty or "null". */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().isEmpty() || "null".equals(value.toString());
    }
}
