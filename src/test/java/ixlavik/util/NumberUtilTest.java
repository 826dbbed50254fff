/*
 * Checks float rounding to a number of places, and hex text parsing and printing, with FloatUtil
 * and IntegerUtil.
 */
package ixlavik.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

	@Test
	public void roundingToAPrecision() {
		assertEquals(1.23f, FloatUtil.precisionNumber(1.2345f, 2), 0f);
		assertEquals(1.235f, FloatUtil.precisionNumber(1.2345f, 3), 0.00001f);
		assertEquals(2f, FloatUtil.precisionNumber(1.5f, 0), 0f);
	}

	@Test
	public void hexTextWithAndWithoutPrefix() {
		assertEquals(255, IntegerUtil.fromHexString("0xFF"));
		assertEquals(255, IntegerUtil.fromHexString("ff"));
		assertEquals(0x1234567890L, IntegerUtil.convertHexString2Long("0x1234567890"));
		assertEquals("FF", IntegerUtil.toHexString(255));
		assertEquals("1234567890", IntegerUtil.toHexString(0x1234567890L));
	}

	@Test(expected = NumberFormatException.class)
	public void onlyLowerCasePrefixIsStripped() {
		// Only a lower-case 0x prefix is removed, so the X here makes the text invalid.
		IntegerUtil.fromHexString("0XFF");
	}
}
