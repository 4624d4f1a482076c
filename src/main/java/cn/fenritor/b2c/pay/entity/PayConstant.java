/*
 * Holds the payment mode and the list of payment option codes that the adapters compare against.
 */
package cn.fenritor.b2c.pay.entity;

public class PayConstant {
	
	/**
	 * 支付方式
	 */
	public static String payMode = "00";
	
	public static String[] payListArr = {"1006398","10063902","1006320","1006305","1006306"};
}
