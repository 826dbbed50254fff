/*
 * Checks that the interface lookup matches names ignoring case and counts interfaces inherited
 * through superclasses; Sub gets them only from ArrayList.
 */
package ixlavik.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class Interface2ClassUtilTest {
	static class Sub extends ArrayList<String> {
	}

	@Test
	public void interfacesOfTheClassAndItsSuperclasses() {
		assertTrue(Interface2ClassUtil.isRealizeInterface(ArrayList.class, "java.util.List"));
		assertTrue(Interface2ClassUtil.isRealizeInterface(Sub.class, "JAVA.UTIL.RANDOMACCESS"));
		assertFalse(Interface2ClassUtil.isRealizeInterface(Sub.class, "java.util.Map"));
	}
}
