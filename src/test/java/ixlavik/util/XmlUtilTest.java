/*
 * Exercises the XML helper: parsing documents from inline text or a file path, reading child text
 * and attributes, XSLT transformation with a resource or inline stylesheet, and converting objects
 * to XML and back. The source-kind argument is accepted in mixed case ("FilePath", "filepath").
 * Missing children and attributes give an empty string, while unparseable input, a missing file, a
 * bad stylesheet or an unknown source kind give null rather than an exception.
 */
package ixlavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.dom4j.Document;
import org.dom4j.Node;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Has private fields and no accessors, so the object/XML conversion must read and write fields
	 * directly; the outer test can reach them because the class is nested.
	 */
	public static class Trip {
		private String city;
		private Date start;
		private Timestamp stamp;
	}

	@Test
	public void documentsFromTextAndFile() throws Exception {
		// A leading byte-order mark and a newline before the root element must not stop parsing.
		Document doc = XmlUtil.getDocument("string", "\uFEFF\n<city name=\"Xi'an\"><code>029</code><area/></city>");
		assertEquals("029", XmlUtil.getChildElementText(doc.getRootElement(), "code"));
		assertEquals("", XmlUtil.getChildElementText(doc.getRootElement(), "missing"));
		Node node = doc.selectSingleNode("/city");
		assertEquals("029", XmlUtil.getChildElementText(node, "code"));
		assertEquals("Xi'an", XmlUtil.getElementAttrValue(node, "name"));
		assertEquals("", XmlUtil.getElementAttrValue(node, "none"));

		File file = folder.newFile("city.xml");
		// The file is written as UTF-8 with a matching declaration, so the non-ASCII attribute
		// must come back unchanged.
		FileUtil.writeFile(true, file.getPath(), "UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><city name=\"北京\"/>");
		assertEquals("北京", XmlUtil.getElementAttrValue(XmlUtil.getDocument("FilePath", file.getPath()).getRootElement(), "name"));
		assertNull(XmlUtil.getDocument("filepath", folder.getRoot() + "/none.xml"));
		// An unclosed element yields null instead of a partial document.
		assertNull(XmlUtil.getDocument("string", "<a>"));
	}

	@Test
	public void transformsWithClasspathOrTextStylesheet() {
		Document doc = XmlUtil.getDocument("string", "<city name=\"xian\"/>");
		// upper.xsl is found by bare name and must turn the name attribute "xian" into root text
		// "XIAN".
		assertEquals("XIAN", XmlUtil.transferXml(doc, "filepath", "upper.xsl").getRootElement().getText());
		String xsl = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:template match=\"/city\"><n><xsl:value-of select=\"@name\"/></n></xsl:template></xsl:stylesheet>";
		assertEquals("<n>xian</n>", XmlUtil.transferXml(doc, "string", xsl).getRootElement().asXML());
		assertNull(XmlUtil.transferXml(doc, "string", "<not-xsl/>"));
		// Any source kind other than the two tested ones yields null, even with a valid
		// stylesheet.
		assertNull(XmlUtil.transferXml(doc, "other", xsl));
	}

	@Test
	public void objectsToXmlAndBack() throws Exception {
		Trip trip = new Trip();
		trip.city = "Lhasa";
		trip.start = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2000-01-02 03:04");
		trip.stamp = new Timestamp(trip.start.getTime());
		// The given pattern applies to both the Date and the Timestamp field, and a nested class
		// is named Outer_-Inner, with two-space indentation between elements.
		String xml = XmlUtil.toXml(trip, "yyyy/MM/dd HH:mm");
		assertEquals("<XmlUtilTest_-Trip>\n  <city>Lhasa</city>\n  <start>2000/01/02 03:04</start>\n"
				+ "  <stamp>2000/01/02 03:04</stamp>\n</XmlUtilTest_-Trip>", xml);

		Hashtable<String, Class> aliases = new Hashtable<String, Class>();
		aliases.put("trip", Trip.class);
		// The alias table maps the element name "trip" to the class, so the default output is
		// renamed to match before being read back.
		Trip back = (Trip) XmlUtil.getObject(XmlUtil.toXml(trip).replace("XmlUtilTest_-Trip", "trip"), aliases);
		assertEquals("Lhasa", back.city);
		assertEquals(trip.start, back.start);
		assertEquals(trip.stamp, back.stamp);
		assertNull(XmlUtil.getObject("<unknown/>", aliases));
		// Without aliases, even the fully qualified element name gives null.
		assertNull(XmlUtil.getObject("<ixlavik.util.XmlUtilTest_-Trip/>", new Hashtable<String, Class>()));
		assertEquals("", XmlUtil.toXml(null));
	}
}
