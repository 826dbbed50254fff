/*
 * Static helpers for reading, creating, writing and copying files, and for checking names and
 * modification dates. Most methods pass their arguments to SelfLogger.inputParam, which records
 * them at TRACE with the caller's class and method. The reading methods throw IOException, while
 * createFile, writeFile and copyFile log failures through SelfLogger.errorException and return
 * false instead.
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;

public class FileUtil {
	/**
	 * 获取文件扩展名
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getExtName(String fileName) {
		SelfLogger.inputParam(fileName);
		// Returns the text after the last dot, so "a.tar.gz" gives "gz"; a null name or one
		// without a dot gives "".
		String sReturn = "";
		if (fileName != null && fileName.lastIndexOf(".") > -1)
			sReturn = fileName.substring(fileName.lastIndexOf(".") + 1);
		return sReturn;
	}

	/**
	 * 获取文件名
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileName(String filePath) {
		// Strips everything up to the last "/" and then up to the last "\\", so both separator
		// styles work: "C:\\a/b\\c.txt" gives "c.txt". A null path is returned as null.
		String sReturn = filePath;
		if (sReturn != null && sReturn.lastIndexOf("/") > -1)
			sReturn = sReturn.substring(filePath.lastIndexOf("/") + 1);
		if (sReturn != null && sReturn.lastIndexOf("\\") > -1)
			sReturn = sReturn.substring(sReturn.lastIndexOf("\\") + 1);
		return sReturn;
	}

	public static String getString(String filePath) throws IOException {
		SelfLogger.inputParam(filePath);
		String sReturn = "";
		File f = new File(filePath);
		// A missing file yields "" rather than an exception. The content is decoded as UTF-8, and
		// the buffer is sized from the file length cast to int.
		if (f.exists()) {
			InputStream inputStream = new FileInputStream(f);
			byte[] b = new byte[(int) f.length()];
			inputStream.read(b);
			inputStream.close();
			sReturn = new String(b, "utf-8");
		}
		return sReturn;
	}

	public static byte[] getBytes(String filePath) throws IOException {
		SelfLogger.inputParam(filePath);
		byte[] b = null;
		File f = new File(filePath);
		// A missing file yields null, unlike getString, which yields an empty string.
		if (f.exists()) {
			InputStream inputStream = new FileInputStream(f);
			b = new byte[(int) f.length()];
			inputStream.read(b);
			inputStream.close();
		}
		return b;
	}

	public static InputStream getInputStream(String filePath)
			throws IOException {
		SelfLogger.inputParam(filePath);
		InputStream inputStream = new FileInputStream(filePath);
		return inputStream;
	}

	/**
	 * 创建文件
	 * 
	 * @param sFilePath
	 *            文件地址
	 * @return
	 */
	public static boolean createFile(String sFilePath) {
		SelfLogger.inputParam(sFilePath);
		boolean bReturn = true;
		File file = new File(sFilePath);
		// For a missing path, mkdirs creates every directory up to and including the final name.
		// The delete then removes that last, empty directory, leaving the parents in place for
		// createNewFile. An existing file is deleted too, so it is replaced by an empty one.
		// createNewFile returns false if the delete did not succeed, for example on a non-empty
		// directory.
		if (file.exists() != true) {
			file.mkdirs();
		}
		file.delete();
		try {
			bReturn = file.createNewFile();
		} catch (IOException e) {
			bReturn = false;
			SelfLogger.errorException(e, null, null, sFilePath);
		}
		return bReturn;
	}

	public static boolean writeFile(boolean bNew, String sFilePath,
			String sCharset, String sContent) {
		SelfLogger.inputParam(bNew, sFilePath, sCharset, sContent);
		boolean bReturn = true;
		boolean bCreate = false;
		if (bNew)
			bCreate = true;

		File file = new File(sFilePath);
		// With bNew set or a missing file, the call goes through createFile, which empties any
		// existing file. Otherwise the stream below opens in append mode, so bNew=false adds to
		// the end.
		if (bCreate == false && file.exists() != true)
			bCreate = true;

		if (bCreate)
			FileUtil.createFile(sFilePath);

		try {
			// A null or empty charset falls back to the JVM's file.encoding property.
			if (sCharset == null || sCharset.equals(""))
				sCharset = System.getProperty("file.encoding");

			try (BufferedWriter bwFile = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(file, true),
							sCharset))) {
				bwFile.write(sContent);
			}
		} catch (UnsupportedEncodingException e) {
			bReturn = false;
			SelfLogger.errorException(e, null, null, sFilePath);
		} catch (FileNotFoundException e) {
			bReturn = false;
			SelfLogger.errorException(e, null, null, sFilePath);
		} catch (IOException e) {
			bReturn = false;
			SelfLogger.errorException(e, null, null, sFilePath, sContent);
		}
		return bReturn;
	}

	public static boolean copyFile(String sSourceFilePath, String sTargetFilePath) {
		SelfLogger.inputParam(sSourceFilePath, sTargetFilePath);
		boolean bReturn = true;
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;

		try {
			inBuff = new BufferedInputStream(new FileInputStream(
					sSourceFilePath));
			outBuff = new BufferedOutputStream(
					new FileOutputStream(sTargetFilePath));

			// Copies in 5 KB chunks, and the target is truncated if it exists; any failure is
			// logged and returns false.
			byte[] b = new byte[1024 * 5];
			int len;
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			outBuff.flush();
		} catch (Exception e) {
			bReturn = false;
			SelfLogger.errorException(e, null, null);
		} finally {
			// Each stream is closed separately, so a failing close of one does not skip the other.
			// Close errors are logged but do not change the result.
			if (inBuff != null) {
				try {
					inBuff.close();
				} catch (IOException e) {
					SelfLogger.errorException(e, null, null);
				}
			}
			if (outBuff != null) {
				try {
					outBuff.close();
				} catch (IOException e) {
					SelfLogger.errorException(e, null, null);
				}
			}
		}

		return bReturn;
	}

	/**
	 * 判断该文件是否为当天修改
	 * 
	 * @param sFilePath
	 * @return
	 */
	public static boolean isTodayFile(String sFilePath) {
		SelfLogger.inputParam(sFilePath);
		boolean bReturn = false;
		File file = new File(sFilePath);
		if (file.exists()) {
			long lModifiedDate = file.lastModified();
			Date dateModify = new Date(lModifiedDate);
			Date currentDate = new Date();

			// Year, month and day come from the deprecated Date getters, which use the default
			// time zone, so "today" means the local calendar day; a missing file returns false.
			if (currentDate.getYear() == dateModify.getYear()
					&& currentDate.getMonth() == dateModify.getMonth()
					&& currentDate.getDate() == dateModify.getDate())
				bReturn = true;
		}

		return bReturn;
	}
}
