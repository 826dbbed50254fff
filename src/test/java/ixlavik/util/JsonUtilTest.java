/*
 * Checks JsonUtil on Jackson trees: slash paths that fan out through arrays and adding and
 * creating nodes from JSON or plain text. It also covers binding JSON to a bean, writing JSON with
 * rules that drop null, empty, zero or -1 members, and converting to and from XML.
 */
package ixlavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ixlavik.util.JsonUtil.EnumIgnoreNodeType;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

public class JsonUtilTest {
	/**
	 * Arrays sit at two depths, so one path can collect several matches.
	 */
	private static final String ORDER = "{\"id\":1,\"customer\":{\"name\":\"Li\"},"
			+ "\"lines\":[{\"sku\":\"a\",\"tags\":[{\"t\":\"x\"},{\"t\":\"y\"}]},{\"sku\":\"b\",\"tags\":[{\"t\":\"z\"}]}]}";

	/**
	 * The fields are private and have no accessors, yet binding still fills them and ignores the
	 * unknown member.
	 */
	public static class Bean {
		private String name;
		private int count;
		private Integer code;
		private String note;
		private boolean flag;
		private Bean child;
	}

	@Test
	public void selectNodesThroughObjectsAndArrays() {
		JsonNode order = JsonUtil.loadJsonNode(ORDER);
		assertEquals("Li", JsonUtil.getNodeText(order, "customer/name"));
		// A path through an array gathers matches from every element in order, across nested
		// arrays too.
		assertEquals("[\"a\", \"b\"]", JsonUtil.selectNodes(order, "lines/sku").toString());
		assertEquals("[\"x\", \"y\", \"z\"]", JsonUtil.selectNodes(order, "lines/tags/t").toString());
		// An empty path returns the root. A missing path gives null here but empty text from
		// getNodeText.
		assertEquals(order, JsonUtil.selectSingleNodes(order, ""));
		assertNull(JsonUtil.selectNodes(order, "customer/age"));
		assertEquals("", JsonUtil.getNodeText(order, "missing"));
		assertNull(JsonUtil.loadJsonNode("{bad"));
	}

	@Test
	public void addAndCreateNodes() {
		JsonNode order = JsonUtil.loadJsonNode(ORDER);
		// Adding under an array path has no effect. Text that parses as JSON is added as a node
		// and other text as a string, an empty path adds to the root, and a missing parent is
		// ignored.
		JsonUtil.addNode(order, "lines", "qty", "2");
		JsonUtil.addNode(order, "customer", "address", "{\"city\":\"Xi'an\"}");
		JsonUtil.addNode(order, "customer", "remark", "[not json");
		JsonUtil.addNode(order, "", "total", JsonUtil.loadJsonNode("9"));
		JsonUtil.addNode(order, "customer/none", "x", "1");
		JsonUtil.addNode(order, "customer/none", "x", JsonUtil.loadJsonNode("1"));
		assertNull(JsonUtil.selectNodes(order, "lines/qty"));
		assertEquals("Xi'an", JsonUtil.getNodeText(order, "customer/address/city"));
		assertEquals("[not json", JsonUtil.getNodeText(order, "customer/remark"));
		assertEquals(9, order.get("total").asInt());

		assertEquals("{\"a\":[1,2]}", JsonUtil.createNode("a", "[1,2]").toString());
		// createNode follows the same rule: invalid JSON text is kept as a string.
		assertEquals("{\"a\":\"{x\"}", JsonUtil.createNode("a", "{x").toString());
		assertEquals("{\"a\":{\"b\":1}}", JsonUtil.createNode("a", JsonUtil.loadJsonNode("{\"b\":1}")).toString());
	}

	@Test
	public void beansToJsonWithIgnoreRules() {
		Bean bean = (Bean) JsonUtil.getJavaBean(Bean.class, "{\"name\":\"\",\"count\":0,\"code\":-1,\"unknown\":3,"
				+ "\"flag\":false,\"child\":{\"name\":\"c\",\"count\":2}}");
		assertEquals("", bean.name);
		assertEquals(Integer.valueOf(-1), bean.code);
		assertEquals(2, bean.child.count);
		assertNull(JsonUtil.getJavaBean(Bean.class, "[1]"));

		Object source = JsonUtil.loadJsonNode("{\"name\":\"\",\"count\":0,\"code\":-1,\"note\":null,\"flag\":false,"
				+ "\"child\":{\"name\":\"c\",\"count\":0,\"note\":null},\"list\":[{\"count\":0,\"k\":1}]}");
		// NULL and EmptyString drop null and empty-string members at every depth but keep 0, -1
		// and false.
		assertEquals("{\"count\":0,\"code\":-1,\"flag\":false,\"child\":{\"name\":\"c\",\"count\":0},\"list\":[{\"count\":0,\"k\":1}]}",
				JsonUtil.getJsonString(source, Arrays.asList(EnumIgnoreNodeType.NULL, EnumIgnoreNodeType.EmptyString)));
		List<EnumIgnoreNodeType> numbers = Arrays.asList(EnumIgnoreNodeType.Zero, EnumIgnoreNodeType.MinusOne);
		// Zero and MinusOne drop numeric 0 and -1, inside array elements too, but not false.
		assertEquals("{\"name\":\"\",\"note\":null,\"flag\":false,\"child\":{\"name\":\"c\",\"note\":null},\"list\":[{\"k\":1}]}",
				JsonUtil.getJsonString(source, numbers));
		assertEquals("{\"a\":1}", JsonUtil.getJsonString(JsonUtil.createNode("a", JsonUtil.loadJsonNode("1"))));
	}

	@Test
	public void jsonToXmlAndBack() {
		String xml = JsonUtil.toXml("{\"a\":1,\"b\":{\"c\":\"x\"}}");
		// Objects become nested elements with no root or declaration. Going back, values come out
		// as strings and a declaration is skipped.
		assertEquals("<a>1</a><b><c>x</c></b>", xml);
		assertEquals("{\"a\":\"1\",\"b\":{\"c\":\"x\"}}", JsonUtil.fromXml(xml));
		assertEquals("{\"a\":\"1\"}", JsonUtil.fromXml("<?xml version=\"1.0\"?><a>1</a>"));
		assertEquals("", JsonUtil.toXml("{bad"));
		assertEquals("", JsonUtil.fromXml(null));
	}
}
