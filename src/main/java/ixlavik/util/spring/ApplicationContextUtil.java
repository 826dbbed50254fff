package ixlavik.util.spring;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Holds a classpath XML based Spring application context.
 *
 */
public class ApplicationContextUtil {
    private static ApplicationContext appCtx;
    private static String configLocation = "";
    /**
     * initContext description: 从给定的classpath配置文件创建上下文，仅在尚未初始化时生效
     * @param location
     *    classpath location of the Spring XML configuration
     */
    public static void initContext(String location) {
   
        // Only the first call builds a context; later calls keep the existing one and ignore their
        // argument, even when it names a different file.
        if (appCtx == null) {
            configLocation = location;
            appCtx = new ClassPathXmlApplicationContext(configLocation);
        }
    }
    
    /**
     * Calling this before initContext throws NullPointerException, because appCtx is still null.
     */
    public static Object getBean(String beanName){
        return appCtx.getBean(beanName);
    }
    
    /**
     * 
     * getBean description: 按类型返回配置文件中的bean
     * @param beanClass
     * @return
     */
    public static Object getBean(Class beanClass){
        return appCtx.getBean(beanClass);
    }
}
