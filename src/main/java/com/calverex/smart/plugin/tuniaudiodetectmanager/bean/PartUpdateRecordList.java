/*
 * Holds a list of RecordUpdateItem entries; the list stays null until assigned.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

import java.util.List;

public class PartUpdateRecordList {
    public List<RecordUpdateItem> updateList;
}
