package com.github.renvirix.poi.excel;

/**
 * Excel异常处理类
 */
public class ExcelException extends Exception {

	/**
	 * Codes passed in by ExcelUtil are negative numbers from -104 to -110.
	 */
	private static final long serialVersionUID = -4797979172887347444L;

	/**
	 * 异常编号
	 */
	private String code;

	/**
	 * 构造函数
	 * 
	 * @param code
	 *            异常编号
	 * @param msg
	 *            异常信息
	 */
	public ExcelException(Integer code, String msg) {
		super(msg);
		// The numeric code is kept as its decimal text, so -104 is stored as "-104". A null
		// Integer throws NullPointerException here.
		this.code = code.toString();
	}

	/**
	 * 构造函数
	 * 
	 * @param code
	 *            异常编号
	 * @param msg
	 *            异常信息
	 */
	public ExcelException(String code, String msg) {
		super(msg);
		this.code = code;
	}

	/**
	 * 构造函数
	 * 
	 * @param code
	 *            异常编号
	 * @param msg
	 *            异常信息
	 * @param e
	 *            异常对象
	 */
	public ExcelException(Integer code, String msg, Throwable e) {
		super(msg, e);
		this.code = code.toString();
	}

	/**
	 * 构造函数
	 * 
	 * @param code
	 *            异常编号
	 * @param msg
	 *            异常信息
	 * @param e
	 *            异常对象
	 */
	public ExcelException(String code, String msg, Throwable e) {
		super(msg, e);
		this.code = code;
	}

	/**
	 * 获取异常编号
	 * 
	 * @return 异常编号
	 */
	public String getCode() {
		return code;
	}

}
