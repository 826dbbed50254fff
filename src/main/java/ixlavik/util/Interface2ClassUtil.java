/*
 * Reports whether a class or any of its superclasses directly declares an interface whose binary
 * name equals the given text, ignoring case.
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

/**
 * 功能描述 接口实现判断工具类
 * 
 * 
 */
public class Interface2ClassUtil {
    /**
     * 功能描述 判断class对应的Class类是否实现某个接口。
     * 
     * @param c
     * @param interfacePath
     * @return
     */
    public static boolean isRealizeInterface(Class c, String interfacePath) {
    
        SelfLogger.inputParam(c, interfacePath);
        
        boolean bReturn = false;
        
        // getInterfaces lists only the interfaces named in this class's own declaration, so an
        // interface reached through another interface is not matched.
        Class face[] = c.getInterfaces();
        
        for (int i = 0; i < face.length; i++) {
            if (face[i].getName().equalsIgnoreCase(interfacePath)) {
                bReturn = true;
                break;
            }
        }
        
        if (!bReturn) {
            if (c.getSuperclass() != null) {
                bReturn = isRealizeInterface(c.getSuperclass(), interfacePath);
            }
        }
        
        return bReturn;
    }
}
