package com.github.renvirix.poi.excel.template;

import com.github.renvirix.poi.excel.ExcelException;
import com.github.renvirix.poi.excel.model.Column;

import java.lang.reflect.Array;
import java.util.ArrayList;

import org.apache.poi.ss.usermodel.HorizontalAlignment;

/**
 * 以数组为数据行的模板，列按下标取值
 */
public class ArrayTemplate<E> extends AbstractTemplate<E> {

	public ArrayTemplate() {
		this("工作表");
	}

	public ArrayTemplate(String sheetName) {
		// A null or empty name falls back to the default sheet name.
		super.sheetName = (sheetName != null && !sheetName.equals("") ? sheetName : "工作表");
	}

	/**
	 * 添加列，默认宽度11，默认对齐
	 * 
	 * @param name
	 * @return
	 */
	public Column addColumn(String name) {
		return addColumn(name, 11);
	}

	/**
	 * 添加列，默认对齐
	 * 
	 * @param name
	 * @param width
	 * @return
	 */
	public Column addColumn(String name, int width) {
		return addColumn(name, width, null);
	}

	/**
	 * 添加列，默认宽度11
	 * 
	 * @param name
	 * @param alignment 对齐方式
	 * @return
	 */
	public Column addColumn(String name, HorizontalAlignment alignment) {
		return addColumn(name, 11, alignment);
	}

	/**
	 * 添加列
	 * 
	 * @param name
	 * @param width
	 * @param alignment
	 * @return
	 */
	public Column addColumn(String name, int width, HorizontalAlignment alignment) {
		Column column = new Column();
		column.setName(name);
		// The index is the column's position when it was added, so the n-th column reads element n
		// of each row array.
		column.setIndex(columns.size());
		column.setWidth(width);
		column.setAlignment(alignment);

		columns.add(column);
		return column;
	}

	/**
	 * 批量添加列
	 * 
	 * @param names
	 */
	public void addColumns(String... names) {
		for (int i = 0, len = names.length; i < len; i++) {
			addColumn(names[i]);
		}
	}

	/**
	 * 批量设置列
	 * 
	 * @param names
	 */
	public void setColumns(String... names) {
		// A new list restarts column indexes at 0.
		columns = new ArrayList<>(0);
		addColumns(names);
	}

	/**
	 * 获取数组中列下标对应的值
	 * 
	 * @param bean
	 *            数据对象
	 * @param column
	 *            列
	 * @return Bean对应字段值
	 */
	@Override
	public Object getValue(Object bean, Column column) throws ExcelException {
		// Array.get also reads primitive arrays and boxes their elements. A bean that is not an
		// array, or is too short, throws, and ExcelUtil reports that as -110.
		return Array.get(bean, column.getIndex());
	}

}
