/*
 * Holds a merge area as a 1-based start row and column plus row and column counts, which the
 * export turns into 0-based cell ranges.
 */
package com.github.renvirix.poi.excel.model;

import lombok.Data;

/**
 * 合并单元格
 */
@Data
public class MergedRegion {

	/**
	 * 起始行
	 */
	private int rownum;
	/**
	 * 起始列
	 */
	private int cellnum;
	/**
	 * 合并行数
	 */
	private int rows;
	/**
	 * 合并列数
	 */
	private int cols;

	public MergedRegion() {
		super();
	}

	public MergedRegion(int rownum, int cellnum, int rows, int cols) {
		super();
		this.rownum = rownum;
		this.cellnum = cellnum;
		this.rows = rows;
		this.cols = cols;
	}

}
