/*
 * Builds an .xlsx workbook from a template and a list of beans, and writes it to a temp file, a
 * named file, a servlet response or a caller's stream. The file and response overloads all end in
 * the OutputStream overload, which creates the sheet and calls the template's two style setters.
 * It then writes the custom header rows, the column header row and one data row per bean, and
 * applies the merges last. Per-column styles are put into the template's styles map during the
 * header pass and read back during the data pass, so the header pass must run first.
 */
package com.github.renvirix.poi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * @description excel导出工具
 */
public class ExcelUtil {

	/**
	 * Padding added to each width, given in characters, before scaling by 256, since POI column
	 * widths are in 1/256 of a character; a width of 11 becomes (int)((11 + 0.63) * 256) = 2977.
	 */
	private static final double offset = 0.63;

	/**
	 * 创建临时文件导出excel数据
	 * 
	 * @param template Excel模板
	 * @param beans    要导出的数据
	 * @return 临时生成的excel文件
	 * @throws ExcelException 导出异常信息
	 */
	public static <E> File export(AbstractTemplate<E> template, List<E> beans) throws ExcelException {
		try {
			// The temp file is not deleted here, so the caller owns it.
			return export(File.createTempFile("excel_", ".xlsx"), template, beans);
		} catch (IOException e) {
			throw new ExcelException(-104, "创建临时文件出现异常", e);
		}
	}

	/**
	 * 根据指定文件名导出excel文件
	 * 
	 * @param excel    要生成的excel文件路径
	 * @param template Excel模板
	 * @param beans    要导出的数据
	 * @return 生成的excel文件
	 * @throws ExcelException 导出异常信息
	 */
	public static <E> File export(String excel, AbstractTemplate<E> template, List<E> beans) throws ExcelException {
		return export(new File(excel), template, beans);
	}

	/**
	 * 根据指定文件名导出excel文件
	 * 
	 * @param excel    要生成的excel文件
	 * @param template Excel模板
	 * @param beans    要导出的数据
	 * @return 生成的excel文件
	 * @throws ExcelException 导出异常信息
	 */
	public static <E> File export(File excel, AbstractTemplate<E> template, List<E> beans) throws ExcelException {
		// A bare file name has no parent, so directory creation is skipped; if mkdirs fails, the
		// code is -105.
		if (excel.getParentFile() != null && !excel.getParentFile().exists()) {
			if (!excel.getParentFile().mkdirs()) {
				throw new ExcelException(-105, "创建文件目录出现异常");
			}
		}
		// 声明一个输出流
		OutputStream stream = null;
		try {
			// The stream overload already closes the stream, so this finally repeats a close on a
			// FileOutputStream that is already closed.
			stream = export(new FileOutputStream(excel), template, beans);
			return excel;
		} catch (FileNotFoundException e) {
			throw new ExcelException(-106, "文件(" + excel.getAbsolutePath() + ")不存在", e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 向响应输出excel文件流
	 * 
	 * @param request  请求信息
	 * @param response 响应信息
	 * @param template Excel模板
	 * @param beans    要导出的数据
	 * @throws ExcelException 导出异常信息
	 */
	public static <E> void export(HttpServletRequest request, HttpServletResponse response, AbstractTemplate<E> template,
			List<E> beans) throws ExcelException {
		// reset clears anything already buffered, and the headers must be set before
		// getOutputStream is used.
		try {
			// 重置响应
			response.reset();
			// 设置编码方式
			response.setCharacterEncoding("UTF-8");
			// 设置文件格式
			response.setContentType("application/vnd.ms-excel");
			// 设置导出文件名称
			response.setHeader("Content-Disposition",
					"attachment; filename=" + URLEncoder.encode(
							template.getSheetName() + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
									+ ".xlsx",
							"UTF-8"));
			// 将输出流写给客户端
			export(response.getOutputStream(), template, beans);
		} catch (IOException e) {
			throw new ExcelException(-107, "获取输出流出现异常");
		}
	}

	/**
	 * 向指定输出流输出excel文件流
	 * 
	 * @param stream   要导出的流
	 * @param template Excel模板
	 * @param beans    要导出的数据
	 * @return 输出流
	 * @throws ExcelException 导出异常信息
	 */
	public static <E> OutputStream export(OutputStream stream, AbstractTemplate<E> template, List<E> beans)
			throws ExcelException {
		// 创建excel对象
		SXSSFWorkbook workbook = new SXSSFWorkbook();
		// A null or empty sheet name falls back to the default; a JSONTemplate built with no
		// arguments leaves sheetName null.
		Sheet sheet = workbook
				.createSheet(template.getSheetName() == null || template.getSheetName().equals("") ? "工作表"
						: template.getSheetName());
		// 构建默认的行高
		sheet.setDefaultRowHeightInPoints(18);
		// 设置单元格的样式
		template.setHeaderStyle(workbook.createFont(), workbook.createCellStyle());
		// Each call creates a new font and style, so the header style and the body style are
		// separate objects; both replace whatever the template held before.
		template.setStyle(workbook.createFont(), workbook.createCellStyle());
		int rownum = 0;
		// 设置自定义表头
		if (template.getHeaders() != null && template.getHeaders().size() > 0) {
			// Each String[] becomes its own row starting at column 0; a header spanning several
			// columns needs placeholder entries so that later names land in the right column.
			for (String[] headers : template.getHeaders()) {
				int i = 0;
				Row r = sheet.createRow(rownum++);
				r.setHeightInPoints(20);
				for (String header : headers) {
					Cell cell = r.createCell(i++, CellType.STRING);
					cell.setCellValue(header);
					cell.setCellStyle(template.getHeaderStyle());
				}
			}
		} 
		// 设置表头
		int i = 0;
		// The column header row comes after the custom rows; with two custom rows it is index 2,
		// which is Excel row 3.
		Row r = sheet.createRow(rownum++);
		r.setHeightInPoints(20);
		// 添加序号列表头
		if (template.getSerialNo() != null) {
			Cell cell = r.createCell(i, CellType.STRING);
			cell.setCellValue(template.getSerialNo().getName());
			cell.setCellStyle(template.getHeaderStyle());
			sheet.setColumnWidth(i++, (int) ((template.getSerialNo().getWidth() + offset) * 256));
			// 序号列样式
			CellStyle style = workbook.createCellStyle();
			// Cloning gives each column its own copy of the body style, so alignment and wrap
			// changes don't leak into other columns.
			style.cloneStyleFrom(template.getStyle());
			style.setAlignment(
					template.getSerialNo().getAlignment() == null ? style.getAlignment() : template.getSerialNo().getAlignment());
			template.getStyles().put(template.getSerialNo(), style);
		}
		// 添加普通列表头
		for (Column column : template.getColumns()) {
			Cell cell = r.createCell(i, CellType.STRING);
			cell.setCellValue(column.getName());
			cell.setCellStyle(template.getHeaderStyle());
			sheet.setColumnWidth(i++, (int) ((column.getWidth() + offset) * 256));
			// 字段列样式
			CellStyle style = workbook.createCellStyle();
			style.cloneStyleFrom(template.getStyle());
			style.setWrapText(column.getWrapText() == null ? false : column.getWrapText());
			style.setAlignment(column.getAlignment() == null ? style.getAlignment() : column.getAlignment());
			template.getStyles().put(column, style);
		}
		// 填充列数据
		i = 0;
		// i restarts at 0 and is pre-incremented below, so serial numbers run 1, 2, 3 whatever the
		// number of header rows.
		for (E bean : beans) {
			int j = 0;
			r = sheet.createRow(rownum++);
			r.setHeightInPoints(sheet.getDefaultRowHeightInPoints());
			// 添加序号列数据
			if (template.getSerialNo() != null) {
				Cell cell = r.createCell(j++);
				cell.setCellValue(++i);
				cell.setCellStyle(template.getStyles().get(template.getSerialNo()));
			}
			// 添加普通列数据
			for (Column column : template.getColumns()) {
				Object value = template.getValue(bean, column);
				Cell cell = r.createCell(j++, CellType.STRING);
				if (Boolean.TRUE.equals(column.getWrapText())) {
					// In POI a height of -1 resets the row to the default height.
					r.setHeightInPoints(-1);
				}
				// Every value is written as a text cell, so numbers are not numeric in Excel.
				if (value == null) {
					cell.setCellValue("");
				} else if (value instanceof BigDecimal) {
					// stripTrailingZeros plus toPlainString turn 12.500 into "12.5" and 1E+2 into
					// "100".
					cell.setCellValue(
							column.getPrefix() + ((BigDecimal) value).stripTrailingZeros().toPlainString() + column.getSuffix());
				} else if (value instanceof Date) {
					// Dates use the column's format, and the prefix and suffix are not added.
					cell.setCellValue(column.getDateFormat().format(value));
				} else {
					cell.setCellValue(column.getPrefix() + value + column.getSuffix());
				}
				cell.setCellStyle(template.getStyles().get(column));
			}
		}
		// 单元格合并
		for (MergedRegion merge : template.getMerges()) {
			// Converts the 1-based start and counts to POI's 0-based inclusive bounds:
			// merge(3,5,2,3) covers rows 2..3 and columns 4..6. Row numbers count from the top of
			// the sheet, header rows included.
			sheet.addMergedRegion(new CellRangeAddress(
					merge.getRownum() - 1,
					merge.getRownum() + merge.getRows() - 2,
					merge.getCellnum() - 1,
					merge.getCellnum() + merge.getCols() - 2));
		}
		try {
			workbook.write(stream);
			stream.flush();
			return stream;
		} catch (IOException e) {
			throw new ExcelException(-108, "写入数据出现异常", e);
		} finally {
			try {
				// The nested try makes workbook.close run even when stream.close throws; close
				// errors are printed, not thrown.
				try {
					stream.close();
				} finally {
					// 关闭工作簿
					workbook.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
