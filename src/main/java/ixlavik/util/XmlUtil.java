/*
 * Reads XML text into dom4j documents, applies XSL stylesheets, pulls child text and attribute
 * values out of nodes, and maps Java objects to and from XML through XStream. Every public method
 * is static and builds its own parser, transformer or XStream instance per call, so calls share no
 * state. Parsing, transform and XStream failures are caught and passed to SelfLogger. The method
 * then returns null, or an empty string for toXml. The nested timestamp converter is used only by
 * the toXml overload that takes a date format.
 */
package ixlavik.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.basic.DateConverter;
import com.thoughtworks.xstream.converters.extended.SqlTimestampConverter;

import ixlavik.loginfo.SelfLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Date;
import java.util.Hashtable;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.DocumentResult;
import org.dom4j.io.DocumentSource;
import org.dom4j.io.SAXReader;

public class XmlUtil {

	/**
	 * 嵌套类：存储XML格式时间字符串
	*/
	public class XmlSqlTimestampConverter extends SqlTimestampConverter {
		/**
		 * Pattern handed to DateUtil.date2String; the only constructor overwrites the default.
		 */
		String dateFormat = "";
		public XmlSqlTimestampConverter(String dateFormat)
		{
			this.dateFormat = dateFormat;
		}
		/**
		 * Only writing is overridden: the value is cast to Date (java.sql.Timestamp is a subclass)
		 * and formatted with dateFormat, while fromString is not overridden and stays the
		 * inherited one.
		 */
		public String  toString(Object obj)
		{
			String sReturn = "";
			Date dateCurrent = (Date) obj;
			sReturn = DateUtil.date2String(dateCurrent,dateFormat);
			return sReturn;
		}
	}

	/**
	 * 从URL地址或文件路径或字符串中读取xml文档
	 * 
	 * @param urlType
	 *            指定为"urltype"则sValue为URL地址;指定为"filepath"则sValue为文件路径;指定为"string"则sValue为字符串
	 * @param sValue
	 *            （结合urlType）则sValue为URL地址/文件路径/字符串
	 * @return 正常时为读取的xml文档；异常时为null
	 */
	public static Document getDocument(String urlType, String sValue) {
		// Stays null when reading or parsing fails, which is the only failure signal the caller
		// gets.
		Document doc = null;

		String sXmlString = "";
		// urlType is matched case-insensitively; a null urlType throws NullPointerException before
		// the try, and an unrecognized value leaves sXmlString empty, which is still handed to the
		// parser.
		if (urlType.equalsIgnoreCase("urltype")) {
			sXmlString = StringUtil.fromUrl(sValue);
		} else if (urlType.equalsIgnoreCase("filepath")) {
			sXmlString = StringUtil.fromFilePath(sValue);

		} else if (urlType.equalsIgnoreCase("string")) {
			sXmlString = sValue;
		}
		try {
			// 禁止解析外部实体
			SAXReader reader = new SAXReader();
			// setFeature can throw SAXException; the generic catch below handles it and doc stays
			// null.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Parsing from a StringReader means the input is already characters, so no byte
			// decoding happens.
			doc = reader.read(new StringReader(StringUtil.preXmlString(sXmlString)));
		} catch (DocumentException e) {
			SelfLogger.errorException(e, null, null, urlType, sValue);
		} catch (Exception e) {
			SelfLogger.errorException(e, null, null, urlType, sValue);
		}

		// Whenever parsing failed, the inputs are passed once more to SelfLogger.tempParam.
		if (null == doc) {
			SelfLogger.tempParam(urlType, sValue);
		}
		return doc;
	}

	/**
	 * xml按指定xsl转换xml，并返回Document
	 * 
	 * @param docSource
	 *            原xml
	 * @param xslType
	 *            xsl类型 filepath--文件路径 string--字符串
	 * @param xslValue
	 *            (结合xslType)则xslValue=xsl文件名/xsl内容
	 * @return 转换后的文档
	 */
	public static Document transferXml(Document docSource, String xslType,
			Object xslValue) {
		SelfLogger.inputParam(docSource, xslType, xslValue);
		TransformerFactory factory = null;
		InputStream inputStream = null;
		Transformer transformer = null;
		DocumentResult docResult = null;
		Document docReturn = null;
		String sValue = "";
		StreamSource styleSource = null;
		// 根据xslType判断xslValue类型，生成xsl的inputStream
		if (xslType.equalsIgnoreCase("filepath")) {
			// filepath is resolved through the class loader, so xslValue names a classpath
			// resource, not a file-system path; for either type xslValue must be a String, or the
			// cast throws ClassCastException outside the try.
			inputStream = StringUtil.class.getClassLoader()
					.getResourceAsStream((String) xslValue);
			styleSource = new StreamSource(inputStream);

		} else if (xslType.equalsIgnoreCase("string")) {
			sValue = (String) xslValue;
			// getBytes() uses the platform default charset, so non-ASCII stylesheet text depends
			// on that setting.
			inputStream = new ByteArrayInputStream(sValue.getBytes());
			styleSource = new StreamSource(inputStream);

		}

		try {
			// 取得转换器，生成Document
			if ((null != styleSource) && (null != docSource)) {
				factory = TransformerFactory.newInstance();
				transformer = factory.newTransformer(styleSource);
				docResult = new DocumentResult();
				// DocumentSource feeds the dom4j tree in and DocumentResult collects the output as
				// a new dom4j Document, so no text serialization happens in between.
				transformer.transform(new DocumentSource(docSource), docResult);
				docReturn = docResult.getDocument();
			}
		} catch (TransformerConfigurationException e) {
			SelfLogger.errorException(e, null, null, styleSource, docSource);
		} catch (TransformerException e) {
			SelfLogger.errorException(e, null, null, styleSource, docSource);
		} finally {
			try {
				// Closed in finally whether or not the transform succeeded; it is null when
				// getResourceAsStream finds no such resource.
				if (null != inputStream) inputStream.close();
			} catch (IOException e) {
				SelfLogger.errorException(e, null, null, xslType, xslValue);
			}
		}
		SelfLogger.outputParam(docReturn);
		return docReturn;
	}

	/**
	 * 返回node下指定childName节点的内容，如不存在，则返回“”
	 * 
	 * @return 返回节点内容，如不存在，则返回“”
	 */
	public static String getChildElementText(Element node, String childName) {
		String sReturn = "";
		Node child;
		if (null != node) {
			// childName is an XPath expression evaluated relative to node, so a path such as a/b
			// works; only the first match is read.
			child = node.selectSingleNode(childName);
			if (null != child) {
				sReturn = child.getText();
			}
		}
		return sReturn;
	}
	/**
	 * 返回node下指定childName节点的内容，如不存在，则返回“”
	 * 
	 * @return 返回节点内容，如不存在，则返回“”
	 */
	public static String getChildElementText(Node node, String childName) {
		String sReturn = "";
		Node child;
		if (null != node) {
			// Same lookup as the Element overload; which one runs is chosen by the argument's
			// static type.
			child = node.selectSingleNode(childName);
			if (null != child) {
				sReturn = child.getText();
			}
		}
		return sReturn;
	}

	/**
	 * 根据xml和JavaBean定义的ALIAS将xml转为Object<tag,Java_class>
	 */
	public static Object getObject(String xmlString,Hashtable<String,Class> hashClass) {
		SelfLogger.inputParam(xmlString);
		Object objReturn = null;
		try {
			XStream xstream = new XStream();
			// Annotations on the classes met during reading are processed, so aliases declared
			// there apply alongside the table.
			xstream.autodetectAnnotations(true);
			// 只允许hashClass中的类（及XStream默认允许的基本类型），拒绝xml中指定的其他类
			xstream.allowTypes(hashClass.values().toArray(new Class[0]));
			// 遍历hashClass
			for (String key:hashClass.keySet()) {
				// Each key becomes the element name for its class, e.g. key "user" with User.class
				// reads <user>...</user> as a User.
				xstream.alias(key, hashClass.get(key));
			}
			// Any failure, including a null table or a class outside the allowed types, is caught
			// below and the method returns null.
			objReturn = xstream.fromXML(xmlString);

		} catch (Exception e) {
			SelfLogger.errorException(e, null, null, xmlString);

		}
		SelfLogger.outputParam(objReturn);
		return objReturn;
	}

	/**
	 * JavaBean转为xml
	 */
	public static String toXml(Object object) {
		SelfLogger.inputParam(object);
		String xmlReturn = "";
		// A null object skips serialization and yields an empty string.
		if (object != null) {
			try {
				XStream xstream = new XStream();
				// The object's own package is aliased to an empty name, so classes of that package
				// are written without the package prefix.
				xstream.aliasPackage("", object.getClass().getPackage()
						.getName());
				xmlReturn = xstream.toXML(object);

			} catch (Exception e) {
				SelfLogger.errorException(e, null, null, object);

			}
		}
		SelfLogger.outputParam(xmlReturn);
		return xmlReturn;
	}
	
	
	/**
	 * JavaBean转为xml
	 */
	public static String toXml(Object object, String dateFormat) {
		SelfLogger.inputParam(object);
		String xmlReturn = "";
		if (object != null) {
			try {
				XStream xstream = new XStream();

				// Dates are written with dateFormat; the null second argument adds no extra
				// accepted patterns for parsing.
				xstream.registerConverter(new DateConverter(dateFormat, null));
				// The converter is a non-static inner class, so a throwaway XmlUtil instance is
				// needed as its enclosing object.
				xstream.registerConverter(new XmlUtil().new XmlSqlTimestampConverter(dateFormat));
				xstream.aliasPackage("", object.getClass().getPackage()
						.getName());
				xmlReturn = xstream.toXML(object);

			} catch (Exception e) {
				SelfLogger.errorException(e, null, null, object);

			}
		}
		SelfLogger.outputParam(xmlReturn);
		return xmlReturn;
	}
	

	/**
	 * 获取节点属性值
	 */
	public static String getElementAttrValue(Node node, String attrName) {
		String sReturn = "";
		// node must be an Element: another node type throws ClassCastException here, a null node
		// throws NullPointerException on the next line, and a missing attribute yields an empty
		// string.
		Element element = (Element) node;
		Attribute attr = element.attribute(attrName);
		if (attr != null) {
			sReturn = attr.getValue();
		}
		return sReturn;
	}
	

}
