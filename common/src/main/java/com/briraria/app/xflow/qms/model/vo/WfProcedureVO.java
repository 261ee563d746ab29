/*
 * Plain serializable holder for a procedure's name and its chart image bytes. The array is stored
 * and returned as is, without copying.
 */
package com.briraria.app.xflow.qms.model.vo;

import java.io.Serializable;

/**
 * 流程预览：名称与流程图图片。
 */
public class WfProcedureVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private byte[] chartData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getChartData() {
        return chartData;
    }

    public void setChartData(byte[] chartData) {
        this.chartData = chartData;
    }
}
