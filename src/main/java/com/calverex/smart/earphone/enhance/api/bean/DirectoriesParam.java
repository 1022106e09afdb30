package com.calverex.smart.earphone.enhance.api.bean;

/**
 * Optional sort settings for listing directories. Either field may be left null.
 */
public class DirectoriesParam {

    public Integer orderBy; // Not Required: 1 means default order, 2 for creation time, 3 for modification time, 4 for name
    public Integer asc; // Not Required: 0 for descending order, 1 for ascending order
}
