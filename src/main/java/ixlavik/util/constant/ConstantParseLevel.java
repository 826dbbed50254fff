/*
 * Holds a fixed table of paired latitude and longitude values for levels 2 through 20 and exposes
 * it two ways: ordered key lists and a key-to-value map. The keys are the constant names as text,
 * such as "latitude7". A caller can therefore walk getLatitudeLevelList or getLongitudeLevelList
 * in level order and look each key up in getParseLeval. All three methods build new collections on
 * every call, so changing a returned list or map affects neither the constants nor other callers.
 */
package ixlavik.util.constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstantParseLevel {

	/**
	 * Values shrink by about half per level: longitude2 is 71.428571 and longitude3 is 36.363636,
	 * about 0.51 of it. Each latitude is smaller than the longitude of the same level, e.g.
	 * 64.165084 against 71.428571 at level 2.
	 */
	public static final double longitude2 = 71.428571;
	public static final double latitude2 = 64.165084;
	public static final double longitude3 = 36.363636;
	public static final double latitude3 = 32.665861;
	public static final double longitude4 = 17.391304;
	public static final double latitude4 = 15.622803;
	public static final double longitude5 = 8.695652;
	public static final double latitude5 = 7.811402;
	public static final double longitude6 = 4.347826;
	public static final double latitude6 = 3.905701;
	public static final double longitude7 = 2.197802;
	public static final double latitude7 = 1.97431;
	public static final double longitude8 = 1.098901;
	public static final double latitude8 = 0.987155;
	public static final double longitude9 = 0.549451;
	public static final double latitude9 = 0.493578;
	public static final double longitude10 = 0.277778;
	public static final double latitude10 = 0.249531;
	public static final double longitude11 = 0.138889;
	public static final double latitude11 = 0.124765;
	public static final double longitude12 = 0.069444;
	public static final double latitude12 = 0.062383;
	public static final double longitude13 = 0.035088;
	public static final double latitude13 = 0.031520;
	public static final double longitude14 = 0.017949;
	public static final double latitude14 = 0.015226;
	public static final double longitude15 = 0.008475;
	public static final double latitude15 = 0.007613;
	public static final double longitude16 = 0.004237;
	public static final double latitude16 = 0.003806;
	public static final double longitude17 = 0.002151;
	public static final double latitude17 = 0.001932;
	public static final double longitude18 = 0.001075;
	public static final double latitude18 = 0.000966;
	public static final double longitude19 = 0.000538;
	public static final double latitude19 = 0.000483;
	/**
	 * Level 20 is the last; adding a level needs a new constant pair plus matching entries in both
	 * lists and in the map, since every key is typed out by hand.
	 */
	public static final double longitude20 = 0.00027;
	public static final double latitude20 = 0.000243;

	
	/**
	 * Returns 19 keys, "latitude2" to "latitude20", ascending by level; "latitude"+2 concatenates
	 * to "latitude2", matching the map keys exactly.
	 */
	public List<String> getLatitudeLevelList(){
		List<String> latitudeList = new ArrayList<String>();
		latitudeList.add("latitude"+2);
		latitudeList.add("latitude"+3);
		latitudeList.add("latitude"+4);
		latitudeList.add("latitude"+5);
		latitudeList.add("latitude"+6);
		latitudeList.add("latitude"+7);
		latitudeList.add("latitude"+8);
		latitudeList.add("latitude"+9);
		latitudeList.add("latitude"+10);
		latitudeList.add("latitude"+11);
		latitudeList.add("latitude"+12);
		latitudeList.add("latitude"+13);
		latitudeList.add("latitude"+14);
		latitudeList.add("latitude"+15);
		latitudeList.add("latitude"+16);
		latitudeList.add("latitude"+17);
		latitudeList.add("latitude"+18);
		latitudeList.add("latitude"+19);
		latitudeList.add("latitude"+20);
		return latitudeList;
	}
	
	
	/**
	 * Same 19 levels in the same order as the latitude list, so index i in either list refers to
	 * the same level (index 0 is level 2).
	 */
	public List<String> getLongitudeLevelList(){
		List<String> longitudeList = new ArrayList<String>();
		longitudeList.add("longitude"+2);
		longitudeList.add("longitude"+3);
		longitudeList.add("longitude"+4);
		longitudeList.add("longitude"+5);
		longitudeList.add("longitude"+6);
		longitudeList.add("longitude"+7);
		longitudeList.add("longitude"+8);
		longitudeList.add("longitude"+9);
		longitudeList.add("longitude"+10);
		longitudeList.add("longitude"+11);
		longitudeList.add("longitude"+12);
		longitudeList.add("longitude"+13);
		longitudeList.add("longitude"+14);
		longitudeList.add("longitude"+15);
		longitudeList.add("longitude"+16);
		longitudeList.add("longitude"+17);
		longitudeList.add("longitude"+18);
		longitudeList.add("longitude"+19);
		longitudeList.add("longitude"+20);
		return longitudeList;
	}
	
	
	/**
	 * 存放经度和纬度
	 */
	public Map<String,Double> getParseLeval(){
		// A HashMap gives no iteration order, which is why the lists supply the ordered walk; it
		// ends up with 38 entries, one per constant, each value autoboxed to Double.
		Map<String,Double> map = new HashMap<String,Double>();
		map.put("latitude"+2, latitude2);
		map.put("latitude"+3, latitude3);
		map.put("latitude"+4, latitude4);
		map.put("latitude"+5, latitude5);
		map.put("latitude"+6, latitude6);
		map.put("latitude"+7, latitude7);
		map.put("latitude"+8, latitude8);
		map.put("latitude"+9, latitude9);
		map.put("latitude"+10, latitude10);
		map.put("latitude"+11, latitude11);
		map.put("latitude"+12, latitude12);
		map.put("latitude"+13, latitude13);
		map.put("latitude"+14, latitude14);
		map.put("latitude"+15, latitude15);
		map.put("latitude"+16, latitude16);
		map.put("latitude"+17, latitude17);
		map.put("latitude"+18, latitude18);
		map.put("latitude"+19, latitude19);
		map.put("latitude"+20, latitude20);
		
		// Longitude keys start with a different word, so they never overwrite the latitude entries
		// put above.
		map.put("longitude"+2, longitude2);
		map.put("longitude"+3, longitude3);
		map.put("longitude"+4, longitude4);
		map.put("longitude"+5, longitude5);
		map.put("longitude"+6, longitude6);
		map.put("longitude"+7, longitude7);
		map.put("longitude"+8, longitude8);
		map.put("longitude"+9, longitude9);
		map.put("longitude"+10, longitude10);
		map.put("longitude"+11, longitude11);
		map.put("longitude"+12, longitude12);
		map.put("longitude"+13, longitude13);
		map.put("longitude"+14, longitude14);
		map.put("longitude"+15, longitude15);
		map.put("longitude"+16, longitude16);
		map.put("longitude"+17, longitude17);
		map.put("longitude"+18, longitude18);
		map.put("longitude"+19, longitude19);
		map.put("longitude"+20, longitude20);
		
		// A key outside levels 2 to 20, such as "latitude1", gets null from this map, which throws
		// NullPointerException if unboxed to double.
		return map;
	}
}
