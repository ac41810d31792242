package com.github.renvirix.poi;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description excel合并单元格
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MergedRegion {
	/**
	 * 行号
	 */
	private int rownum;
	/**
	 * 列号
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
}
