/*
 * Codes the server returns in a response's code field. HttpHandler matches SUCCESS, LOGINOUT and
 * EXCEPTION and sends any other code down its generic failure path.
 */
package com.syvero.baby.net;

public class ErrorCode {
	public final static String  SUCCESS="A00000"; // 成功
	public final static String  LOGINOUT="A00001"; // 未登录
	public final static String  RESNOEXIST="A00002"; // 请求的资源不存在
	public final static String  EXCEPTION="B00003"; // 异常
	public final static String  OPTIONFAIL="B00004"; // 操作失败
	public final static String  PARAMSERROR="B00005"; // 参数错误
	public final static String  AUTHFAIL="B00008"; // 认证失败
}
