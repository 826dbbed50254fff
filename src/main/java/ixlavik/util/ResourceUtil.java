/*
 * Finds and reads resource files by trying three places in order: a file path relative to the
 * working directory, the thread's context class loader, and finally jarClass.getResource from the
 * classpath root. getInputStream and getResourceFullPath follow the same order, and
 * getResourceFileString and loadProperties read through getInputStream. Loaded property files are
 * cached in a static map keyed by the path exactly as passed, which getResource consults before
 * loading.
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;

public class ResourceUtil {

  /**
   * Created on the first load; "/a.properties" and "a.properties" get separate entries because
   * keys are not normalized.
   */
  private static HashMap<String, Object> hashResource = null;

  public static String getResource(Class jarClass, String resourceFilePath,
      String key) {

    String sReturn = "";

    // A file that could not be found is never cached, so each later call for it searches again.
    if (hashResource == null
        || hashResource.containsKey(resourceFilePath) == false) {
      try {
        loadProperties(jarClass, resourceFilePath);
      } catch (IOException e) {
        SelfLogger.errorException(e, null, null, resourceFilePath);
      }

    }

    Properties pConfig = (Properties) hashResource.get(resourceFilePath);

    if (pConfig != null) {

      sReturn = pConfig.getProperty(key);

    }

    // Both a missing file and a missing key come back as "".
    if (sReturn == null) {

      sReturn = "";

    }

    return sReturn;
  }

  public static void loadProperties(Class jarClass, String resourceFilePath)
      throws IOException {

    if (hashResource == null) {
      hashResource = new HashMap<String, Object>();
    }

    InputStream inputStream = getInputStream(jarClass, resourceFilePath);

    if (inputStream != null) {
      try {
        Properties props = new Properties();

        // Properties.load on a byte stream reads ISO-8859-1, so other characters must be written
        // as escapes in the file.
        props.load(inputStream);

        hashResource.put(resourceFilePath, props);

      } catch (IOException e) {
        SelfLogger.errorException(e, null, null, resourceFilePath);
      }

      finally {
        try {
          if (inputStream != null) {

            inputStream.close();

          }
        } catch (IOException e) {
          SelfLogger.errorException(e, null, null, resourceFilePath);
        }
      }
    }

  }

  public static String getResourceFullPath(Class jarClass,
      String resourceFilePath) {
    String sFactFilePath = "";

    // The leading slash is dropped for the file and class loader lookups and added back before
    // Class.getResource, where it means the classpath root instead of jarClass's package.
    if (resourceFilePath.startsWith("/")) {

      resourceFilePath = resourceFilePath.substring(1);

    }

    /*
     * 有存在获取不到结果，但不会出错的情况，所以后续的结果为空时，需要继续尝试
     */
    try {
      File file = new File(resourceFilePath);
      // Only a file that exists counts; otherwise the class loaders are asked below.
      sFactFilePath = file.exists() ? file.getAbsolutePath() : "";
    } catch (Exception e) {

    }

    // 适用于主配置文件读取
    if (sFactFilePath.equals("")) {
      try {
        // A missing resource makes getResource return null, and the toString call throws into the
        // empty catch, leaving "" for the next step.
        sFactFilePath = Thread.currentThread().getContextClassLoader()
            .getResource(resourceFilePath).toString();

      } catch (Exception e) {

      }
    }

    // 适用于JAR文件配置文件读写
    if (sFactFilePath.equals("")) {
      try {

        if (resourceFilePath.startsWith("/") == false) {

          resourceFilePath = "/" + resourceFilePath;
        }

        sFactFilePath = jarClass.getResource(resourceFilePath).toString();

      } catch (Exception e) {

      }
    }

    if (sFactFilePath.equals("")) {

      SelfLogger.errorInfo("Error.Param", null, null, "传入的参数resourceFilePath错误",
          resourceFilePath);
    }

    return sFactFilePath;
  }

  public static String getResourceFileString(Class jarClass,
      String resourceFilePath) {
    String sReturn = "";

    InputStream inputStream = ResourceUtil.getInputStream(jarClass,
        resourceFilePath);

    if (inputStream != null) {
      try {

        StringBuilder builder = new StringBuilder();

        // Each line gets a trailing newline, so line endings become "\n" and "a\r\nb" reads as
        // "a\nb\n".
        Reader rd = new InputStreamReader(inputStream, "UTF-8");
        BufferedReader reader = new BufferedReader(rd);
        String line = null;

        while ((line = reader.readLine()) != null) {
          builder.append(line);
          builder.append("\n");
        }

        sReturn = builder.toString();

      } catch (Exception e) {
        SelfLogger.errorException(e, null, null, jarClass, resourceFilePath);
        // Null marks a read error, while "" means the resource was not found or is empty.
        sReturn = null;
      } finally {
        try {
          if (inputStream != null) {
            inputStream.close();
          }

        } catch (IOException e) {

          SelfLogger.errorException(e, null, null, resourceFilePath);
        }
      }
    }

    return sReturn;
  }

  public static InputStream getInputStream(Class jarClass,
      String resourceFilePath) {
    InputStream inputStream = null;

    if (resourceFilePath.startsWith("/")) {

      resourceFilePath = resourceFilePath.substring(1);

    }

    // 适用于主配置文件读取
    try {
      // Opening can throw when the file does not exist, which leaves the stream null and moves on
      // to the class loaders.
      inputStream = new FileInputStream(resourceFilePath);

    } catch (Exception e) {

    }

    if (inputStream == null) {

      try {
        inputStream = Thread.currentThread().getContextClassLoader()
            .getResourceAsStream(resourceFilePath);

      } catch (Exception e) {

      }
    }

    if (inputStream == null) {
      try {

        if (resourceFilePath.startsWith("/") == false) {
          resourceFilePath = "/" + resourceFilePath;
        }

        // The URL string is logged and opened directly, which also reaches entries inside a jar.
        resourceFilePath = jarClass.getResource(resourceFilePath).toString();

        SelfLogger.tempParam(resourceFilePath);

        inputStream = new URL(resourceFilePath).openStream();

      } catch (Exception e) {

      }
    }

    if (inputStream == null) {

      SelfLogger.errorInfo("Error.Param", null, null, "传入的参数resourceFilePath错误",
          resourceFilePath);
    }

    // Null when all three lookups fail; otherwise the caller owns the stream and must close it.
    return inputStream;
  }
}
