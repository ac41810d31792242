package com.github.renvirix.poi.excel.template;

import com.github.renvirix.poi.excel.ExcelException;
import com.github.renvirix.poi.excel.model.Column;
import com.github.renvirix.poi.excel.model.MergedRegion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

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
	 * 序号
	 */
	protected Column serialNo;

	/**
	 * 列定义
	 */
	protected List<Column> columns = new ArrayList<>(0);

	/**
	 * 数据
	 */
	private List<E> beans = new ArrayList<>(0);

	/**
	 * 合并单元格
	 */
	protected List<MergedRegion> merges = new ArrayList<>(0);

	/**
	 * 表头样式
	 */
	protected CellStyle headerStyle;

	/**
	 * 内容样式
	 */
	protected CellStyle style;

	/**
	 * 单元格样式
	 */
	protected Map<Column, CellStyle> styles = new HashMap<>();

	/**
	 * 设置sheet名称
	 * 
	 * @param sheetName
	 *            sheet名称
	 * @return 当前对象
	 */
	public AbstractTemplate<E> setSheetName(String sheetName) {
		this.sheetName = sheetName;
		return this;
	}

	/**
	 * 添加表头
	 * 
	 * @param headers
	 *            表头行内容
	 * @return 当前对象
	 */
	public AbstractTemplate<E> addHeader(String... headers) {
		// The array is stored as given, and each call adds one header row. Rows may differ in
		// length.
		this.headers.add(headers);
		return this;
	}

	/**
	 * 添加序号，使用默认值
	 * 
	 * @return 默认序号
	 */
	public Column addSerialNo() {
		return addSerialNo("序号");
	}

	/**
	 * 添加序号
	 * 
	 * @param name 序号名称
	 * @return 默认序号
	 */
	public Column addSerialNo(String name) {
		// The default serial column width is 7 characters.
		return addSerialNo(name, 7);
	}

	/**
	 * 添加序号
	 * 
	 * @param name 序号名称
	 * @param width 列宽
	 * @return 默认序号
	 */
	public Column addSerialNo(String name, int width) {
		// This replaces any earlier serial column, so a sheet has at most one. The returned Column
		// can be adjusted before export.
		serialNo = new Column();
		serialNo.setName(name);
		serialNo.setWidth(width);
		return serialNo;
	}

	/**
	 * 添加Bean
	 * 
	 * @param bean E
	 * @return 当前对象
	 */
	public AbstractTemplate<E> addBean(E bean) {
		this.beans.add(bean);
		return this;
	}

	/**
	 * 添加Bean列表
	 * 
	 * @param beans E[]
	 * @return 当前对象
	 */
	public AbstractTemplate<E> addBeans(E[] beans) {
		// Null elements are kept and are exported as rows of default values.
		this.beans.addAll(Arrays.asList(beans));
		return this;
	}

	/**
	 * 添加Bean列表
	 * 
	 * @param beans List<E>
	 * @return 当前对象
	 */
	public AbstractTemplate<E> addBeans(List<E> beans) {
		this.beans.addAll(beans);
		return this;
	}

	/**
	 * 合并单元格
	 * 
	 * @param rownum
	 *            起始行，从1开始
	 * @param cellnum
	 *            起始列，从1开始
	 * @param rows
	 *            合并行数
	 * @param cols
	 *            合并列数
	 */
	public final void merge(int rownum, int cellnum, int rows, int cols) {
		// All four values must be at least 1. Rows count from the first sheet row, including
		// custom header rows. Nothing is checked against sheet size or overlap with other merges.
		if (rownum <= 0) throw new RuntimeException("行号从1开始");
		if (cellnum <= 0) throw new RuntimeException("列号从1开始");
		if (rows <= 0) throw new RuntimeException("行数从1开始");
		if (cols <= 0) throw new RuntimeException("列数从1开始");
		merges.add(new MergedRegion(rownum, cellnum, rows, cols));
	}

	/**
	 * 设置表头样式
	 * 
	 * @param font
	 *            字体
	 * @param style
	 *            单元格格式
	 * @return 单元格格式
	 */
	public CellStyle setHeaderStyle(Font font, CellStyle style) {
		// 字体
		font.setFontHeightInPoints((short) 11);
		font.setBold(true);
		// 设置字体
		style.setFont(font);
		// 水平居中
		style.setAlignment(HorizontalAlignment.CENTER);
		// 垂直居中
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		// 单元格文本不换行
		style.setWrapText(false);
		// 设置边框
		style.setBorderTop(BorderStyle.THIN);
		style.setBorderRight(BorderStyle.THIN);
		style.setBorderBottom(BorderStyle.THIN);
		style.setBorderLeft(BorderStyle.THIN);

		// ExcelUtil calls this on every export with new workbook objects, replacing any style set
		// earlier.
		this.headerStyle = style;
		return style;
	}

	/**
	 * 设置内容样式
	 * 
	 * @param font
	 *            字体
	 * @param style
	 *            单元格格式
	 * @return 单元格格式
	 */
	public CellStyle setStyle(Font font, CellStyle style) {
		// 字体
		font.setFontHeightInPoints((short) 11);
		// 设置字体
		style.setFont(font);
		// 水平居中
		style.setAlignment(HorizontalAlignment.CENTER);
		// 垂直居中
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		// 单元格文本不换行
		style.setWrapText(false);
		// 设置边框
		style.setBorderTop(BorderStyle.THIN);
		style.setBorderRight(BorderStyle.THIN);
		style.setBorderBottom(BorderStyle.THIN);
		style.setBorderLeft(BorderStyle.THIN);

		// This style is the base that ExcelUtil clones for every content column.
		this.style = style;
		return style;
	}

	/**
	 * 获取Bean对应值
	 * 
	 * @param bean
	 *            数据对象
	 * @param column
	 *            列
	 * @return Bean对应值
	 */
	public abstract Object getValue(Object bean, Column column) throws ExcelException;

	/**
	 * 批量设置列
	 * 
	 * @param columns
	 *            列
	 * @return 当前对象
	 */
	public AbstractTemplate<E> setColumns(List<Column> columns) {
		// The list is kept by reference, and ArrayTemplate.addColumn appends to it.
		this.columns = columns;
		return this;
	}

	/**
	 * 设置Beans
	 * 
	 * @param beans
	 *            Bean列表
	 * @return 当前对象
	 */
	public AbstractTemplate<E> setBeans(List<E> beans) {
		// The list is kept by reference, so addBean afterwards also changes the caller's list.
		this.beans = beans;
		return this;
	}

	/**
	 * 设置Beans
	 * 
	 * @param beans
	 *            Bean列表
	 * @return 当前对象
	 */
	public AbstractTemplate<E> setBeans(E[] beans) {
		// The array is copied into a growable list, so addBean and addBeans can append later.
		this.beans = new ArrayList<>(Arrays.asList(beans));
		return this;
	}

}
