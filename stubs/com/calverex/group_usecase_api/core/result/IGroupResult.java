// Stand-in for the vendor group use-case library's result of a group change.
package com.calverex.group_usecase_api.core.result;

import java.util.List;

public interface IGroupResult {
    List<String> getAddFailList();

    List<String> getDelFailList();
}
