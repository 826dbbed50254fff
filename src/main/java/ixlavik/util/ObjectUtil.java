/*
 * Reads and writes JavaBean properties by reflection, finding a property by a case-insensitive
 * match against the names Introspector reports. setPropertyValue first converts the incoming value
 * to the property's declared type with transValueType, which handles a few fixed pairs such as
 * text to numbers or dates and otherwise passes the value through. getPropertyObject can also
 * create a missing value with its no-arg constructor and store it back through the setter.
 * Reflection failures are logged through SelfLogger and swallowed, so callers see null or an
 * unchanged bean.
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Date;

@SuppressWarnings("unchecked")
public class ObjectUtil {
	
  /**
   * 将字段值按照要求的返回值类型进行转换
   * 
   * @param returnValueType java语言：String、Integer、List<User>
   * @param value Object
   * @return Object
   */
  public static Object transValueType(String returnValueType, Object value) {

    // A null value, or a pair not handled below, is returned unchanged.
    Object objReturn = value;

    String valueType = "";

    if (value != null) {
      
      valueType = value.getClass().getName();
      
      try {
        
        boolean bTrans = false;

        boolean bEqualType = false;
        
        // The full timestamp pattern is tried first and the date-only pattern only if that yields
        // null, so "2000-01-31" falls through to the second pattern.
        if (valueType.equals("java.lang.String")
            && returnValueType.equals("java.util.Date")) {
          // 默认如果是String类型转换成日期时，默认格式
          // yyyy-MM-dd HH:mm:ss S
          objReturn = DateUtil.strToDate((String) value, "yyyy-MM-dd HH:mm:ss S");

          if (objReturn == null) {
            objReturn = DateUtil.strToDate((String) value, "yyyy-MM-dd");
          }
          bTrans = true;
        }
        
        if (valueType.equals("java.lang.String")
            && (returnValueType.equals("java.lang.Integer") || returnValueType
                .equalsIgnoreCase("int"))) {
          
          objReturn = StringUtil.toInt((String) value);
          bTrans = true;
        }
        
        if (valueType.equals("java.lang.String")
            && (returnValueType.equals("java.lang.Long") || returnValueType
                .equalsIgnoreCase("long"))) {
          objReturn = StringUtil.toLong((String) value);
          bTrans = true;
        }
        
        if (valueType.equals("java.lang.String")
            && (returnValueType.equals("java.lang.Double") || returnValueType
                .equalsIgnoreCase("double"))) {
          
          objReturn = StringUtil.toDouble((String) value);
          bTrans = true;
        }
        
        if (valueType.equals("java.lang.String")
            && (returnValueType.equals("java.lang.Float") || returnValueType
                .equalsIgnoreCase("float"))) {
          
          objReturn = StringUtil.toFloat((String) value);
          bTrans = true;
        }
        
        if (valueType.equals("java.lang.Boolean")
            && (returnValueType.equals("byte") || returnValueType
                .equals("java.lang.Byte"))) {
          // true becomes byte 1 and false byte 0.
          if ((Boolean) value) {
            objReturn = Byte.parseByte("1");
          } else {
            objReturn = Byte.parseByte("0");
          }
          
          bTrans = true;
        }
        
        if (valueType.equals("java.lang.Long")
            && returnValueType.equals("java.util.Date")) {
          // The Long is taken as milliseconds since the epoch.
          objReturn = new Date((Long) value);

          bTrans = true;
        }

        // 判断下returnValueType、valueType是否为List
        if (returnValueType.indexOf("List") > -1 && valueType.indexOf("List") > -1) {

          bEqualType = true;
        }

        // Only logs, never converts: a mismatch is reported when no conversion ran and the names
        // do not match. The last test is a substring test on the lower-cased class name, e.g.
        // "int" against java.lang.Integer finds ".int" in "java.lang.integer" and is not reported.
        if (bTrans == false
            && returnValueType.equalsIgnoreCase(valueType) == false
            && bEqualType == false
            && valueType.toLowerCase().indexOf("." + returnValueType) == -1) {

          SelfLogger.tempParam("Error.Temp", null, null,
              "未进行数据类型转换", returnValueType, valueType, value);

        }
        
      } catch (Exception e) {
        SelfLogger.tempParam(e, null, null, returnValueType, valueType, value);
      }

    }

    return objReturn;
  }

  public static Object getPropertyObject(Object objTarget,
      PropertyDescriptor pTarget, boolean isInstance) {

    Object valueTarget = null;
    // Used below to create an instance by name when isInstance asks for one.
    String ptTarget = pTarget.getPropertyType().getName();

    try {

      Method getterTarget = pTarget.getReadMethod();

      valueTarget = getterTarget.invoke(objTarget);

    } catch (Exception e) {
      SelfLogger.errorException(e, null, null, objTarget.getClass());
    }

    // With isInstance, a null property gets a new no-arg instance, stored through the setter when
    // there is one; the new instance is returned even when there is no setter. Creation failures
    // are logged and null is returned.
    if (valueTarget == null && isInstance) {
      try {
        valueTarget = Class.forName(ptTarget).newInstance();

        Method setter = pTarget.getWriteMethod();
        if (setter != null) {
          setter.invoke(objTarget, valueTarget);
        }

      } catch (Exception e) {
        SelfLogger.errorException(e, null, null, objTarget.getClass());
      }

    }

    return valueTarget;
  }

  public static Object getPropertyObject(Object objTarget, String fieldName,
      boolean isInstance) {

    Object valueTarget = null;

    // Null inputs return null at once, without logging.
    if (objTarget == null || fieldName == null) {
      return valueTarget;
    }

    try {

      BeanInfo beanInfo = Introspector.getBeanInfo(objTarget.getClass());

      PropertyDescriptor[] propertyDescriptors = beanInfo
          .getPropertyDescriptors();

      for (PropertyDescriptor property : propertyDescriptors) {
        String key = property.getName();

        if (key.equals("ignitionOnTime")) {
          System.out.println("");
        }

        // The first descriptor whose name matches ignoring case decides the result; no match
        // returns null.
        if (fieldName.equalsIgnoreCase(key)) {

          String ptTarget = property.getPropertyType().getName();

          try {

            Method getterTarget = property.getReadMethod();

            if (getterTarget != null) {
              valueTarget = getterTarget.invoke(objTarget);
            }

          } catch (Exception e) {
            SelfLogger.errorException(e, null, null, objTarget.getClass());
          }

          if (valueTarget == null && isInstance) {
            try {
              valueTarget = Class.forName(ptTarget).newInstance();

              Method setter = property.getWriteMethod();
              if (setter != null) {
                setter.invoke(objTarget, valueTarget);
              }

            } catch (Exception e) {
              SelfLogger.errorException(e, null, null, objTarget.getClass());
            }
          }
          // Returning here stops the scan, so only the first match is ever read or created.
          return valueTarget;
        }

      }
    } catch (Exception e) {
      SelfLogger.errorException(e, null, null, objTarget, fieldName);
    }

    return valueTarget;
  }

  public static void setPropertyValue(Object objTarget,
      PropertyDescriptor pTarget, Object value) {

    // With a null bean or descriptor nothing is set or logged.
    if (objTarget == null || pTarget == null) {
      return;
    }

    String ptTarget = pTarget.getPropertyType().getName();

    if (value != null) {
      // Only non-null values are converted; a null goes to the setter as is, and for a primitive
      // property invoke then throws, which the catch logs.
      value = transValueType(ptTarget, value);
    }
    try {

      Method setter = pTarget.getWriteMethod();

      if (setter != null) {
        setter.invoke(objTarget, value);
      }

    } catch (Exception e) {
      SelfLogger.errorException(e, null, null, objTarget.getClass(),
          pTarget.getName(), ptTarget, value == null ? null : value.getClass(), value);
    }

  }

  public static void setPropertyValue(Object objBean, String fieldName,
      Object fieldValue) {

    try {

      BeanInfo beanInfo = Introspector.getBeanInfo(objBean.getClass());

      PropertyDescriptor[] propertyDescriptors = beanInfo
          .getPropertyDescriptors();

      for (PropertyDescriptor property : propertyDescriptors) {
        String key = property.getName();

        // Only the first case-insensitive match is set; an unknown name changes nothing and logs
        // nothing.
        if (fieldName.equalsIgnoreCase(key)) {

          setPropertyValue(objBean, property, fieldValue);
          return;

        }

      }
    } catch (Exception e) {
      SelfLogger.errorException(e, null, null, objBean, fieldName, fieldValue);
    }

  }
}
