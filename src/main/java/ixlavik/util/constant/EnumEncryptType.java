package ixlavik.util.constant;

/**
 * 请求参数是否加密
 */
public enum EnumEncryptType {

	/**
	 * 未加密
	 */
	None,
	
	/**
	 * 自有加密
	 */
	Self,
	
	/**
	 * md5加密
	 */
	MD5;
	
}
