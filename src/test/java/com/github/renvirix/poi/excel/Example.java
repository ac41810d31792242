/*
 * Builds two sheets and writes them to the path given as the first argument, or to example.xlsx,
 * then prints the file's absolute path. The bean sheet has a serial column and three columns, and
 * the array sheet lists subjects with scores.
 */
package com.github.renvirix.poi.excel;

import com.github.renvirix.poi.excel.model.Column;
import com.github.renvirix.poi.excel.template.ArrayTemplate;
import com.github.renvirix.poi.excel.template.Template;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 示例：将一组Bean和一组数组导出到命令行给出的路径
 */
public class Example {

	/**
	 * 示例Bean
	 */
	@Data
	@AllArgsConstructor
	public static class User {
		private String name;
		private BigDecimal salary;
		private Date birthday;
	}

	public static void main(String[] args) throws ExcelException {
		Template<User> users = new Template<>("员工");
		users.addSerialNo();
		users.addColumn("姓名", User::getName);
		Column salary = users.addColumn("工资", User::getSalary);
		salary.setSuffix("元");
		// The second user has a null salary, so this default is what that row shows.
		salary.setDefaultValue("0");
		// The third argument is the column width in characters.
		users.addColumn("生日", User::getBirthday, 20);
		users.addBean(new User("张三", new BigDecimal("8000.50"), new Date()));
		users.addBean(new User("李四", null, new Date()));

		ArrayTemplate<Object[]> scores = new ArrayTemplate<>("成绩");
		scores.setColumns("科目", "分数");
		scores.addBean(new Object[] { "语文", 90 });
		scores.addBean(new Object[] { "数学", 95 });

		// Each template becomes one sheet, in argument order.
		File file = ExcelUtil.exportExcel(args.length > 0 ? args[0] : "example.xlsx", users, scores);
		System.out.println(file.getAbsolutePath());
	}

}
