/*
 * Serializable single-method interface that getter method references can implement.
 */
package com.github.renvirix.poi;

import java.io.Serializable;

/**
 *
 * 获取实体字段值的lambda方法引用，告别硬编码
 * getName, Entity::getName
 */
@FunctionalInterface
public interface Getter<E> extends Serializable {

    /**
     * Returns the value read from source, typed only as Object.
     */
    Object apply(E source);
}
