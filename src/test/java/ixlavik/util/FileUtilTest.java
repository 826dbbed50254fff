/*
 * Exercises FileUtil in a temporary folder. It covers name parsing, creating a file inside missing
 * directories, appending and overwriting in a chosen charset, and reading back as bytes, text and
 * stream. It also checks copying and what each call returns for a missing file.
 */
package ixlavik.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void namesFromPaths() {
		assertEquals("txt", FileUtil.getExtName("/a/b.c/file.txt"));
		assertEquals("", FileUtil.getExtName("README"));
		assertEquals("file.txt", FileUtil.getFileName("/a/b/file.txt"));
		// Both kinds of slash count as separators.
		assertEquals("file.txt", FileUtil.getFileName("C:\\a/b\\file.txt"));
	}

	@Test
	public void createWriteReadAndCopy() throws Exception {
		String path = folder.getRoot() + "/new/dir/notes.txt";
		assertTrue(FileUtil.createFile(path));
		assertTrue(FileUtil.writeFile(false, path, "GBK", "北京"));
		// A false first argument appends, so the bytes are the GBK text followed by x; the true
		// below overwrites.
		assertTrue(FileUtil.writeFile(false, path, "GBK", "x"));
		assertArrayEquals("北京x".getBytes("GBK"), FileUtil.getBytes(path));
		assertTrue(FileUtil.writeFile(true, path, "UTF-8", "上海"));
		assertEquals("上海", FileUtil.getString(path));
		InputStream in = FileUtil.getInputStream(path);
		assertEquals("上海".getBytes("UTF-8")[0] & 0xFF, in.read());
		in.close();

		String copy = folder.getRoot() + "/copy.txt";
		assertTrue(FileUtil.copyFile(path, copy));
		assertEquals("上海", FileUtil.getString(copy));
		// For a missing file, copying reports false, text reads as empty and bytes read as null.
		assertFalse(FileUtil.copyFile(folder.getRoot() + "/none.txt", copy));
		assertEquals("", FileUtil.getString(folder.getRoot() + "/none.txt"));
		assertNull(FileUtil.getBytes(folder.getRoot() + "/none.txt"));
	}

	@Test
	public void todayFileByModificationDate() throws Exception {
		File file = folder.newFile("today.txt");
		assertTrue(FileUtil.isTodayFile(file.getPath()));
		// Moves the modification time three days back.
		file.setLastModified(System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000);
		assertFalse(FileUtil.isTodayFile(file.getPath()));
		assertFalse(FileUtil.isTodayFile(folder.getRoot() + "/none.txt"));
	}
}
