/*
 * Describes a sheet of beans of type E as an ordered set of columns, each set up from a
 * serializable function that names the field. getValue reads a cell by invoking the column's
 * getter on the bean, swaps in the column's default value for null or empty-string results, and
 * turns reflection failures into ExcelException with separate negative codes.
 */
package com.github.renvirix.poi.excel.template;

import com.github.renvirix.poi.excel.ExcelException;
import com.github.renvirix.poi.excel.SFunction;
import com.github.renvirix.poi.excel.model.Column;

import java.lang.reflect.InvocationTargetException;

import lombok.Data;

import org.apache.poi.ss.usermodel.HorizontalAlignment;

@Data
public class Template<E> extends AbstractTemplate<E> {
    public Template() {
        this("工作表");
    }

    public Template(String sheetName) {
        // A null or empty name falls back to the same default sheet name the no-argument
        // constructor uses.
        this.sheetName = (sheetName != null && !sheetName.equals("")) ? sheetName : "工作表";
    }

    public Column addColumn(String name, SFunction<E> field) {
        // Width 11 is the shared default, and a null alignment is passed on.
        return addColumn(name, field, 11);
    }

    public Column addColumn(String name, SFunction<E> field, int width) {
        return addColumn(name, field, width, null);
    }

    public Column addColumn(String name, SFunction<E> field, HorizontalAlignment alignment) {
        return addColumn(name, field, 11, alignment);
    }

    public Column addColumn(String name, SFunction<E> field, int width, HorizontalAlignment alignment) {
        Column column = new Column();
        column.setName(name);
        column.setField(field);
        column.setWidth(width);
        column.setAlignment(alignment);
        columns.add(column);
        return column;
    }

    @Override
    public Object getValue(Object bean, Column column) throws ExcelException {
        try {
            final Object value = column.getGetter().invoke(bean);
            // An empty string counts as missing, so both null and "" yield the column's default
            // value.
            return value == null || value.equals("") ? column.getDefaultValue() : value;
        } catch (IllegalAccessException e) {
            throw new ExcelException(-101, "没有访问方法权限", e);
        } catch (IllegalArgumentException e) {
            throw new ExcelException(-102, "非法参数", e);
        } catch (InvocationTargetException e) {
            // Here the getter itself threw, and its exception is kept as the cause.
            throw new ExcelException(-103, "执行方法出现异常", e);
        }
    }
}
