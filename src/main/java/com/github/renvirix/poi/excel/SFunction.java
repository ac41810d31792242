package com.github.renvirix.poi.excel;

import java.io.Serializable;

/**
 * 序列化函数接口
 */
@FunctionalInterface
public interface SFunction<E> extends Serializable {

	/**
	 * 获取Bean对应字段值
	 * 
	 * @param t
	 *            Bean对象
	 * @return Bean对应字段值
	 */
	Object apply(E t);

}
