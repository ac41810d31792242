package com.github.renvirix.poi.excel.template;

import com.alibaba.fastjson.JSONObject;
import com.github.renvirix.poi.excel.model.Column;

import lombok.Data;

import org.apache.poi.ss.usermodel.HorizontalAlignment;

@Data
public class JSONTemplate extends AbstractTemplate<JSONObject> {
    public JSONTemplate() {
        this("工作表");
    }

    public JSONTemplate(String sheetName) {
        // Null or empty names fall back to the default sheet name.
        this.sheetName = (sheetName != null && !sheetName.equals("")) ? sheetName : "工作表";
    }

    public Column addColumn(String name, String field) {
        return addColumn(name, field, 11);
    }

    public Column addColumn(String name, String field, int width) {
        return addColumn(name, field, width, null);
    }

    public Column addColumn(String name, String field, HorizontalAlignment alignment) {
        return addColumn(name, field, 11, alignment);
    }

    public Column addColumn(String name, String field, int width, HorizontalAlignment alignment) {
        Column column = new Column();
        column.setName(name);
        column.setField(field);
        column.setWidth(width);
        column.setAlignment(alignment);
        columns.add(column);
        return column;
    }

    @Override
    public Object getValue(Object bean, Column column) {
        final JSONObject json = (JSONObject) bean;
        // The field may be a dotted path into nested JSON objects
        final String[] fields = column.getField().split("[.]");
        // A plain key like "name" skips the walk, while "a.b.c" reads a, then b, then c.
        if(fields.length == 1) {
            return json.get(fields[0]);
        }
        Object value = json.get(fields[0]);
        for(int i = 1; i < fields.length; i++) {
            // Each intermediate segment must hold a JSONObject or be missing. A missing key gives
            // null, like a missing plain key, and a non-object value throws ClassCastException.
            value = value == null ? null : ((JSONObject) value).get(fields[i]);
        }
        return value;
    }
}
