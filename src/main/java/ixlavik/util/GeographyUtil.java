/*
 * Measures the great-circle distance between two longitude/latitude points, and cuts a
 * longitude/latitude rectangle into a grid of PositionBoundBean cells. The numeric
 * getPositionBound first orders each axis so that start is not above end. It then looks up a
 * per-level step for each axis from ConstantParseLevel and walks the rectangle row by row. Each
 * row holds whole-step cells and then one remainder cell that reaches the far edge, so together
 * the cells cover the rectangle. The String overload parses two point texts and delegates to it,
 * while getDistance shares no state with the slicing code.
 */
package ixlavik.util;

import ixlavik.util.constant.ConstantParseLevel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 功能描述 面向经纬度信息的地理信息相关服务类
 * 
 * 
 */
public class GeographyUtil {
    
    /**
     * 经纬度分割线或区间
     */
    public class PositionBoundBean {
    
        /**
         * Start and end corners of one cell; after getPositionBound each start is at most its
         * matching end. Being a non-static inner class, every instance needs an enclosing
         * GeographyUtil, hence the new GeographyUtil().new PositionBoundBean() calls below.
         */
        private double startLongitude;	// 经度
        
        private double startLatitude;	// 纬度
        
        private double endLongitude;		// 经度
        
        private double endLatitude;		// 纬度
        
        public double getStartLongitude() {
            return startLongitude;
        }
        
        public double getStartLatitude() {
            return startLatitude;
        }
        
        public double getEndLongitude() {
            return endLongitude;
        }
        
        public double getEndLatitude() {
            return endLatitude;
        }
        
        public void setStartLongitude(double newVal) {
            startLongitude = newVal;
        }
        
        public void setStartLatitude(double newVal) {
            startLatitude = newVal;
        }
        
        public void setEndLongitude(double newVal) {
            endLongitude = newVal;
        }
        
        public void setEndLatitude(double newVal) {
            endLatitude = newVal;
        }
    }
    
    /**
     * 获取两点距离 两点均为经纬度
     * 
     * @param startLongitude
     * @param startLatitude
     * @param endLongitude
     * @param endLatitude
     * @return long 距离值 默认单位为米
     */
    public static long getDistance(double startLongitude, double startLatitude, double endLongitude, double endLatitude) {
    
        // Haversine formula on a sphere of this radius, the WGS84 equatorial radius. Worked: two
        // equator points one degree of longitude apart give a = 0 and b = π/180 ≈ 0.017453, so the
        // result is 2·R·asin(sin(b/2)) ≈ 111319.49, returned as 111319.
        double R = 6378137;
        // 地球半径,米
        startLatitude = startLatitude * Math.PI / 180.0;
        
        // Latitudes are converted to radians in place in the parameter variables; longitudes stay
        // in degrees until their difference is converted on the next lines.
        endLatitude = endLatitude * Math.PI / 180.0;
        
        double a = startLatitude - endLatitude;
        double b = (startLongitude - endLongitude) * Math.PI / 180.0;
        
        double sa2 = Math.sin(a / 2.0);
        
        double sb2 = Math.sin(b / 2.0);
        
        // The cast truncates, so the result is whole metres rounded down; identical points give 0.
        long lReturn = (long) (2 * R
                * Math.asin(Math.sqrt(
                        sa2 * sa2 + Math.cos(startLatitude) * Math.cos(endLatitude) * sb2 * sb2)));
        
        return lReturn;
    }
    
    /**
     * 按照parseLevel计算地理切片
     * 
     * @param startLongitude
     * @param startLatitude
     * @param endLongitude
     * @param endLatitude
     * @param parseLevel
     *            经纬度分割数量级
     * @return
     */
    public static List<PositionBoundBean> getPositionBound(double startLongitude,
                                                           double startLatitude,
                                                           double endLongitude,
                                                           double endLatitude,
                                                           int parseLevel) {
    
        // Stays empty unless parseLevel is -1 or 2 to 20, so levels 0, 1 and out-of-range values
        // return no cells.
        List<PositionBoundBean> positionBoundBeanList = new ArrayList<PositionBoundBean>();
        
        // 包含数量2-20
        ConstantParseLevel conParseLevel = new ConstantParseLevel();        
        // Both level lists are indexed by parseLevel - 2, so level 2 reads index 0; each entry is
        // a key into parseLevelMap, whose value is the step added to a coordinate for one cell.
        List<String> latitudeList = conParseLevel.getLatitudeLevelList();
        
        List<String> longitudeList = conParseLevel.getLongitudeLevelList();
        
        Map<String, Double> parseLevelMap = conParseLevel.getParseLeval();
        
        // Every step is rounded to six decimals and parsed back, so accumulated cell edges stay on
        // a 0.000001 degree grid instead of drifting through repeated double addition. The text
        // always uses '.', whatever the default locale, so parseDouble can read it back.
        DecimalFormat df = new DecimalFormat("###.000000", DecimalFormatSymbols.getInstance(Locale.ROOT));
        
        // Swapping lets callers pass the corners in either order, which keeps the spans below
        // non-negative for the int casts.
        if (startLongitude > endLongitude) {
            double temp = startLongitude;
            
            startLongitude = endLongitude;
            
            endLongitude = temp;
        }
        
        if (startLatitude > endLatitude) {
            double temp = startLatitude;
            
            startLatitude = endLatitude;
            
            endLatitude = temp;
        }
        
        if (parseLevel == -1) // 不分割地理信息
        {
            PositionBoundBean positionBoundBean = new GeographyUtil().new PositionBoundBean();
            positionBoundBean.setEndLatitude(endLatitude);
            
            positionBoundBean.setEndLongitude(endLongitude);
            
            positionBoundBean.setStartLatitude(startLatitude);
            
            positionBoundBean.setStartLongitude(startLongitude);
            
            positionBoundBeanList.add(positionBoundBean);
            
        } else if (parseLevel >= 2 && parseLevel <= 20) {
            // Counts the whole latitude steps that fit, with the cast dropping the fraction; a
            // span of 1.2 with a step of 0.5 gives 2, and the leftover 0.2 becomes the final
            // partial row.
            int latitudeLen = (int) ((endLatitude - startLatitude)
                    / parseLevelMap.get(latitudeList.get(parseLevel - 2)));	// 纬度跨度
            
            int longitudeLen = (int) ((endLongitude - startLongitude)
                    / parseLevelMap.get(longitudeList.get(parseLevel - 2)));	// 经度跨度
            
            // Cursor for the current cell: startLon and endLon move along a row, startLat and
            // endLat move between rows, and the end values begin one step past the origin.
            double startLon = startLongitude;
            
            double startLat = startLatitude;
            
            double endLon = Double
                    .parseDouble(df.format(startLongitude + parseLevelMap.get(longitudeList.get(parseLevel - 2))));
            
            double endLat = Double
                    .parseDouble(df.format(startLatitude + parseLevelMap.get(latitudeList.get(parseLevel - 2))));
            
            // Each pass emits one full-height row of longitudeLen whole cells plus a remainder
            // cell; with the final partial row the list holds (latitudeLen + 1) × (longitudeLen +
            // 1) cells.
            for (int i = 0; i < latitudeLen; ++i)	// 纬度跨度n
            {
                for (int j = 0; j < longitudeLen; ++j) // 经度跨度n
                {
                
                    PositionBoundBean positionBoundBean = new GeographyUtil().new PositionBoundBean();
                    
                    positionBoundBean.setStartLongitude(startLon);
                    
                    positionBoundBean.setStartLatitude(startLat);
                    
                    positionBoundBean.setEndLongitude(endLon);
                    
                    positionBoundBean.setEndLatitude(endLat);
                    
                    positionBoundBeanList.add(positionBoundBean);
                    
                    // Both edges advance by one step, so the next cell starts where this one
                    // ended.
                    startLon = Double
                            .parseDouble(df.format(startLon + parseLevelMap.get(longitudeList.get(parseLevel - 2))));
                    
                    endLon = Double
                            .parseDouble(df.format(endLon + parseLevelMap.get(longitudeList.get(parseLevel - 2))));
                }
                
                // The remainder cell runs from where the whole cells stopped to the upper
                // longitude bound; with a step of 0.5 over 116.0 to 117.2 the row is 116.0–116.5,
                // 116.5–117.0, then 117.0–117.2.
                endLon = endLongitude;
                
                PositionBoundBean positionBoundBean = new GeographyUtil().new PositionBoundBean();
                
                positionBoundBean.setStartLongitude(startLon);
                
                positionBoundBean.setStartLatitude(startLat);
                
                positionBoundBean.setEndLongitude(endLon);
                
                positionBoundBean.setEndLatitude(endLat);
                
                positionBoundBeanList.add(positionBoundBean);
                
                // Rewinds the longitude cursor to the first column before moving one latitude step
                // up.
                startLon = startLongitude;
                
                endLon = Double
                        .parseDouble(df.format(startLongitude + parseLevelMap.get(longitudeList.get(parseLevel - 2))));
                
                startLat = Double
                        .parseDouble(df.format(startLat + parseLevelMap.get(latitudeList.get(parseLevel - 2))));
                
                endLat = Double
                        .parseDouble(df.format(endLat + parseLevelMap.get(latitudeList.get(parseLevel - 2))));
            }
            
            // The last row is capped at endLatitude, so it covers whatever latitude the whole
            // steps left over, using the same column layout.
            endLat = endLatitude;
            
            for (int j = 0; j < longitudeLen; ++j) // 经度分成n份
            {
            
                PositionBoundBean positionBoundBean = new GeographyUtil().new PositionBoundBean();
                
                positionBoundBean.setStartLongitude(startLon);
                
                positionBoundBean.setStartLatitude(startLat);
                
                positionBoundBean.setEndLongitude(endLon);
                
                positionBoundBean.setEndLatitude(endLat);
                
                positionBoundBeanList.add(positionBoundBean);
                
                startLon = Double
                        .parseDouble(df.format(startLon + parseLevelMap.get(longitudeList.get(parseLevel - 2))));
                
                endLon = Double.parseDouble(df.format(endLon + parseLevelMap.get(longitudeList.get(parseLevel - 2))));
            }
            
            PositionBoundBean positionBoundBean = new GeographyUtil().new PositionBoundBean();
            
            endLon = endLongitude;
            
            positionBoundBean.setStartLongitude(startLon);
            
            positionBoundBean.setStartLatitude(startLat);
            
            positionBoundBean.setEndLongitude(endLon);
            
            positionBoundBean.setEndLatitude(endLat);
            
            positionBoundBeanList.add(positionBoundBean);
        }
        
        return positionBoundBeanList;
    }
    
    /**
     * 按照parseLevel计算地理切片
     * 
     * @param startPosition
     * @param endPosition
     * @param parseLevel
     * @return
     */
    public static List<PositionBoundBean> getPositionBound(String startPosition, String endPosition, int parseLevel) {
    
        // Null or empty positions or a level outside -1 to 20 give an empty list; levels 0 and 1
        // pass this check, but the numeric overload then yields no cells.
        List<PositionBoundBean> positionBoundBeanList = new ArrayList<PositionBoundBean>();
        
        if (parseLevel >= -1 && parseLevel <= 20 && startPosition != null && !startPosition.equals("")
                && endPosition != null && !endPosition.equals("")) {
        
            // Each text is read as six skipped leading characters, then the longitude up to the
            // first space and the latitude up to the first ')'; 'POINT(116.3 39.9)' gives 116.3
            // and 39.9. A missing space or ')' makes substring throw, and non-numeric parts make
            // parseDouble throw; neither is caught here.
            int m1 = startPosition.indexOf(" ");
            
            int n1 = startPosition.indexOf(")");
            
            int m2 = endPosition.indexOf(" ");
            
            int n2 = endPosition.indexOf(")");
            
            double startLongitude = Double.parseDouble(startPosition.substring(6, m1));
            
            double startLatitude = Double.parseDouble(startPosition.substring(m1 + 1, n1));
            
            double endLongitude = Double.parseDouble(endPosition.substring(6, m2));
            
            double endLatitude = Double.parseDouble(endPosition.substring(m2 + 1, n2));
            
            positionBoundBeanList = getPositionBound(startLongitude,
                                                     startLatitude,
                                                     endLongitude,
                                                     endLatitude,
                                                     parseLevel);
        }
        
        return positionBoundBeanList;
    }
    
}
