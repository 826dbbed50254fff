package ixlavik.util;

public class FloatUtil {
	/**
	 * 浮点数精度计算
	 * 
	 * @param fSource
	 *            源数字
	 * @param nPrecision
	 *            精度，小数点后几位
	 * @return
	 */
	public static float precisionNumber(float fSource, int nPrecision) {
		float fReturn = fSource;
		int nTemp = 1;
		for (int i = 0; i < nPrecision; i++)
			nTemp *= 10;

		// Scales, rounds half up, and scales back, e.g. 1.2345 with precision 2 gives 123/100 =
		// 1.23. A large precision overflows the int.
		fReturn = (float) Math.round(fReturn * nTemp) / nTemp;
		return fReturn;
	}

}
