/*
 * Serializable base for rule result types such as the CPU and memory results; it holds no data of
 * its own.
 */
package com.zalmevel.ticheck.domain.ticheck.result;

import java.io.Serializable;

/**
 * 检测规则结果基类
 */
public class TicheckResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
