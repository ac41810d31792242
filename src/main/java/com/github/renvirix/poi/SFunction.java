/*
 * Serializable getter function that Template columns use to read a value from each bean.
 */
package com.github.renvirix.poi;

import java.io.Serializable;

/**
 * @description 一个可以序列化的Function，jdk的Function并未实现java.io.Serializable接口，因此不能被序列化。
 */
@FunctionalInterface
public interface SFunction<E> extends Serializable {
	public Object apply(E args);
}
