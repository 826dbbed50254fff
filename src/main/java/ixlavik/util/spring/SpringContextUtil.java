package ixlavik.util.spring;

import ixlavik.loginfo.SelfLogger;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.WebApplicationContext;

/**
 * SpringContextUtil.java
 *
 */
public class SpringContextUtil implements ApplicationContextAware {
    /**
     * Instance of the Spring context.
     */
    private static WebApplicationContext context;
    
    /**
     * Sets the web application context statically.
     * @param context
     */
    public static void setApplicationContextStaticlly(WebApplicationContext context) {
        SelfLogger.inputParam(context);
        // Both setters write the same static field, so whichever runs last decides which context
        // every static lookup uses.
        SpringContextUtil.context = context;
    }
    
    /* 
     * setApplicationContext description: 重写 方法 
     * @param applicationContext
     * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        SelfLogger.inputParam(applicationContext);
        // The cast throws ClassCastException when Spring injects a context that is not a
        // WebApplicationContext, such as one built by ApplicationContextUtil.
        SpringContextUtil.context = (WebApplicationContext)applicationContext;
    }
    
    /**
     * Get spring context.
     * @return
     */
    public static ApplicationContext getApplicationContext() {
        return context;
        
    }
    
    /**
     * Looks up a bean by name, logging an error if none is returned.
     * @param beanName
     * @return
     */
    public static Object getBean(final String beanName) {
        SelfLogger.inputParam(beanName);
        // Throws NullPointerException when neither setter has run yet.
        Object objBean = context.getBean(beanName);
        if(objBean == null){
            SelfLogger.errorInfo("Error.Missing", null, null, "配置错误：返回Bean为空。", beanName);
        }
        SelfLogger.outputParam(objBean);
        return objBean;
    }
}
