/*
 * Checks how ResourceUtil finds a file, either as a path from the working folder or on the
 * classpath, and, when the thread's context loader finds nothing, through the given class's
 * loader. Missing keys or files give empty text, and a missing stream gives null.
 */
package ixlavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;

public class ResourceUtilTest {

	@Test
	public void keysFromWorkingFolderAndClasspath() throws Exception {
		// The file is written relative to the working folder, not onto the classpath.
		FileOutputStream out = new FileOutputStream("target/working.properties");
		out.write("name=from the working folder\n".getBytes("ISO-8859-1"));
		out.close();
		assertEquals("from the working folder", ResourceUtil.getResource(ResourceUtilTest.class, "target/working.properties", "name"));
		assertEquals("hello", ResourceUtil.getResource(ResourceUtilTest.class, "app.properties", "greeting"));
		assertEquals("", ResourceUtil.getResource(ResourceUtilTest.class, "app.properties", "missing"));
		assertEquals("", ResourceUtil.getResource(ResourceUtilTest.class, "none.properties", "greeting"));
		// A leading slash names the classpath root, and the lookups accept a name with or without
		// one.
		assertEquals("greeting=hello\n", ResourceUtil.getResourceFileString(ResourceUtilTest.class, "/app.properties"));
		assertEquals("", ResourceUtil.getResourceFileString(ResourceUtilTest.class, "/none.properties"));
		assertNull(ResourceUtil.getInputStream(ResourceUtilTest.class, "none.properties"));
		// A file found in the working folder gives its absolute path, and a classpath resource
		// gives its URL text.
		assertEquals(new File("pom.xml").getAbsolutePath(), ResourceUtil.getResourceFullPath(ResourceUtilTest.class, "/pom.xml"));
		assertEquals(ResourceUtilTest.class.getResource("/app.properties").toString(),
				ResourceUtil.getResourceFullPath(ResourceUtilTest.class, "app.properties"));
		assertEquals("", ResourceUtil.getResourceFullPath(ResourceUtilTest.class, "none.properties"));
	}

	@Test
	public void classLoaderOfTheGivenClassIsTheLastFallback() throws Exception {
		Thread thread = Thread.currentThread();
		ClassLoader contextLoader = thread.getContextClassLoader();
		// A loader with no parent finds no application resources, which forces the fallback to the
		// given class's loader. The old loader is restored in finally.
		thread.setContextClassLoader(new ClassLoader(null) {
		});
		try {
			assertEquals("hello", ResourceUtil.getResource(ResourceUtilTest.class, "/app.properties", "greeting"));
			assertEquals("greeting=hello\n", ResourceUtil.getResourceFileString(ResourceUtilTest.class, "app.properties"));
			InputStream in = ResourceUtil.getInputStream(ResourceUtilTest.class, "/app.properties");
			assertEquals('g', in.read());
			in.close();
			assertEquals(ResourceUtilTest.class.getResource("/app.properties").toString(),
					ResourceUtil.getResourceFullPath(ResourceUtilTest.class, "/app.properties"));
		} finally {
			thread.setContextClassLoader(contextLoader);
		}
	}
}
