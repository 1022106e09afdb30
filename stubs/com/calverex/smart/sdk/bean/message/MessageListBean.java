// Stand-in for the vendor message SDK's page of messages (filled from the stand-in cloud's data).
package com.calverex.smart.sdk.bean.message;

import java.util.List;

public class MessageListBean {
    private int totalCount;
    private List<MessageBean> datas;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MessageBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MessageBean> datas) {
        this.datas = datas;
    }
}
