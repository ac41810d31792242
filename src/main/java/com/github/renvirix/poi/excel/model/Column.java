/*
 * Describes one exported column: its header name, where its value comes from, and how the cell is
 * shaped and formatted. The value source is either a dot-separated field path or a getter Method
 * resolved from a serializable method reference by the second setField overload. Index, width,
 * alignment, wrap, default, prefix, suffix and date format travel with it, with Lombok generating
 * their accessors.
 */
package com.github.renvirix.poi.excel.model;

import com.github.renvirix.poi.excel.SFunction;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import lombok.Data;

import org.apache.poi.ss.usermodel.HorizontalAlignment;

/**
 * 列定义
 */
@Data
public class Column {

	/**
	 * 列名称
	 */
	private String name;
	/**
	 * 字段名称，可用"."取嵌套字段
	 */
	private String field;
	/**
	 * 字段取值方法
	 */
	private Method getter;
	/**
	 * 数组下标
	 */
	private int index;
	/**
	 * 列宽
	 */
	private int width;
	/**
	 * 对齐方式，为空时使用模板对齐方式
	 */
	private HorizontalAlignment alignment;
	/**
	 * 是否自动换行
	 */
	private Boolean wrapText = false;
	/**
	 * 缺省值
	 */
	private Object defaultValue;
	/**
	 * 前缀
	 */
	private String prefix = "";
	/**
	 * 后缀
	 */
	private String suffix = "";
	/**
	 * 日期格式
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 设置字段名称
	 * 
	 * @param field
	 *            字段名称
	 */
	public void setField(String field) {
		this.field = field;
	}

	/**
	 * 设置字段，由方法引用取得取值方法
	 * 
	 * @param field
	 *            方法引用，如User::getName
	 */
	public void setField(SFunction<?> field) {
		try {
			// 可序列化的方法引用由writeReplace给出SerializedLambda，其中记有实现类和方法名
			Method writeReplace = field.getClass().getDeclaredMethod("writeReplace");
			// The writeReplace that the runtime generates for a serializable lambda is not public,
			// so access has to be opened before it is invoked.
			writeReplace.setAccessible(true);
			SerializedLambda lambda = (SerializedLambda) writeReplace.invoke(field);
			// The implementation class comes back as an internal name with slashes, e.g.
			// "com/x/User", which Class.forName only accepts as "com.x.User". Passing false skips
			// static initialisation, and the lambda's own class loader is used so application
			// classes can be found.
			Class<?> implClass = Class.forName(lambda.getImplClass().replace('/', '.'), false,
					field.getClass().getClassLoader());
			// The lookup passes no parameter types, so it finds only a no-argument method of that
			// name declared on the resolved class.
			this.getter = implClass.getDeclaredMethod(lambda.getImplMethodName());
		} catch (ReflectiveOperationException e) {
			// Checked reflective failures become unchecked, so callers of setField need no throws
			// clause.
			throw new RuntimeException("无法解析方法引用", e);
		}
	}

}
