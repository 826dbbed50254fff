package ixlavik.util.spring;

import java.nio.charset.Charset;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * ResponseEntityUtil Description: Package of spring response
 *
 */
public class ResponseEntityUtil {
    // Response default type
    private static MediaType defaultMediaType = new MediaType("application", "json", Charset.forName("UTF-8"));
    
    /** 
     * getResponseEntity description: build a response with the default media type
     * @param entity
     *    response obj 
     * @param responseCode
     * @return
     */
    public static ResponseEntity<Object> getResponseEntity(Object entity,int responseCode){
        HttpHeaders headers = new HttpHeaders();
        // Every response built here is sent as application/json with UTF-8 charset; a fresh header
        // set is made per call so callers never share one instance.
        headers.setContentType(defaultMediaType);
        // HttpStatus.valueOf throws IllegalArgumentException for a code with no matching status
        // constant, so callers must pass a standard HTTP code such as 200 or 404.
        ResponseEntity<Object> responseEntity = new ResponseEntity<Object>(entity,headers,HttpStatus.valueOf(responseCode));
        return responseEntity;
    }
    
    /** 
     * getResponseEntity description: build a response with the given headers
     * @param entity
     * @param headers
     *   response headers
     * @param responseCode
     * @return
     */
    public static ResponseEntity<Object> getResponseEntity(Object entity,HttpHeaders headers,int responseCode){
        // The given headers are passed through unchanged, so no content type is added unless the
        // caller set one; status codes follow the same valueOf rule as above.
        ResponseEntity<Object> responseEntity = new ResponseEntity<Object>(entity,headers,HttpStatus.valueOf(responseCode));
        return responseEntity;
    }
 

}
