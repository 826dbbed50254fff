/*
 * Exercises four library classes on fixed inline input and prints each result. JSON is turned into
 * XML and searched by a slash path, and a distance in metres and a grid cell count are computed. A
 * getter-only bean is read into a map, and a list is serialized to hex text and read back.
 */
import ixlavik.util.GeographyUtil;
import ixlavik.util.JavaBeanUtil;
import ixlavik.util.JsonUtil;
import ixlavik.util.SerializableUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A short tour of the library: each line calls one job on this example's own input and prints what
 * it returns.
 */
public class Example {
	public static class City {
		private String name = "Beijing";
		private int population = 21540000;

		public String getName() {
			return name;
		}

		public int getPopulation() {
			return population;
		}
	}

	public static void main(String[] args) {
		String json = "{\"city\":\"Beijing\",\"districts\":[{\"name\":\"Dongcheng\"},{\"name\":\"Xicheng\"}]}";
		System.out.println("JSON to XML:         " + JsonUtil.toXml(json));
		System.out.println("names by path:       " + JsonUtil.selectNodes(JsonUtil.loadJsonNode(json), "districts/name"));
		System.out.println("Beijing to Shanghai: " + GeographyUtil.getDistance(116.4074, 39.9042, 121.4737, 31.2304) + " m");
		System.out.println("cells at level 2:    " + GeographyUtil.getPositionBound(0, 0, 100, 100, 2).size());
		System.out.println("bean to map:         " + JavaBeanUtil.transBean2Map(new City()));
		String hex = SerializableUtil.getHexString(new ArrayList<String>(Arrays.asList("a", "b")));
		// Only the first 16 digits are printed, together with the total length, because the
		// serialized list gives a long digit string.
		System.out.println("object to hex:       " + hex.substring(0, 16) + "... (" + hex.length() + " digits)");
		System.out.println("and back:            " + SerializableUtil.getObjectByHexString(hex));
	}
}
