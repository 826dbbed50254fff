/*
 * Moves property values between JavaBeans and maps, and between two beans, using
 * java.beans.Introspector property descriptors with their getters and setters. When writing into a
 * bean, names are matched ignoring case and each value passes through ObjectUtil.transValueType
 * with the target property's type name. Nested beans are recognised only by their type name
 * containing a given package text. Bean-to-bean copying in IgnoreLevel mode walks nested beans
 * recursively, tracks the target types on the current path in a per-thread list, and finishes each
 * level with an OnlyTopLevel copy. Most failures are logged through SelfLogger rather than thrown.
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JavaBeanUtil {
    
    /**
     * 
     * 功能描述  Bean转换层次枚举定义
     * 
     */
    public static enum EnumTransType {
        OnlyTopLevel, // 只转换当前层次
        /**
         * Also descends into nested beans whose type names contain the given package text.
         */
        IgnoreLevel, // 忽略定义层次
    };
    
    /** 当前线程IgnoreLevel递归路径上的目标类型：已在路径上的类型不再创建内部实例，以免自引用或父子引用的类型无限递归 */
    private static final ThreadLocal<List<String>> targetTypesInPath = ThreadLocal.withInitial(ArrayList::new);
    
    /**
     * 
     * 功能描述 将javaBean转换为map类型
     *         
     * @param obj
     *            要转换的javaBean
     * @return 转换后的map
     * 
     */
	public static Map<String, Object> transBean2Map(Object obj) {
    
        // A null bean gives null, not an empty map.
        if (obj == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
            
            PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
            
            for (PropertyDescriptor property : propertyDescriptors) {
                String key = property.getName();
                
                // Introspector reports getClass() as a property named 'class', which is left out;
                // a property with no getter is stored with a null value.
                if (!key.equals("class")) {
                    Method getter = property.getReadMethod();
                    
                    Object value = null;
                    
                    if (getter != null) {
                        value = getter.invoke(obj);
                    }
                    
                    map.put(key, value);
                }
            }
            
        } catch (Exception e) {
            // A throwing getter ends the walk; the properties already read stay in the returned
            // map.
            SelfLogger.errorException(e, null, null, obj);
        }
        
        return map;
    }
    
    /**
     * 
     * 功能描述 将javaBean转换为map类型，javaBean的属性中，包含内部javaBean的转换
     *         
     * @param obj
     *            要转换的javaBean
     * @param basePackageName
     *            内部javaBean所在包名
     * @return 转换后的map
     * 
     */
	public static Map<String, Object> transBean2Map(Object obj, String basePackageName) {
    
        if (obj == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
            
            PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
            
            for (PropertyDescriptor property : propertyDescriptors) {
                String key = property.getName();
                String ptTarget = property.getPropertyType().getName();
                
                if (!key.equals("class")) {
                    Method getter = property.getReadMethod();
                    
                    Object value = null;
                    
                    if (getter != null) {
                        value = getter.invoke(obj);
                    }
                    
                    // Substring match on the full type name, so any type whose name contains
                    // basePackageName becomes a nested map; a null nested value converts to null.
                    if (ptTarget.indexOf(basePackageName) > -1) {
                        value = transBean2Map(value, basePackageName);
                    }
                    
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            SelfLogger.errorException(e, null, null, obj);
        }
        
        return map;
    }
    
    /**
     * 
     * 功能描述 将javaBean转换为map类型，javaBean的属性中，包含内部javaBean的转换
     *         
     * @param obj
     *            要转换的javaBean
     * @param basePackageName
     *            内部javaBean所在包名
     * @param preKeyStr
     *            map键的前缀
     * @param caseType
     *            1转大写，2转小写，其他不变
     * @return 转换后的map
     * 
     */
	public static Map<String, Object> transBean2Map(Object obj, String basePackageName, String preKeyStr, int caseType) {
    
        if (obj == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
            
            PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
            
            for (PropertyDescriptor property : propertyDescriptors) {
                String key = property.getName();
                String ptTarget = property.getPropertyType().getName();
                
                if (!key.equals("class")) {
                    Method getter = property.getReadMethod();
                    
                    Object value = null;
                    
                    if (getter != null) {
                        value = getter.invoke(obj);
                    }
                    
                    // Nested beans go through the two-argument overload, so their keys keep plain
                    // property names with no prefix or case change.
                    if (ptTarget.indexOf(basePackageName) > -1) {
                        value = transBean2Map(value, basePackageName);
                    }
                    
                    // Example: preKeyStr 'T_', property 'userName' and caseType 1 give
                    // 'T_USERNAME', and caseType 2 gives 't_username'. Case changes use the
                    // default locale, and keys that coincide after the change overwrite each
                    // other.
                    String keyTemp = preKeyStr + key;
                                        
                    if (caseType == 1) {
                        keyTemp = keyTemp.toUpperCase();
                    } else if (caseType == 2) {
                        keyTemp = keyTemp.toLowerCase();
                    }
                                        
                    map.put(keyTemp, value);
                }
            }
        } catch (Exception e) {
            SelfLogger.errorException(e, null, null, obj);
        }
        
        return map;
    }
    
	/**
	 * Writes map entries into same-named bean properties, ignoring case, each converted to the
	 * property's type. A property with no matching key or no setter is left unchanged. A failing
	 * setter is logged and the remaining properties are still written; a null bean or map stops at
	 * once with the error logged.
	 */
	public static void transMap2Bean(Map<String, Object> map, Object obj) {
    
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
            
            PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
            
            for (PropertyDescriptor property : propertyDescriptors) {
                
                String key = property.getName();
                
                String propertyType = property.getPropertyType().getName();
                
                for (String keyMap : map.keySet()) {
                	
                	if(false == keyMap.equalsIgnoreCase(key)) continue;
                    
                    Object value = map.get(keyMap);
                    
					value = ObjectUtil.transValueType(propertyType, value);
					
                    try {
                        Method setter = property.getWriteMethod();
                        
                        if (setter != null) {
                            setter.invoke(obj, value);
                        }
                    } catch (Exception e) {
                        SelfLogger.errorException(e, null, null, key, propertyType, value);
                    }
                    
                    // Only the first matching key in the map's iteration order is used, so a map
                    // holding both 'name' and 'NAME' sets the property once.
                    break;
                }
            }
        } catch (Exception e) {
            SelfLogger.errorException(e, null, null, map, obj);
        }
    }
    
	/**
	 * Sets every property whose name equals fieldName ignoring case, after converting fieldValue
	 * to that property's type; with no break the whole list is scanned, and a name matching
	 * nothing leaves the bean unchanged.
	 */
	public static void setBeanPropertyValue(Object objBean, String fieldName, Object fieldValue) {
		
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(objBean.getClass());
			
			PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
			
			for (PropertyDescriptor property : propertyDescriptors) {
				
				String key = property.getName();
				
				String propertyType = property.getPropertyType().getName();
				
				if(false == fieldName.equalsIgnoreCase(key)) continue;

				Object value = ObjectUtil.transValueType(propertyType, fieldValue);
				
				try {
					Method setter = property.getWriteMethod();
					
					setter.invoke(objBean, value);
				} catch (Exception e) {
					SelfLogger.errorException(e, null, null, objBean.getClass(), fieldName, value.getClass().getName(), value);
				}
			}
		} catch (Exception e) {
			SelfLogger.errorException(e, null, null, objBean, fieldName, fieldValue);
		}
	}    
    
    /**
     * Same as the five-argument form with isInternalInstance false, so null nested target beans
     * are never created.
     */
    public static void transBean2Bean(Object objSource, Object objTarget, EnumTransType transType, String internalBeanPackageName) {
    
    	transBean2Bean(objSource, objTarget, transType, internalBeanPackageName, false);
    }
    
	public static void transBean2Bean(Object objSource, Object objTarget, EnumTransType transType, String internalBeanPackageName, boolean isInternalInstance) {
    
		// Copies each source property into the target property with the same name, ignoring case,
		// reading through the source getter and converting to the target's type; a null source
		// copies nothing.
		if(EnumTransType.OnlyTopLevel == transType)
		{
		    try {
		    	if(null != objSource)
		    	{
			        BeanInfo biSource = Introspector.getBeanInfo(objSource.getClass());
			        
			        PropertyDescriptor[] pdSource = biSource.getPropertyDescriptors();
			        
			        BeanInfo biTarget = Introspector.getBeanInfo(objTarget.getClass());
			        
			        PropertyDescriptor[] pdTarget = biTarget.getPropertyDescriptors();

			        for (PropertyDescriptor pSource : pdSource) 
			        {
			        	String keySource = pSource.getName();
			        	
			        	pSource.getPropertyType().getName();
			        	
			        	if (keySource.equalsIgnoreCase("class")) continue; 
			        	
			        	for (PropertyDescriptor pTarget : pdTarget) 
			        	{
			        		String keyTarget = pTarget.getName();
			        		
			        		String ptTarget = pTarget.getPropertyType().getName();
			        		
			        		if (keyTarget.equalsIgnoreCase("class")) continue; 
			        		
			        		// The break below ends the inner scan at the first name match, whether
			        		// or not the value could be read.
			        		if(false == keyTarget.equalsIgnoreCase(keySource)) continue;
				            
			        		Object valueSource = null;
							boolean bGetSource = false;
							try
							{
							    Method getter = pSource.getReadMethod();
		                        
		                        if (getter != null) {
		                        	valueSource = getter.invoke(objSource);
		                            bGetSource = true;
		                        }
							}
							catch (Exception e) 
							{
							    SelfLogger.tempParam(e, null, null, objSource.getClass(), keySource);
							}
							
							// A value is written only when a getter existed and returned normally;
							// a null returned value is still written.
							if(bGetSource)
							{
								Object value = ObjectUtil.transValueType(ptTarget, valueSource);
								
								try
								{
									Method setter = pTarget.getWriteMethod();
	
									// A target property without a setter throws here; the failure
									// is logged and copying moves on to the next source property.
									setter.invoke(objTarget, value);
								} 
								catch (Exception e) 
								{
									// 默认忽略该异常
									
									SelfLogger.tempParam(e, null, null, objTarget.getClass(), keySource, value);
								}
							}
							
							break;
			        	}
			        }
		    	}
		    } catch (Exception ex) {
		        SelfLogger.errorException(ex, null, null, objSource, objTarget, transType);
		    }			
		}
		else if(EnumTransType.IgnoreLevel == transType)
		{
			// A null source does nothing, and nothing is pushed onto the path list.
			if(null != objSource)
			{
				// The target's own type is pushed before recursing and popped at the end, so
				// descendant calls do not instantiate it again; a Node whose Node-typed parent is
				// null gets no new parent while Node is being filled.
				String targetType = null == objTarget ? null : objTarget.getClass().getName();
				targetTypesInPath.get().add(targetType);
				try
				{				
					// 始终先处理当前类的内部对象，没有的则进行内部对象的创建以及相应的属性值赋值
			        BeanInfo biSource = Introspector.getBeanInfo(objSource.getClass());
			        
			        PropertyDescriptor[] pdSource = biSource.getPropertyDescriptors();
			        
			        BeanInfo biTarget = Introspector.getBeanInfo(objTarget.getClass());
			        
			        PropertyDescriptor[] pdTarget = biTarget.getPropertyDescriptors();
					
			        // 遍历source中的内部对象属性，能够得到值的话，对target中的每个内部对象属性递归处理
			        for (PropertyDescriptor pSource : pdSource) 
			        {
			        	String ptSource = pSource.getPropertyType().getName();
			        	
			        	if(ptSource.indexOf(internalBeanPackageName) <= -1) continue;

		        	    Object valueSource = null;
			            
			            try
			            {
			                Method getter = pSource.getReadMethod();
			                
			                // A property with no getter throws a NullPointerException here; it is
			                // logged and left as null, so the property is skipped.
			                valueSource = getter.invoke(objSource);
			            }
			            catch (Exception e) 
			            {
			                SelfLogger.errorException(e, null, null, objSource.getClass());
			            }
			        	
			        	if(null != valueSource)
			        	{
					        // Target properties are not paired with this source property by name:
					        // every nested-type target property receives the same source object,
					        // and only the recursive call matches values by property name.
					        for (PropertyDescriptor pTarget : pdTarget) 
					        {
					        	String ptTarget = pTarget.getPropertyType().getName();
					        	
					        	if(ptTarget.indexOf(internalBeanPackageName) <= -1) continue;
					        	
					        	Object valueTarget = null;
					            
					            try
					            {
					                Method getterTarget = pTarget.getReadMethod();
					                
					                valueTarget = getterTarget.invoke(objTarget);
					            }
					            catch (Exception e) 
					            {
					                SelfLogger.errorException(e, null, null, objTarget.getClass());
					            }
					        	
					        	if(null != valueTarget)
					        	{				        		
					        		JavaBeanUtil.transBean2Bean(valueSource, valueTarget, EnumTransType.IgnoreLevel, internalBeanPackageName, isInternalInstance);
					        	}
					        	else
					        	{		
					        		// A null target slot is filled only when isInternalInstance is
					        		// set and its type is not on the path. newInstance needs an
					        		// accessible no-argument constructor; if it throws, the outer
					        		// catch ends this whole level, including the final same-level
					        		// copy.
					        		if(isInternalInstance && !targetTypesInPath.get().contains(ptTarget))
					        		{
							            valueTarget = Class.forName(ptTarget).newInstance();
									        
							            try
							            {
							            	Method setter = pTarget.getWriteMethod();
											
											setter.invoke(objTarget, valueTarget);
							            }
							            catch (Exception e) 
							            {						                
							                SelfLogger.errorException(e, null, null, objTarget.getClass());
							            }
							        	
							        	JavaBeanUtil.transBean2Bean(valueSource, valueTarget, EnumTransType.IgnoreLevel, internalBeanPackageName, isInternalInstance);
					        		}
					        	}
					        }
			        	}
			        }

			        // 遍历target中的内部对象属性，用source递归处理；target中为null时，仅当设置了
			        // 创建内部实例的情况才进行创建
			        for (PropertyDescriptor pTarget : pdTarget) 
			        {
			        	// This second pass hands the whole source to each nested target object, so
			        	// flat source properties reach same-named properties inside the target's
			        	// nested beans; objects created in the first pass are non-null now and are
			        	// visited again.
			        	String ptTarget = pTarget.getPropertyType().getName();
			        	
			        	if(ptTarget.indexOf(internalBeanPackageName) <= -1) continue;
			        	
			        	Object valueTarget = null;
			            
			            try
			            {
			                Method getterTarget = pTarget.getReadMethod();
			                
			                valueTarget = getterTarget.invoke(objTarget);
			            }
			            catch (Exception e) 
			            {
			                SelfLogger.errorException(e, null, null, objTarget.getClass());
			            }
			        	
			        	if(null != valueTarget)
			        	{				        		
			        		JavaBeanUtil.transBean2Bean(objSource, valueTarget, EnumTransType.IgnoreLevel, internalBeanPackageName, isInternalInstance);
			        	}
			        	else
			        	{		
			        		if(isInternalInstance && !targetTypesInPath.get().contains(ptTarget))
			        		{
					            valueTarget = Class.forName(ptTarget).newInstance();
							        
					            try
					            {
					            	Method setter = pTarget.getWriteMethod();
									
									setter.invoke(objTarget, valueTarget);
					            }
					            catch (Exception e) 
					            {						                
					                SelfLogger.errorException(e, null, null, objTarget.getClass());
					            }

					        	JavaBeanUtil.transBean2Bean(objSource, valueTarget, EnumTransType.IgnoreLevel, internalBeanPackageName, isInternalInstance);
			        		}
			        	}
			        }
			        
			        // 处理完所有内部对象之后，处理本层的同名属性
					JavaBeanUtil.transBean2Bean(objSource, objTarget, EnumTransType.OnlyTopLevel, internalBeanPackageName, isInternalInstance);
				}
				catch(Exception ex)
				{
			        SelfLogger.errorException(ex, null, null, objSource, objTarget, transType);
				}
				// Every Exception is caught above, so the pop also happens after a failure; remove
				// drops one entry equal to this name, so a type pushed twice stays listed for the
				// outer call.
				targetTypesInPath.get().remove(targetType);
			}
		}
    }
}
