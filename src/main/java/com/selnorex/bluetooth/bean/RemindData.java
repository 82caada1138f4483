/*
 * Empty Serializable type; the fixed serialVersionUID keeps saved streams readable.
 */
package com.selnorex.bluetooth.bean;

import java.io.Serializable;

/**
 * RemindData存储提醒数据对象
 */
public class RemindData implements Serializable {
    private static final long serialVersionUID = 1L;
}
