package com.github.renvirix.poi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

import lombok.Data;

/**
 * @description excel模板
 */
@Data
public abstract class AbstractTemplate<E> {
	/**
	 * sheet名称
	 */
	protected String sheetName;

	/**
	 * 表头
	 */
	protected List<String[]> headers = new ArrayList<>(0);

	/**
	 * 序号列
	 */
	protected Column serialNo;

	/**
	 * 表格列
	 */
	protected List<Column> columns = new ArrayList<>(0);

	/**
	 * 要合并的单元格
	 */
	protected List<MergedRegion> merges = new ArrayList<>(0);

	/**
	 * 表头样式
	 */
	protected CellStyle headerStyle;

	/**
	 * 单元格样式
	 */
	protected CellStyle style;

	/**
	 * 字段样式
	 */
	protected Map<Column, CellStyle> styles = new HashMap<>();

	/**
	 * 往当前excel文档添加表头
	 * 
	 * @param headers 是表头名称，如果有合并表头单元格情况，你要计算好合并单元格的个数，这样才能正确布局表头
	 */
	public void addHeader(String... headers) {
		// Each call adds one header row above the column titles. Element i lands in column i, so
		// leave blank entries where a merged cell will span.
		this.headers.add(headers);
	}

	/**
	 * 添加动态序号列
	 */
	public Column addSerialNo() {
		return addSerialNo("序号");
	}

	/**
	 * 添加动态序号列
	 * 
	 * @param name 列表头名称
	 */
	public Column addSerialNo(String name) {
		return addSerialNo(name, 7);
	}

	/**
	 * 添加动态序号列
	 * 
	 * @param name  列表头名称
	 * @param width 列宽度
	 */
	public Column addSerialNo(String name, int width) {
		// Only one serial column exists, and calling again replaces the previous one. During
		// export it is always placed first, before every ordinary column.
		this.serialNo = new Column();
		this.serialNo.setName(name);
		this.serialNo.setWidth(width);
		return this.serialNo;
	}

	/**
	 * 将行号为rownum，行数为rows的单元格合并为1个，从1开始计位<br>
	 * 假设你现在想要把第3行第5列2行3列的单元格合并，第3行第5列是起始位置，2行3列就是行数和列数的顺序<br>
	 *
	 * @param rownum  表示行号，正整数，从1开始计位
	 * @param cellnum 表示列号，正整数，从1开始计位
	 * @param rows    表示行数，正整数
	 * @param cols    表示列数，正整数
	 */
	public final void merge(int rownum, int cellnum, int rows, int cols) {
		// Positions are 1-based here and are converted to 0-based when the sheet is written. Row
		// numbers also count the custom header rows.
		if (rownum <= 0) {
			throw new RuntimeException("行号从1开始");
		}
		if (cellnum <= 0) {
			throw new RuntimeException("列号从1开始");
		}
		if (rows <= 0) {
			throw new RuntimeException("行数从1开始");
		}
		if (cols <= 0) {
			throw new RuntimeException("列数从1开始");
		}
		this.merges.add(new MergedRegion(rownum, cellnum, rows, cols));
	}

	/**
	 * 设置表头样式
	 * 
	 * @param font  字体样式，数值需自己创建并组装
	 * @param style 单元格样式，数值需自己创建并组装
	 */
	public CellStyle setHeaderStyle(Font font, CellStyle style) {
		// 设置字体大小
		font.setFontHeightInPoints((short) 11);
		// 字体加粗
		font.setBold(true);
		// 设置样式;
		style.setFont(font);
		// 设置居中
		style.setAlignment(HorizontalAlignment.CENTER);
		// 垂直对齐
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		// 设置自动换行
		style.setWrapText(false);
		// 加边框
		style.setBorderTop(BorderStyle.THIN);
		style.setBorderRight(BorderStyle.THIN);
		style.setBorderBottom(BorderStyle.THIN);
		style.setBorderLeft(BorderStyle.THIN);
		// Export calls this with a fresh font and style from its own workbook, so any header style
		// set earlier is replaced there.
		this.headerStyle = style;
		return this.headerStyle;
	}

	/**
	 * 设置单元格样式
	 * 
	 * @param font  字体样式，数值需自己创建并组装
	 * @param style 单元格样式，数值需自己创建并组装
	 */
	public CellStyle setStyle(Font font, CellStyle style) {
		// 设置字体大小
		font.setFontHeightInPoints((short) 11);
		// 设置样式;
		style.setFont(font);
		// 设置居中
		style.setAlignment(HorizontalAlignment.CENTER);
		// 垂直对齐
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		// 设置自动换行
		style.setWrapText(false);
		// 加边框
		style.setBorderTop(BorderStyle.THIN);
		style.setBorderRight(BorderStyle.THIN);
		style.setBorderBottom(BorderStyle.THIN);
		style.setBorderLeft(BorderStyle.THIN);
		// During export each column's style is cloned from this base style, so changes here reach
		// every data cell.
		this.style = style;
		return this.style;
	}

	/**
	 * 获取实体bean属性
	 */
	public abstract Object getValue(E bean, Column column) throws ExcelException;
}
