/*
 * Writes one or more templates into an .xlsx workbook, one sheet per template, each with its
 * custom header rows, a column title row, data rows and merged regions. The file, temp-file and
 * servlet entry points all end in the OutputStream overload, which builds a streaming workbook,
 * writes it, then closes both the stream and the workbook. Failures are raised as ExcelException
 * with negative codes from -104 to -110. The export fills in each template's header style, content
 * style and per-column style map, so a template keeps the styles of the last workbook it was
 * written into.
 */
package com.github.renvirix.poi.excel;

import com.github.renvirix.poi.excel.model.Column;
import com.github.renvirix.poi.excel.model.MergedRegion;
import com.github.renvirix.poi.excel.template.AbstractTemplate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * Excel导出工具类
 */
public class ExcelUtil {

	/**
	 * 实际单元格与查询进行实际单元格的差额
	 */
	private final static double offset = 0.63;

	/**
	 * 导出Excel文件
	 * 
	 * @param templates
	 *            模板
	 * @return 文件对象
	 * @throws ExcelException
	 *             导出Excel异常
	 */
	@SafeVarargs
	public static File exportExcel(AbstractTemplate<?>... templates) throws ExcelException {
		File file;
		try {
			// Creates the file in the system temp directory, with a generated name between
			// "excel_" and ".xlsx"; nothing here deletes it.
			file = File.createTempFile("excel_", ".xlsx");
		} catch (IOException e) {
			throw new ExcelException(-104, "创建临时文件出现异常", e);
		}
		return exportExcel(file, templates);
	}

	/**
	 * 导出Excel文件
	 * 
	 * @param pathname
	 *            导出Excel文件路径
	 * @param templates
	 *            模板
	 * @return 文件对象
	 * @throws ExcelException
	 *             导出Excel异常
	 */
	@SafeVarargs
	public static File exportExcel(String pathname, AbstractTemplate<?>... templates) throws ExcelException {
		File file = new File(pathname);
		return exportExcel(file, templates);
	}

	/**
	 * 导出Excel文件
	 * 
	 * @param file
	 *            导出Excel文件对象
	 * @param templates
	 *            模板
	 * @return 文件对象
	 * @throws ExcelException
	 *             导出Excel异常
	 */
	@SafeVarargs
	public static File exportExcel(File file, AbstractTemplate<?>... templates) throws ExcelException {

		// 获取文件并创建目录
		File parent = file.getParentFile();
		// getParentFile is null for a bare relative name such as "a.xlsx", and in that case no
		// directory is created.
		if (parent != null && !parent.exists()) {
			if (!parent.mkdirs()) {
				throw new ExcelException(-105, "创建文件目录出现异常");
			}
		}

		// 文件输出流
		OutputStream out = null;
		// The OutputStream overload already closes the stream it is given, so the close in finally
		// runs a second time on the same FileOutputStream, which has no effect. If the inner call
		// throws an ExcelException, out stays null and only the inner close applies.
		try {
			// 导出Excel
			out = exportExcel(new FileOutputStream(file), templates);
		} catch (FileNotFoundException e) {
			throw new ExcelException(-106, "文件(" + file.getAbsolutePath() + ")不存在", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * 导出Excel文件
	 * 
	 * @param request
	 *            HttpServletRequest对象
	 * @param response
	 *            HttpServletResponse对象
	 * @param template
	 *            模板
	 * @throws ExcelException
	 *             导出Excel异常
	 */
	public static void exportExcel(HttpServletRequest request, HttpServletResponse response,
			AbstractTemplate<?> template) throws ExcelException {
		exportExcel(request, response, template.getSheetName(), template);
	}

	/**
	 * 导出Excel文件
	 * 
	 * @param request
	 *            HttpServletRequest对象
	 * @param response
	 *            HttpServletResponse对象
	 * @param fileName
	 *            文件名（不含扩展名）
	 * @param templates
	 *            模板
	 * @throws ExcelException
	 *             导出Excel异常
	 */
	@SafeVarargs
	public static void exportExcel(HttpServletRequest request, HttpServletResponse response, String fileName,
			AbstractTemplate<?>... templates) throws ExcelException {
		// reset must come before the headers so that earlier headers or buffered output don't end
		// up in the download. The name is URL-encoded as UTF-8, so a space becomes '+'. The
		// servlet output stream is closed by the OutputStream overload once the workbook is
		// written.
		try {
			// 重置response
			response.reset();
			// 设置相应编码
			response.setCharacterEncoding("UTF-8");
			// 设置文件类型
			response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			// 设置文件名
			response.setHeader("Content-Disposition",
					"attachment; filename=" + URLEncoder.encode(fileName + ".xlsx", "UTF-8"));
			// 导出Excel
			exportExcel(response.getOutputStream(), templates);
		} catch (IOException e) {
			throw new ExcelException(-107, "获取输出流出现异常");
		}
	}

	/**
	 * 导出Excel文件，不需要关闭流
	 * 
	 * @param out
	 *            输出流
	 * @param templates
	 *            模板
	 * @return 输出流
	 * @throws ExcelException
	 *             导出Excel异常
	 */
	@SafeVarargs
	public static OutputStream exportExcel(OutputStream out, AbstractTemplate<?>... templates)
			throws ExcelException {
		// 工作簿
		SXSSFWorkbook workbook = new SXSSFWorkbook();
		try {
			// Templates are written in argument order. A null or empty sheet name falls back to
			// "工作表", so two unnamed templates collide and end as code -109.
			for (AbstractTemplate<?> template : templates) {
				// 工作表
				Sheet sheet = workbook.createSheet(
						template.getSheetName() != null && !template.getSheetName().equals("") ? template.getSheetName()
								: "工作表");
				sheet.setDefaultRowHeightInPoints(18f);

				// 设置样式
				template.setHeaderStyle(workbook.createFont(), workbook.createCellStyle());
				template.setStyle(workbook.createFont(), workbook.createCellStyle());

				// 创建行号
				int rownum = 0;

				// 输出自定义表头
				if (template.getHeaders() != null && template.getHeaders().size() > 0) {
					// Custom header rows take the first rows, and each one starts at column 0 with
					// no shift for the serial column. rownum keeps counting, so with two header
					// rows the title row is index 2.
					for (String[] headers : template.getHeaders()) {
						int i = 0;
						Row row = sheet.createRow(rownum++);
						// 设置行高
						row.setHeightInPoints(20);
						for (String header : headers) {
							// 创建单元格
							Cell cell = row.createCell(i++, CellType.STRING);
							cell.setCellValue(header);
							cell.setCellStyle(template.getHeaderStyle());
						}
					}
				}

				// 列号
				int cellnum = 0;
				// 第rownum行
				Row row = sheet.createRow(rownum++);
				// 设置行高
				row.setHeightInPoints(20);

				// 输出序号
				Column serialNo = template.getSerialNo();
				// When set, the serial column takes column 0 and shifts every data column one to
				// the right. Width is in 1/256 of a character: the default 7 gives (7 + 0.63) *
				// 256 = 1953.28, cast to 1953.
				if (serialNo != null) {
					// 单元格
					Cell cell = row.createCell(cellnum, CellType.STRING);
					cell.setCellValue(serialNo.getName());
					cell.setCellStyle(template.getHeaderStyle());
					// 设置列宽
					sheet.setColumnWidth(cellnum++, (int) ((serialNo.getWidth() + offset) * 256));
					// 序号单元格格式
					CellStyle style = workbook.createCellStyle();
					style.cloneStyleFrom(template.getStyle());
					style.setAlignment(
							serialNo.getAlignment() == null ? template.getStyle().getAlignment() : serialNo.getAlignment());
					// Keying per-column styles by Column in the template's map lets the data loop
					// reuse one style per column instead of creating one per cell.
					template.getStyles().put(serialNo, style);
				}

				// 输出表头
				for (Column column : template.getColumns()) {
					// 单元格
					Cell cell = row.createCell(cellnum, CellType.STRING);
					cell.setCellValue(column.getName());
					cell.setCellStyle(template.getHeaderStyle());
					// 设置列宽
					sheet.setColumnWidth(cellnum++, (int) ((column.getWidth() + offset) * 256));

					// 内容单元格格式
					CellStyle style = workbook.createCellStyle();
					style.cloneStyleFrom(template.getStyle());
					// A null wrap flag means no wrapping, and a null alignment keeps the content
					// style's alignment. An ArrayTemplate default width of 11 gives 2977 units.
					style.setWrapText(column.getWrapText() == null ? false : column.getWrapText());
					style.setAlignment(column.getAlignment() == null ? template.getStyle().getAlignment()
							: column.getAlignment());
					template.getStyles().put(column, style);
				}

				// 序号
				int serial = 0;
				// 输出内容
				for (Object bean : template.getBeans()) {
					// Each bean becomes one row, and cellnum restarts at 0 so the serial cell, if
					// any, comes first.
					cellnum = 0;
					// 创建第rownum行
					row = sheet.createRow(rownum++);
					row.setHeightInPoints(sheet.getDefaultRowHeightInPoints());

					// 输出序号
					if (serialNo != null) {
						// 单元格
						Cell cell = row.createCell(cellnum++);
						// serial is incremented before it is written, so the first data row shows
						// 1. It is stored as a number, while the title cell is a string.
						serial++;
						cell.setCellValue(serial);
						cell.setCellStyle(template.getStyles().get(serialNo));
					}

					for (Column column : template.getColumns()) {
						// 创建第cellnum列
						Cell cell = row.createCell(cellnum++, CellType.STRING);

						// 是否自动换行
						if (Boolean.TRUE.equals(column.getWrapText())) {
							// A single wrapping column resets the height of the whole row,
							// replacing the default height set above.
							row.setHeightInPoints(-1);// 设置行高为自动
						}
						// 取数据
						Object value = bean == null ? "" : template.getValue(bean, column);
						if (value == null || value.equals("")) {
							value = column.getDefaultValue();// 使用缺省值
						}

						// 赋值
						if (value == null) {
							cell.setCellValue("");
						} else if (value instanceof BigDecimal) {
							// BigDecimal drops trailing zeros and exponent form: 12.500 gives
							// "12.5" and 1E+2 gives "100", then the prefix and suffix wrap it.
							// Dates use only the column's date format, with no prefix or suffix.
							// Every value is stored as text.
							cell.setCellValue(column.getPrefix() + ((BigDecimal) value).stripTrailingZeros().toPlainString()
									+ column.getSuffix());
						} else if (value instanceof Date) {
							cell.setCellValue(column.getDateFormat().format(value));
						} else {
							cell.setCellValue(column.getPrefix() + value + column.getSuffix());
						}
						cell.setCellStyle(template.getStyles().get(column));
					}
				}

				// 处理合并单元格
				for (MergedRegion merge : template.getMerges()) {
					// Merge coordinates are 1-based over the whole sheet, custom header rows
					// included, and become inclusive 0-based bounds. For example, rownum 2, rows
					// 3, cellnum 1, cols 2 covers rows 1 to 3 and columns 0 to 1.
					sheet.addMergedRegion(new CellRangeAddress(merge.getRownum() - 1, merge.getRownum() + merge.getRows() - 2,
							merge.getCellnum() - 1, merge.getCellnum() + merge.getCols() - 2));
				}
			}

			// 将工作簿写入到输出流
			workbook.write(out);
			out.flush();
		} catch (IOException e) {
			throw new ExcelException(-108, "写入数据出现异常", e);
		} catch (Exception e) {
			// The sheet name is taken from the duplicate-name message, from just after its first
			// single quote to one character before its end. Any other failure, including an
			// ExcelException from getValue, is wrapped as -110.
			if (e instanceof IllegalArgumentException
					&& e.getMessage().startsWith("The workbook already contains a sheet named")) {
				throw new ExcelException(-109,
						"工作表名称[" + e.getMessage().substring(e.getMessage().indexOf('\'') + 1, e.getMessage().length() - 1)
								+ "]重复");
			}
			throw new ExcelException(-110, "导出数据出现异常", e);
		} finally {
			// The nested finally closes the workbook even when closing the stream throws; close
			// errors are only printed.
			try {
				try {
					out.close();
				} finally {
					workbook.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The stream is returned already closed.
		return out;
	}

}
