package com.solvomex.activity.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合实体类 桌位和退菜理由
 */
public class DataInfoBean {

    /**
     * Bundles the menu version with the table, dish-request and return-reason lists. Only WRequest
     * starts as an empty list.
     */
    public String MenuVersion;
    public List<TableBean> WTable;
    public List<RequestBean> WRequest = new ArrayList<>();
    public List<BackReasonBean> WBackReason;
}
