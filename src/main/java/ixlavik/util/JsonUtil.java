/*
 * Converts between JSON text, XML text and Jackson trees, and reads and edits trees by
 * slash-separated paths. toXml and fromXml remove or add a root element named ObjectNode, so the
 * fields of a JSON object map to a run of sibling XML elements and back. All path lookups go
 * through the private recursive selectNodes, which selectSingleNodes, getNodeText and both addNode
 * overloads build on. getJsonString with an ignore list serializes the bean, parses the text back
 * into a tree and prunes it with the recursive removeNode. Parse and serialization failures are
 * logged through SelfLogger and come back as an empty string or null instead of an exception.
 */
package ixlavik.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import ixlavik.loginfo.SelfLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("rawtypes")
public class JsonUtil {
	
	/**
	 * Kinds of scalar field values that removeNode strips; a caller may combine several in one
	 * list.
	 */
	public static enum EnumIgnoreNodeType{
		NULL,				//节点值为空时忽略该节点
		EmptyString, 	//节点值为空字符时忽略该节点
		Zero,				//节点值为0时忽略该几点
		MinusOne,		//节点值为-1时忽略该节点
	}
	
	/**
	 * XmlMapper wraps the written tree in an ObjectNode root element, and the opening and closing
	 * tags are cut off, so {"a":1} comes back as <a>1</a>. Invalid JSON is logged and leaves the
	 * result "".
	 */
	public static String toXml(String jsonString) {
		
		String sReturn = "";
		
		XmlMapper xmlMapper = new XmlMapper();
    ObjectMapper objMapper = new ObjectMapper();
    
		try {
			
			JsonNode node = objMapper.readTree(jsonString); 
			
			sReturn = xmlMapper.writeValueAsString(node);
			
			if (sReturn.startsWith("<ObjectNode xmlns=\"\">")) {
				
				sReturn = sReturn.replaceAll("<ObjectNode xmlns=\"\">", "");
				
			}
			
			if (sReturn.endsWith("</ObjectNode>")) {
				
				sReturn = sReturn.replaceAll("</ObjectNode>", "");
				
			}
			
		} catch (Exception e) {
			SelfLogger.errorException(e, null, null);
		}
		
		return sReturn;
		
	}
	
	/**
	 * Mirror of toXml: the input may be a run of sibling elements with no single root, and each
	 * becomes a field of the returned JSON object. A null or unparsable input is logged and yields
	 * "".
	 */
	public static String fromXml(String xmlString) {
		
		String sReturn = "";
		
		XmlMapper xmlMapper = new XmlMapper();
    ObjectMapper objMapper = new ObjectMapper();
    
		try {
			
			// The declaration has to go because the wrapper below would otherwise put it inside an
			// element, which is not well-formed XML; everything up to and including "?>" is
			// dropped.
			if (xmlString.startsWith("<?xml")) {
				
				int nIndex = xmlString.indexOf("?>");
				
				xmlString = xmlString.substring(nIndex + 2);
				
			}
			
			// Wrapping gives several top-level elements one root, e.g. <a>1</a><b>2</b> parses as
			// an object with fields a and b.
			xmlString = "<ObjectNode>" + xmlString + "</ObjectNode>";
			
			JsonNode node = xmlMapper.readTree(xmlString);
			
			sReturn = node.toString();
			
		} catch (Exception e) {
			SelfLogger.errorException(e, null, null);
		}
		
		return sReturn;
		
	}
	
	/*
	 * 以下为获取，添加节点，节点值的相关方法
	 */
	
	/**
	 * 通过JsonPath获取Json格式对象集合
	 * 
	 * @param node 传递的json执行节点
	 * @param jsonPath 查找节点路径
	 * @return 返回
	 */
	public static List<JsonNode> selectNodes(JsonNode node, String jsonPath) {
		
		// Stays null for a null node. Otherwise the path is split on "/" and handed to the
		// recursive overload; the empty path "" splits into one empty segment, which selects the
		// node itself.
		List<JsonNode> listReturn = null;
		
		if (node != null) {
			
			String[] paths = jsonPath.split("/");
	
			ArrayList<String> arrPath = new ArrayList<String>();
			
			for (int i = 0; i < paths.length; i++) {
				
				arrPath.add(paths[i]);
				
			}
			
			listReturn = selectNodes(node, arrPath);
			
		}

		return listReturn;
		
	}
	
	/**
	 * 将Json格式字符串解析成Json对象
	 * 
	 * @param jsonString json格式字符串
	 * @return JsonNode
	 * 
	 */
	public static JsonNode loadJsonNode(String jsonString) {
		
		// Returns null when the text is not valid JSON; the input is logged with the exception.
		JsonNode nodeReturn = null;
    ObjectMapper objMapper = new ObjectMapper();
    
		try {

			nodeReturn = objMapper.readTree(jsonString);
			
		} catch (Exception e) {
			SelfLogger.errorException(e, null, null, jsonString);
		}
		
		return nodeReturn;
		
	}
	
	/*
	 * 以下为获取，添加节点，节点值的相关方法
	 */

	private static List<JsonNode> selectNodes(JsonNode node, ArrayList<String> arrPath) {
		
		// Consumes one path segment per object level, while arrays consume none and fan out to
		// each element. Example: path a/b on {"a":[{"b":1},{"b":2}]} takes field a, then the array
		// passes segment b to each element, giving [1, 2]. No match returns null, never an empty
		// list.
		List<JsonNode> listReturn = new ArrayList<JsonNode>();
		
		if (node != null) {
			
			if (arrPath.size() > 1) {
				
				JsonNodeType nodeType = node.getNodeType();

				if (nodeType == JsonNodeType.ARRAY) {
					
					Iterator<JsonNode> nodeList = node.iterator();
					
					while (nodeList.hasNext()) {
						
						JsonNode nodeChild = nodeList.next();
						
						// Each element needs its own copy because the object branch below removes
						// the first segment from the list it receives; sharing one list would
						// leave later elements with a shortened path.
						ArrayList arrTemp = (ArrayList) arrPath.clone();
						
						List<JsonNode> listNode = selectNodes(nodeChild, arrTemp);
						
						for (int i = 0; listNode != null && i < listNode.size(); i++) {
							listReturn.add(listNode.get(i));
						}
						
					}
					
				} else if (nodeType == JsonNodeType.NULL) {
					
				} else {

					// Note that arrPath is mutated in place, so the caller's list shrinks by one
					// segment.
					JsonNode nodeReturn = node.get(arrPath.get(0));
					
					arrPath.remove(0);
					
					if (nodeReturn != null) {
						
						List<JsonNode> listNode = selectNodes(nodeReturn, arrPath);
						
						for (int i = 0; listNode != null && i < listNode.size(); i++) {
							listReturn.add(listNode.get(i));
						}
						
					}
					
				}
				
			} else if (arrPath.size() == 1
					&& arrPath.get(0) != null
					&& arrPath.get(0).equals("") == false) {
				
				// Last segment: on an array it is read from every element and elements without
				// that field are skipped, so [{"x":1},{}] with segment x yields just [1].
				listReturn = new ArrayList<JsonNode>();
				
				if (node.isArray()) {
					
					Iterator<JsonNode> nodeList = node.iterator();

					while (nodeList.hasNext()) {
						
						JsonNode nodeChild = nodeList.next();
						JsonNode nodeReturn = nodeChild.get(arrPath.get(0));
						
						if (nodeReturn != null) {
							
							listReturn.add(nodeReturn);
							
						}
						
					}
					
				} else {
					
					JsonNode nodeReturn = node.get(arrPath.get(0));
					
					if (nodeReturn != null) {
						
						listReturn.add(nodeReturn);
						
					}

				}
				
			} else if (arrPath.size() == 0
					|| arrPath.size() == 1) {
				
				// Reached with no segments, or with one that is null or "", meaning the current
				// node itself is the match.
				listReturn = new ArrayList<JsonNode>();
				
				JsonNode nodeReturn = node;
				
				if (nodeReturn != null) {
					
					listReturn.add(nodeReturn);
					
				}
				
			}
		}
		
		// Callers test for null, not for an empty list, when nothing matched.
		if (listReturn.size() == 0) {
			
			listReturn = null;
			
		}
		
		return listReturn;
		
	}
	
	/**
	 * Takes the first node in document order from selectNodes, or null when the node is null or
	 * nothing matched.
	 */
	public static JsonNode selectSingleNodes(JsonNode node, String jsonPath) {
		
		JsonNode nodeReturn = null;
		
		if (node != null) {
			
			List<JsonNode> listReturn = selectNodes(node, jsonPath);
			
			if (listReturn != null
					&& listReturn.size() > 0) {
				
				nodeReturn = listReturn.get(0);

			}
			
		}

		return nodeReturn;
		
	}

	/**
	 * Returns "" both when the path matches nothing and when the match has an empty text value.
	 */
	public static String getNodeText(JsonNode node, String jsonPath) {
		
		String sReturn = "";
		
		JsonNode nodeReturn = selectSingleNodes(node, jsonPath);
		
		if (nodeReturn != null) {
			
			sReturn = nodeReturn.asText();
			
		}
		
		return sReturn;
		
	}
	
	/**
	 * Adds or replaces the field nodeName on every object matched by jsonParentPath. Matched
	 * arrays and values are left unchanged, and a path that matches nothing changes nothing. A
	 * null nodeString is stored as "".
	 */
	public static void addNode(JsonNode jsonNode, String jsonParentPath, String nodeName, String nodeString) {
		
		if (nodeString == null) {
			
			nodeString = "";
			
		}
		
		List<JsonNode> nodelist = JsonUtil.selectNodes(jsonNode, jsonParentPath);
		
		for (int i = 0; nodelist != null && i < nodelist.size(); i++) {
			
			if (nodelist.get(i).isObject()) {
				
		    ObjectNode objNode = (ObjectNode) nodelist.get(i);
		    
		    // 当nodeString含有{或[时，认为是对象
		    if (nodeString.indexOf("{") > -1
		    		|| nodeString.indexOf("[") > -1) {
		    	
		    	// When the text does not parse, loadJsonNode logs and returns null, so e.g. "a{b"
		    	// is stored as the plain string "a{b", while "[1,2]" is stored as a real array.
		    	JsonNode node = loadJsonNode(nodeString);
		    	
		    	if (node != null
		    			&& node.isNull() == false) {
		    		
		    		objNode.put(nodeName, node);
		    		
		    	} else {
		    		
		    		objNode.put(nodeName, nodeString);
		    		
		    	}
		    	
		    } else {
		    	
		    	objNode.put(nodeName, nodeString);
		    	
		    }
		    
			}
		}
		
	}
	
	/**
	 * Same matching rules as the string overload, but the given node is stored as is, without
	 * parsing or null replacement.
	 */
	public static void addNode(JsonNode jsonNode, String jsonParentPath, String nodeName, JsonNode node) {

		List<JsonNode> nodelist = JsonUtil.selectNodes(jsonNode, jsonParentPath);
		
		for (int i = 0; nodelist != null && i < nodelist.size(); i++) {
			
			if (nodelist.get(i).isObject()) {
				
		    ObjectNode objNode = (ObjectNode) nodelist.get(i);
		    
		    objNode.put(nodeName, node);

			}
			
		}
		
	}
	
	/**
	 * 将Json格式转换成JavaBean
	 * 
	 * @param c javaBean对象
	 * @param jsonString json字符串
	 * @return 解析成对象之后
	 */
	public static Object getJavaBean(Class c, String jsonString) {
		
		// Each call builds its own mapper, so the settings below affect only this conversion; on
		// failure the class and input are logged and null is returned.
		Object objReturn = null;
		
		try {
			
			ObjectMapper objectMapper = new ObjectMapper();
			
			// Binds JSON fields to the bean's fields directly, even private ones without setters.
			objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
			// JSON fields the class has no property for are skipped instead of failing the whole
			// read.
			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			
			objReturn = objectMapper.readValue(jsonString, c);
			
		} catch (Exception e) {
			SelfLogger.errorException(e, null, null, c, jsonString);
		}
		
		return objReturn;
		
	}
	
	/**
	 * 将javaBean 集合转换成Json格式
	 * 
	 * @param objSource javaBean对象
	 * @return json格式字符串
	 */
	public static String getJsonString(Object objSource) {
	  
		// Stays null when serialization fails.
		String sReturn = null;
		
		ObjectMapper objectMapper = new ObjectMapper();
		
		try {
			
			sReturn = objectMapper.writeValueAsString(objSource);
			
		} catch (Exception e) {
			SelfLogger.errorException(e, null, null, objSource);
		}

		return sReturn;
		
	}
	
	/**
	 * nodeString must not be null: unlike addNode it is not replaced by "", and the indexOf call
	 * below would throw. Text containing { or [ is parsed and stored as a tree when it parses to a
	 * non-null value.
	 */
	public static JsonNode createNode(String nodeName, String nodeString) {
		
		ObjectMapper objMapper = new ObjectMapper();
		
		ObjectNode nodeReturn = objMapper.createObjectNode();
    
	    // 当nodeString含有{或[时，认为是对象
	    if (nodeString.indexOf("{") > -1
	    		|| nodeString.indexOf("[") > -1) {
	    	
	    	JsonNode node = loadJsonNode(nodeString);
	    	
	    	if (node != null
	    			&& node.isNull() == false) {
	    		
	    		nodeReturn.put(nodeName, node);
	    		
	    	} else {
	    		
	    		nodeReturn.put(nodeName, nodeString);
	    		
	    	}
	    	
	    } else {
	    	
	    	nodeReturn.put(nodeName, nodeString);
	    	
	    }
		
		return nodeReturn;
		
	}
	
	/**
	 * Wraps nodeValue as the single field nodeName of a fresh object.
	 */
	public static JsonNode createNode(String nodeName, JsonNode nodeValue) {
		
		ObjectMapper objMapper = new ObjectMapper();
		
		ObjectNode nodeReturn = objMapper.createObjectNode();
    
    nodeReturn.put(nodeName, nodeValue);
    
    return nodeReturn;
    
	}
	
	/**
	 * 将javaBean转换成Json格式，并按listIgnore忽略相应节点
	 * 
	 * @param objSource javaBean对象
	 * @param listIgnore 需要忽略的节点类型
	 * @return json格式字符串
	 */
	public static String getJsonString(Object objSource, List<EnumIgnoreNodeType> listIgnore) {
	  
		// A failure at any step, including a null tree from loadJsonNode, lands in the catch and
		// leaves the result null.
		String sReturn = null;
		
		try {
			
			String jsonString = getJsonString(objSource);
			
			JsonNode nodeSource = loadJsonNode(jsonString);
			
			// Prunes the tree in place before it is turned back into text.
			JsonUtil.removeNode(nodeSource, listIgnore);
			
			sReturn = nodeSource.toString();
			
		} catch (Exception e) {
			SelfLogger.errorException(e, null, null);
		}

		return sReturn;
		
	}

	/**
	 * 递归删除满足listIgnore条件的节点
	 * 
	 * @param node 当前节点
	 * @param listIgnore 需要忽略的节点类型
	 */
	private static void removeNode(JsonNode node, List<EnumIgnoreNodeType> listIgnore) {

		// 数组(如javaBean集合)没有字段名，对其每个元素递归
		for (int i = 0; node.isArray() && i < node.size(); i++) {
			// An array has no field names, so its elements are handled here and the field loop
			// below does nothing for it.
			removeNode(node.get(i), listIgnore);
		}
		// 首先获取当前节点所有子节点
		Iterator<String> nodeNameList = node.fieldNames();
		// 需要过滤的节点名称
		List<String> listRemove = new ArrayList<String>();

		// Names are collected first and removed only after the loop, so the object is not changed
		// while its field names are being iterated.
		while (nodeNameList.hasNext()) {
			
			String fieldNameChild = nodeNameList.next();
			JsonNode nodeChild = node.get(fieldNameChild);
			
			// 对不同类型的节点需要分别处理
			
			JsonNodeType nodeType = nodeChild.getNodeType();
			
			// 对BOOLEAN、NULL、BINARY直接做判断
			if (nodeType == JsonNodeType.BOOLEAN
					|| nodeType == JsonNodeType.NULL
					|| nodeType == JsonNodeType.BINARY) {
				
				// For these types only the NULL rule can apply, so a false boolean is never
				// removed.
				for (int i = 0; i < listIgnore.size(); i++) {
					
					EnumIgnoreNodeType enumType = listIgnore.get(i);
					
					if (enumType == EnumIgnoreNodeType.NULL
							&& nodeChild.isNull()) {
						
						listRemove.add(fieldNameChild);
						
						break;
						
					}
					
				}
				
			} else if (nodeType == JsonNodeType.ARRAY) {
				
				// 如果为数组，循环遍历该数组的所以对象，在对每个对象进行递归
				
				Iterator<JsonNode> nodeArrayChildList = nodeChild.iterator();
				
				while (nodeArrayChildList.hasNext()) {
					
					JsonNode nodeArrayChild = nodeArrayChildList.next();
					
					removeNode(nodeArrayChild, listIgnore);
					
				}
				
			} else if (nodeType == JsonNodeType.OBJECT) {
				
				removeNode(nodeChild, listIgnore);
				
			} else if (nodeType == JsonNodeType.NUMBER
					|| nodeType == JsonNodeType.STRING) {
				
				// Matching is on the text form, so the string "0" counts as zero like the number
				// 0, while 0.0 gives "0.0" and is kept. Example: {"a":0,"b":"","c":{"d":-1}} with
				// Zero and MinusOne removes a and c.d and keeps b and an object c.
				String sValue = nodeChild.asText();
				
				for (int i = 0; i < listIgnore.size(); i++) {
					
					EnumIgnoreNodeType enumType = listIgnore.get(i);
					
					if (enumType == EnumIgnoreNodeType.NULL
							&& nodeChild.isNull()) {
						listRemove.add(fieldNameChild);
						
						break;
					} else if (enumType == EnumIgnoreNodeType.MinusOne
							&& sValue.equalsIgnoreCase("-1")) {
						listRemove.add(fieldNameChild);
						
						break;
					} else if (enumType == EnumIgnoreNodeType.Zero
							&& sValue.equalsIgnoreCase("0")) {
						listRemove.add(fieldNameChild);
						
						break;
					} else if (enumType == EnumIgnoreNodeType.EmptyString
							&& sValue.equals("")) {
						listRemove.add(fieldNameChild);
						
						break;
					}
					
				}
				
			}
			
		}

		// 进行所有不满足条件节点的删出
		if (node.isObject()) {
			
			// Only objects have named fields to drop; nested objects emptied by this leave {}
			// behind.
			ObjectNode objNode = (ObjectNode) node;
			
			for (int i = 0; i < listRemove.size(); i++) {

				objNode.remove(listRemove.get(i));
				
			}
			
		}
		
	}
	
}
