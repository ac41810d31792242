/*
 * Exports templates through ExcelUtil to a file, a stream and a mock HTTP response, then reads the
 * bytes back with XSSFWorkbook and checks cell text, layout, styles and error codes. The read and
 * text helpers are shared by every test. Beans, JSON objects and arrays each go through their own
 * template type.
 */
package com.github.renvirix.poi.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.github.renvirix.poi.excel.model.Column;
import com.github.renvirix.poi.excel.template.ArrayTemplate;
import com.github.renvirix.poi.excel.template.JSONTemplate;
import com.github.renvirix.poi.excel.template.Template;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.Data;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ExcelUtilTest {

	/**
	 * JUnit creates a fresh directory before each test and deletes it afterwards, so files under
	 * folder need no cleanup.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Data
	public static class User {
		private String name;
		private BigDecimal salary;
		private Date birthday;

		/**
		 * This getter always throws, which lets a test make value reading fail on purpose.
		 */
		public String getBroken() {
			throw new IllegalStateException("broken");
		}
	}

	private static Workbook read(File file) throws IOException {
		return read(new FileInputStream(file));
	}

	/**
	 * The stream is closed once the workbook has parsed it, whether parsing succeeds or not. The
	 * returned workbook stays open, so callers close it.
	 */
	private static Workbook read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			return new XSSFWorkbook(stream);
		}
	}

	/**
	 * Rows and columns are zero-based. Only string cells can be read this way, so the serial
	 * number is read with getNumericCellValue instead.
	 */
	private static String text(Sheet sheet, int row, int col) {
		return sheet.getRow(row).getCell(col).getStringCellValue();
	}

	@Test
	public void exportsBeansWithDefaultsNumbersDatesAndAffixes() throws Exception {
		User user = new User();
		// The assertion below expects the trailing zeros dropped, giving "¥" + "12.5" + "元".
		user.setSalary(new BigDecimal("12.500"));
		user.setBirthday(new SimpleDateFormat("yyyy-MM-dd").parse("2000-01-02"));
		Template<User> template = new Template<>("名单");
		// The name is left null, so the default "无名" is expected in its cell.
		template.addColumn("姓名", User::getName).setDefaultValue("无名");
		Column salary = template.addColumn("工资", User::getSalary);
		salary.setPrefix("¥");
		salary.setSuffix("元");
		template.addColumn("生日", User::getBirthday).setDateFormat(new SimpleDateFormat("yyyy/MM/dd"));
		template.addBean(user);

		// Directories a/b do not exist yet, and the test passes only if the export creates them.
		File file = ExcelUtil.exportExcel(folder.getRoot() + "/a/b/users.xlsx", template);

		try (Workbook workbook = read(file)) {
			Sheet sheet = workbook.getSheet("名单");
			assertEquals("姓名", text(sheet, 0, 0));
			assertEquals("无名", text(sheet, 1, 0));
			assertEquals("¥12.5元", text(sheet, 1, 1));
			assertEquals("2000/01/02", text(sheet, 1, 2));
		}
	}

	@Test
	public void exportsJsonObjectsByNestedPath() throws Exception {
		JSONTemplate template = new JSONTemplate();
		template.addColumn("姓名", "name");
		// The dotted path reads city inside address. The second object has no address, so its cell
		// is expected to be empty.
		template.addColumn("城市", "address.city");
		template.addBean(JSONObject.parseObject("{\"name\":\"张三\",\"address\":{\"city\":\"北京\"}}"));
		template.addBean(JSONObject.parseObject("{\"name\":\"李四\"}"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		ExcelUtil.exportExcel(out, template);

		try (Workbook workbook = read(new ByteArrayInputStream(out.toByteArray()))) {
			assertEquals("张三", text(workbook.getSheetAt(0), 1, 0));
			assertEquals("北京", text(workbook.getSheetAt(0), 1, 1));
			assertEquals("", text(workbook.getSheetAt(0), 2, 1));
		}
	}

	@Test
	public void exportsObjectAndPrimitiveArraysByIndex() throws Exception {
		ArrayTemplate<Object> template = new ArrayTemplate<>();
		template.setColumns("甲", "乙");
		// This column is appended after the two set above, so "丙" lands at index 2.
		template.addColumn("丙");
		template.addBean(new Object[] { "a", "b", "c" });
		// A primitive int array is read by index too, and 2 is expected as the text "2".
		template.addBean(new int[] { 1, 2, 3 });

		// No destination is given, so the file is deleted afterwards by hand because it is not in
		// the temporary folder.
		File file = ExcelUtil.exportExcel(template);

		try (Workbook workbook = read(file)) {
			Sheet sheet = workbook.getSheet("工作表");
			assertEquals("丙", text(sheet, 0, 2));
			assertEquals("c", text(sheet, 1, 2));
			assertEquals("2", text(sheet, 2, 1));
		}
		file.delete();
	}

	@Test
	public void writesOneSheetPerTemplateAndRefusesRepeatedNames() throws Exception {
		// A null sheet name falls back to "工作表", as the same default does for the unnamed array
		// template above.
		Template<User> users = new Template<>(null);
		ArrayTemplate<Object> arrays = new ArrayTemplate<>("数组");

		File file = ExcelUtil.exportExcel(folder.newFile("sheets.xlsx"), users, arrays);

		try (Workbook workbook = read(file)) {
			assertEquals(2, workbook.getNumberOfSheets());
			assertEquals("工作表", workbook.getSheetName(0));
			assertEquals("数组", workbook.getSheetName(1));
		}
		try {
			// Two sheets with the same name are expected to fail with code -109 and a message
			// naming it in brackets.
			ExcelUtil.exportExcel(new ByteArrayOutputStream(), new JSONTemplate("名单"), new JSONTemplate("名单"));
			fail();
		} catch (ExcelException e) {
			assertEquals("-109", e.getCode());
			assertTrue(e.getMessage().contains("[名单]"));
		}
	}

	@Test
	public void laysOutHeadersSerialNumbersMergesAndColumnStyles() throws Exception {
		Template<User> template = new Template<>();
		// The title takes row 0, pushing the column headings to row 1 and the data to row 2.
		template.addHeader("员工名单");
		template.addSerialNo();
		template.addColumn("姓名", User::getName, 20, HorizontalAlignment.LEFT).setWrapText(true);
		template.addColumn("工资", User::getSalary).setWrapText(null);
		// Row numbers here are 1-based, so (1, 1, 1, 2) covers A1:B1, while the row 0 tried below
		// is rejected.
		template.merge(1, 1, 1, 2);
		User user = new User();
		user.setName("张三");
		template.setBeans(new User[] { user });

		File file = ExcelUtil.exportExcel(folder.newFile("layout.xlsx"), template);

		try (Workbook workbook = read(file)) {
			Sheet sheet = workbook.getSheetAt(0);
			assertEquals("员工名单", text(sheet, 0, 0));
			assertEquals("A1:B1", sheet.getMergedRegion(0).formatAsString());
			assertEquals("序号", text(sheet, 1, 0));
			assertEquals("姓名", text(sheet, 1, 1));
			assertEquals(1, sheet.getRow(2).getCell(0).getNumericCellValue(), 0);
			assertEquals("张三", text(sheet, 2, 1));
			// A width of 20 becomes (20 + 0.63) * 256 = 5281.28, truncated to 5281 units.
			assertEquals((int) ((20 + 0.63) * 256), sheet.getColumnWidth(1));
			CellStyle style = sheet.getRow(2).getCell(1).getCellStyle();
			assertEquals(HorizontalAlignment.LEFT, style.getAlignment());
			assertTrue(style.getWrapText());
		}
		try {
			template.merge(0, 1, 1, 1);
			fail();
		} catch (RuntimeException e) {
			assertEquals("行号从1开始", e.getMessage());
		}
	}

	@Test
	public void downloadsWorkbookAsAttachment() throws Exception {
		JSONTemplate template = new JSONTemplate("员工");
		template.addColumn("姓名", "name");
		template.addBean(JSONObject.parseObject("{\"name\":\"张三\"}"));
		MockHttpServletResponse response = new MockHttpServletResponse();

		// The name "名单" gains ".xlsx" and is URL-encoded into Content-Disposition.
		ExcelUtil.exportExcel(new MockHttpServletRequest(), response, "名单", template);

		assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet;charset=UTF-8",
				response.getContentType());
		assertEquals("attachment; filename=" + URLEncoder.encode("名单.xlsx", "UTF-8"),
				response.getHeader("Content-Disposition"));
		try (Workbook workbook = read(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			assertEquals("张三", text(workbook.getSheet("员工"), 1, 0));
		}
	}

	@Test
	public void reportsFailuresWithCodes() throws Exception {
		ArrayTemplate<Object[]> arrays = new ArrayTemplate<>();
		arrays.addColumns("甲", "乙");
		// The row has one element for two columns, and this is expected to fail with -110.
		arrays.addBean(new Object[] { "a" });
		try {
			ExcelUtil.exportExcel(new ByteArrayOutputStream(), arrays);
			fail();
		} catch (ExcelException e) {
			assertEquals("-110", e.getCode());
		}

		Template<User> broken = new Template<>();
		broken.addColumn("坏", User::getBroken);
		broken.addBean(new User());
		try {
			ExcelUtil.exportExcel(new ByteArrayOutputStream(), broken);
			fail();
		} catch (ExcelException e) {
			assertEquals("-110", e.getCode());
			// The getter's failure is expected as a -103 cause wrapped in the -110 error.
			assertEquals("-103", ((ExcelException) e.getCause()).getCode());
		}

		File regular = folder.newFile("regular");
		try {
			// The parent path runs through a regular file, so the directory cannot be created,
			// which is expected as -105.
			ExcelUtil.exportExcel(new File(regular, "sub/x.xlsx"), arrays);
			fail();
		} catch (ExcelException e) {
			assertEquals("-105", e.getCode());
		}
		try {
			// The parent is a regular file rather than a directory, which is expected as -106.
			ExcelUtil.exportExcel(new File(regular, "x.xlsx"), arrays);
			fail();
		} catch (ExcelException e) {
			assertEquals("-106", e.getCode());
		}
	}

}
