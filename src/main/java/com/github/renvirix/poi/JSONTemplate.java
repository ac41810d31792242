package com.github.renvirix.poi;

import com.alibaba.fastjson.JSONObject;

import org.apache.poi.ss.usermodel.HorizontalAlignment;

import lombok.Data;

/**
 * @description 基于JSONObject的Excel导出模板
 */
@Data
public class JSONTemplate extends AbstractTemplate<JSONObject> {

	/**
	 * This constructor leaves the sheet name null, and export then substitutes the default name.
	 */
	public JSONTemplate() {
	}

	public JSONTemplate(String sheetName) {
		this.sheetName = sheetName == null || sheetName.equals("") ? "工作表" : sheetName;
	}

	/**
	 * 添加普通Excel列
	 * 
	 * @param name  Excel列名称
	 * @param field Excel列对应的实体类属性
	 * @return Excel列配置对象，用以对格式进行后续的自定义配置
	 */
	public Column addColumn(String name, String field) {
		// The default width of 11 matches the Template overloads.
		return addColumn(name, field, 11);
	}

	/**
	 * 添加普通Excel列
	 * 
	 * @param name  Excel列名称
	 * @param field Excel列对应的实体类属性
	 * @param width 宽度
	 * @return Excel列配置对象，用以对格式进行后续的自定义配置
	 */
	public Column addColumn(String name, String field, int width) {
		return addColumn(name, field, width, null);
	}

	/**
	 * 添加普通Excel列
	 * 
	 * @param name   Excel列名称
	 * @param field  Excel列对应的实体类属性
	 * @param alignment 单元格对齐方式
	 * @return Excel列配置对象，用以对格式进行后续的自定义配置
	 */
	public Column addColumn(String name, String field, HorizontalAlignment alignment) {
		return addColumn(name, field, 11, alignment);
	}

	/**
	 * 添加普通Excel列
	 * 
	 * @param name   Excel列名称
	 * @param field  Excel列对应的实体类属性
	 * @param width  宽度
	 * @param alignment 单元格对齐方式
	 * @return Excel列配置对象，用以对格式进行后续的自定义配置
	 */
	public Column addColumn(String name, String field, int width, HorizontalAlignment alignment) {
		Column column = new Column();
		column.setName(name);
		column.setField(field);
		column.setWidth(width);
		column.setAlignment(alignment);
		this.columns.add(column);
		return column;
	}

	@Override
	public Object getValue(JSONObject bean, Column column) {
		// The field is a dotted path split on literal dots, so "a.b.c" reads bean.a.b.c. Every
		// segment except the last must hold a JSONObject or be missing, which yields null.
		String[] fields = column.getField().split("[.]");
		if (fields.length == 1) {
			// A missing key yields null, which export writes as an empty cell.
			return bean.get(fields[0]);
		} else {
			Object o = bean.get(fields[0]);
			for (int i = 1, len = fields.length; i < len; i++) {
				o = o == null ? null : ((JSONObject) o).get(fields[i]);
			}
			return o;
		}
	}
}
