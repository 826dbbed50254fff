/*
 * Round-trips serializable objects through hex text. The hex is upper case and lower case reads
 * back too; a non-serializable object gives empty text and a cut-off stream gives null.
 */
package ixlavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

public class SerializableUtilTest {

	@Test
	public void objectsToHexAndBack() {
		assertEquals("北京", SerializableUtil.getObjectByHexString(SerializableUtil.getHexString("北京")));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("a", 1);
		map.put("b", "two");
		String hex = SerializableUtil.getHexString(map);
		assertEquals(hex.toUpperCase(), hex);
		assertEquals(map, SerializableUtil.getObjectByHexString(hex.toLowerCase()));
		assertEquals("", SerializableUtil.getHexString(new Object()));
		assertNull(SerializableUtil.getObjectByHexString("ACED"));
	}
}
