package com.melvolio.gs;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Helper class used to fetch ads from the ad server.
 */
public final class ServerUtilities extends Activity {

    /**
     * With five attempts and doubling, the waits start between 2000 and 2999 ms, for example 2500,
     * 5000, 10000 and 20000, so a fully failing call blocks about 37.5 seconds; call it off the UI
     * thread.
     */
    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();

    static final String SERVER_URL = "http://ads.offerscamp.com/search.php"; 
    
    /**
     * Issue a GET request to the server with the parameters in the query.
     *
     * @param endpoint request address.
     * @param params request parameters.
     *
     * @throws IOException propagated from the GET request.
     */
    private String postJson(String endpoint, Map<String, String> params) throws IOException {
    	
    	URL url;
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // constructs the query using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=')
                    .append(param.getValue());
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        // Appends "?" even when params is empty, giving an address ending in "?".
        endpoint+="?"+body;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + endpoint );
        }
        
        HttpURLConnection conn = null;
        try {
        	
        	Log.e("URL", "> " + url );
        	
        	conn = (HttpURLConnection)url.openConnection();
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // send the request
            conn.connect();
            // handle the response
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
              throw new IOException("cocos2d Post failed with error code " + status);
            }
          
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String str = reader.readLine();
            
            StringBuilder np = new StringBuilder();
              
            // The reply is read as one line holding a JSON object; anything after the first line
            // is ignored.
            if(str != null){
            	JSONTokener ss = new JSONTokener(str);
            	// Throws JSONException if the line is valid JSON but not an object.
            	JSONObject obj = new JSONObject(ss);
            	
            	// The count is always 1 and the country field always empty, so the result looks
            	// like "1||" followed by the "ads" value.
            	int adNum = 1;  //본 연동에서는 1 고정
            	String icc = "";
            	Object ads = obj.get("ads");

            	// code and message
            	np.append(adNum + "|"+icc+"|").append(ads); 
            	
            }
  
            // An empty reply gives an empty string.
            return np.toString();
        } catch (JSONException e) {
                e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached only after a JSONException, including a missing "ads" key: no ad result, and
        // getAds makes no retry.
        return "";
    }
    
    /**
     * Requests ads from the ad server.
     *
     * @return the ad response, or an empty string on failure.
     */
    public String getAds(Context context,String type) {
        
    	// 현재 country 값 가져오기
        // The locale is read but never used; the country parameter is set to a fixed value below.
        Locale locale = context.getResources().getConfiguration().locale;
        locale.toString();
         
		Map<String, String> params = new HashMap<String, String>(); 
		 
		String search_id = "2460";
        String ad_id  = "1570";
        String udid = "server_to_server_cache_udid";
        String os = "1";

        
        String osv = "4.4.2"; 
        String dt = "0";
        String icc = "";
        
		params.put("sid",search_id); 
		params.put("aid",ad_id  ); 
		params.put("udid",udid );   
		params.put("os",os);
		
		params.put("osv",osv ); 
		params.put("dt",dt );   
		params.put("icc",icc );  
		// Replaces the empty "icc" entry put just above, so the request always sends icc=usa.
		params.put("icc","usa" ); 
		
        // Retry a couple of times with exponential backoff.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
       
            try {
                return postJson(SERVER_URL, params);
            } catch (IOException e) {
                // retry on any error
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    // Restores the interrupt flag so the caller can still see the interruption
                    // after this method returns.
                    Thread.currentThread().interrupt();
                    return "Thread interrupted: abort remaining retries!";
                }
                // increase backoff exponentially
                backoff *= 2;
            }
        }
        return "";
    }
    
    /**
     * Calls the given impression URL.
     *
     * @return "1|" if the server answered, otherwise an empty string.
     */
    public String getAdsImpression(Context context, String impression_url) {
        
        Locale locale = context.getResources().getConfiguration().locale;
        locale.toString();
        
		Map<String, String> params = new HashMap<String, String>(); 
		
        // Retry a couple of times with exponential backoff.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
       
            try {
                return postJson2(impression_url, params);
            } catch (IOException e) {
                // retry on any error
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    Thread.currentThread().interrupt();
                    return "Thread interrupted: abort remaining retries!";
                }
                // increase backoff exponentially
                backoff *= 2;
            }
        }
        return "";
    }
    
    /**
     * Issue a GET request to the given address.
     *
     * @param endpoint request address.
     * @param params request parameters.
     *
     * @throws IOException propagated from the GET request.
     */
    private String postJson2(String endpoint, Map<String, String> params) throws IOException {
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // constructs the body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=')
                    .append(param.getValue());
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        
        Log.d("cocos2d posting value", "cocos2d 2 Posting '" + endpoint + "' to " + url);
        HttpURLConnection conn = null;
        try {
        	Log.e("URL", "> " + url );
            conn = (HttpURLConnection)url.openConnection();
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // send the request
            conn.connect();
           
            
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
              throw new IOException("cocos2d Post failed with error code " + status);
            }
          
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String str = reader.readLine();
            
            // The reply's content is ignored; any non-empty first line yields "1|", and an empty
            // reply returns the empty body string.
            if(str != null){
            	StringBuilder np = new StringBuilder();
            	np.append("1|");
            	body = np.toString();
            }
            
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return body;
    }
    

}
