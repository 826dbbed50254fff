/*
 * Converts byte arrays to upper-case hex text and back, two digits per byte, with IntegerUtil
 * handling each value.
 */
package ixlavik.util;

public class ByteUtil {
	/**
	 * 功能描述 byte数组转十六进制String，每个字节两位，大写
	 * 
	 * @param b
	 * @return
	 */
	public static String convertBytes2HexString(byte[] b) {
		StringBuffer sbReturn = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// Masking maps negative bytes into 0..255, so (byte)0xAB gives "AB"; a lone digit such
			// as "1" gets a leading zero.
			String sTemp = IntegerUtil.toHexString(b[i] & 0xFF);
			if (sTemp.length() == 1) {
				sbReturn.append("0");
			}
			sbReturn.append(sTemp);
		}
		return sbReturn.toString();
	}

	/**
	 * 功能描述 十六进制String转byte数组，大小写均可
	 * 
	 * @param s
	 * @return
	 */
	public static byte[] convertHexString2Bytes(String s) {
		// Integer division ignores a trailing odd digit, so "ABC" yields one byte.
		byte[] bReturn = new byte[s.length() / 2];
		for (int i = 0; i < bReturn.length; i++) {
			bReturn[i] = (byte) IntegerUtil.fromHexString(s.substring(i * 2, i * 2 + 2));
		}
		return bReturn;
	}
}
