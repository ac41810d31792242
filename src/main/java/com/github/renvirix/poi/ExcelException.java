package com.github.renvirix.poi;

/**
 * @description excel文件导出异常类 code对应常量 <br>
 *              -101 方法不可访问异常，即new一个异常出来 <br>
 *              -102 方法执行参数异常，向方法执行传递的参数有误异常 <br>
 *              -103 执行方法内部异常，方法执行内部程序中出现异常 <br>
 *              -104 创建临时文件出现异常 <br>
 *              -105 创建文件目录出现异常 <br>
 *              -106 输出文件异常 <br>
 *              -107 创建输出流异常 <br>
 *              -108 写入excel输出流异常 <br>
 */
public class ExcelException extends Exception {
	private static final long serialVersionUID = -4797979172887347444L;

	/**
	 * The code is stored as text. The Integer constructors keep only its decimal form, so -104 is
	 * read back as "-104".
	 */
	private String code;

	public ExcelException(Integer code, String message) {
		super(message);
		this.code = code.toString();
	}

	public ExcelException(String code, String message) {
		super(message);
		this.code = code;
	}

	public ExcelException(Integer code, String message, Throwable e) {
		super(message, e);
		this.code = code.toString();
	}

	public ExcelException(String code, String message, Throwable e) {
		super(message, e);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
