/*
 * A checked exception that carries an integer error code, optionally wrapping the exception that
 * caused it.
 */
package com.seldelin.shequ.common.utils;

public class MyException extends Exception {
	private static final long serialVersionUID = -6726401799437281502L;
	/** 错误码 */
	private int code;
	
	public MyException(int errCode){
		this.code=errCode;
	}
	
	public MyException(int errCode,Exception excp){
		super(excp);
		this.code=errCode;
	}
	
	public int getCode(){
		return code;
	}
}
