/*
 * Checks how a parameter's value is tested against its pattern: the pattern must match from the
 * start of the value's text but may leave trailing text, and an empty value or a null pattern
 * always passes.
 */
package ixlavik.util.entities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ParameterEntityTest {

	@Test
	public void valueAgainstItsRegularExpression() {
		assertTrue(new ParameterEntity("phone", "String", "=", "13800138000", "query", "1[0-9]{10}").isValueMatcher());
		// The trailing "x" is left over yet still passes, so the match is anchored only at the
		// start.
		assertTrue(new ParameterEntity("phone", "String", "=", "13800138000x", "query", "1[0-9]{10}").isValueMatcher());
		assertFalse(new ParameterEntity("phone", "String", "=", "2380013800", "query", "1[0-9]{10}").isValueMatcher());
		assertTrue(new ParameterEntity("phone", "String", "=", "", "query", "1[0-9]{10}").isValueMatcher());
		assertTrue(new ParameterEntity("phone", "String", "=", "abc", "query", null).isValueMatcher());
		assertTrue(new ParameterEntity("qty", "Integer", ">", 42, "query", "[0-9]+$").isValueMatcher());
		// "-42" fails although "42" alone would match, because matching begins at the leading
		// minus sign.
		assertFalse(new ParameterEntity("qty", "Integer", ">", -42, "query", "[0-9]+$").isValueMatcher());
	}
}
