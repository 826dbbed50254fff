/*
 * Turns any object into a hex string using standard Java serialization, and turns such a string
 * back into an object. The two methods are inverses: getObjectByHexString(getHexString(x))
 * rebuilds a deserialized copy of x. Neither method throws. Failures are logged and become "" or
 * null.
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializableUtil {
	/**
	 * The object graph must be serializable. Otherwise writeObject throws, the exception is
	 * logged, and the method returns "" rather than a partial string.
	 */
	public static String getHexString(Object objSource) {
		SelfLogger.inputParam(objSource);
		String sReturn = "";
		try{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream ();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(objSource);
			byte[] byteSource = byteArrayOutputStream.toByteArray();
			sReturn = ByteUtil.convertBytes2HexString(byteSource);
			objectOutputStream.close();
			byteArrayOutputStream.close();
		}
		catch(Exception e) {
			SelfLogger.errorException(e, null, null, objSource);
		}
		SelfLogger.outputParam(sReturn);
		return sReturn;
	}

	/**
	 * The input must be hex text that ByteUtil can turn back into a full serialization stream. On
	 * any failure, including a class missing on this side, the method logs the error and returns
	 * null.
	 */
	public static Object getObjectByHexString(String hexString) {
		SelfLogger.inputParam(hexString);
		Object objReturn = null;
		try{
			byte[] byteSource = ByteUtil.convertHexString2Bytes(hexString);
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteSource);
			ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
			objReturn = objectInputStream.readObject();
			objectInputStream.close();
			byteArrayInputStream.close();
		}
		catch(Exception e) {
			SelfLogger.errorException(e, null, null, hexString);
		}
		SelfLogger.outputParam(objReturn);
		return objReturn;
	}
}
