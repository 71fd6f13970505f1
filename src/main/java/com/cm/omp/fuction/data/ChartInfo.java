/*
 * Pairs a chart code with its name as two independent strings, with no validation.
 */
package com.cm.omp.fuction.data;

public class ChartInfo {
	/**
     * 排行榜编码
     */
	private String chartCode;
    /**
     * 排行榜名称
     */
    private String chartName;
    
    public String getChartCode() {
		return chartCode;
	}
	public String getChartName() {
		return chartName;
	}
	
	public void setChartCode(String chartCode) {
		this.chartCode = chartCode;
	}
	public void setChartName(String chartName) {
		this.chartName = chartName;
	}
	
	/**
	 * Prints both fields, with null shown as "null".
	 */
	public String toString() {
        return "ChartInfo [chartCode=" + chartCode + ", chartName=" + chartName + "]";
    }
}
