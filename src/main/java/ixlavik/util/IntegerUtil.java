package ixlavik.util;

public class IntegerUtil { 
    /**
     * 功能描述 十六进制String 转 int
     *          0x01=(1) 0xFF=(255) FF=(255) 
     * @param s
     * @return
     */
    public static int fromHexString(String s) {
    
        int nReturn = 0;
        
        // Only a lowercase "0x" prefix is stripped; "0X" reaches valueOf and throws
        // NumberFormatException. Values above 7FFFFFFF also throw, because they exceed int.
        if (s.startsWith("0x"))
            s = s.substring(2);
        
        nReturn = Integer.valueOf(s, 16);
        
        return nReturn;
    }   

    /**
     * 功能描述 十六进制String转long
     * 
     * @param s
     * @return
     */
    public static long convertHexString2Long(String s) {
    
        long lReturn = 0;
        
        if (s.startsWith("0x"))
            s = s.substring(2);
        
        // Same prefix rule; a value over 7FFFFFFFFFFFFFFF throws rather than wrapping to a
        // negative long.
        lReturn = Long.valueOf(s, 16);
        
        return lReturn;
    }

    /**
     * 功能描述 转十六进制String
     * 
     * @param n
     * @return
     */
    public static String toHexString(int n) {
    
        String sReturn = "";
        
        // Negative numbers give two's complement digits, so -1 becomes FFFFFFFF, which
        // fromHexString cannot read back.
        sReturn = Integer.toHexString(n);
        
        return sReturn.toUpperCase();
    }

    /**
     * 功能描述 转十六进制String
     * 
     * @param l
     * @return
     */
    public static String toHexString(long l) {
    
        String sReturn = "";
        
        sReturn = Long.toHexString(l);
        
        return sReturn.toUpperCase();
    }
    
}
