package com.github.renvirix.poi;

import java.lang.reflect.InvocationTargetException;

import org.apache.poi.ss.usermodel.HorizontalAlignment;

import lombok.Data;

/**
 * @description 实体类模板配置
 */
@Data
public class Template<E> extends AbstractTemplate<E> {

	public Template() {
		// Both constructors always leave a non-empty sheet name, unlike JSONTemplate's no-argument
		// constructor.
		this("工作表");
	}

	public Template(String sheetName) {
		this.sheetName = sheetName == null || sheetName.equals("") ? "工作表" : sheetName;
	}

	/**
	 * 添加普通Excel列
	 * 
	 * @param name   Excel列名称
	 * @param getter Excel列对应的实体类属性
	 * @return Excel列配置对象，用以对格式进行后续的自定义配置
	 */
	public Column addColumn(String name, SFunction<E> getter) {
		// The default width of 11 is the same one JSONTemplate uses.
		return addColumn(name, getter, 11);
	}

	/**
	 * 添加普通Excel列
	 * 
	 * @param name   Excel列名称
	 * @param getter Excel列对应的实体类属性
	 * @param width  宽度
	 * @return Excel列配置对象，用以对格式进行后续的自定义配置
	 */
	public Column addColumn(String name, SFunction<E> getter, int width) {
		return addColumn(name, getter, width, null);
	}

	/**
	 * 添加普通Excel列
	 * 
	 * @param name   Excel列名称
	 * @param getter Excel列对应的实体类属性
	 * @param alignment 单元格对齐方式
	 * @return Excel列配置对象，用以对格式进行后续的自定义配置
	 */
	public Column addColumn(String name, SFunction<E> getter, HorizontalAlignment alignment) {
		return addColumn(name, getter, 11, alignment);
	}

	/**
	 * 添加普通Excel列
	 * 
	 * @param name   Excel列名称
	 * @param getter Excel列对应的实体类属性
	 * @param width  宽度
	 * @param alignment 单元格对齐方式
	 * @return Excel列配置对象，用以对格式进行后续的自定义配置
	 */
	public Column addColumn(String name, SFunction<E> getter, int width, HorizontalAlignment alignment) {
		Column column = new Column();
		column.setName(name);
		column.setGetter(getter);
		column.setWidth(width);
		column.setAlignment(alignment);
		this.columns.add(column);
		return column;
	}

	@Override
	public Object getValue(E bean, Column column) throws ExcelException {
		// Reflective failures are wrapped with codes -101 to -103, so callers only ever see
		// ExcelException.
		try {
			Object value = column.getGetter().invoke(bean);
			// Null and empty-string results both fall back to the column's default value. Any
			// other value is returned unchanged.
			return value == null || value.equals("") ? column.getDefaultValue() : value;
		} catch (IllegalAccessException e) {
			throw new ExcelException(-101, "没有访问方法权限", e);
		} catch (IllegalArgumentException e) {
			throw new ExcelException(-102, "非法参数", e);
		} catch (InvocationTargetException e) {
			throw new ExcelException(-103, "执行方法出现异常", e);
		}
	}
}
