/*
 * Blocking HTTP helpers that send requests to a fixed backend host plus a module name and return
 * the response body as a string. HttpArgs keeps ordered name-value pairs and renders them as a
 * URL-encoded query, used as a GET query string or a POST body. The GET and form-POST methods use
 * HttpURLConnection, read the body with getByte and return "" on a non-200 status or any
 * exception; the postData pair uses DefaultHttpClient and also blanks any result Utils.isJson
 * rejects. Network I/O on Android's main thread is refused, so callers must run these on a worker
 * thread.
 */
package com.obvovik.yfl.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetAide {
	private static String TAG = "NetAide";
	private static String CHARSET = "UTF-8";
	
	/**
	 * <p class="details">函数功能：</p>简单使用GET方法获取数据
	 * @param httpArgs 参数载体对象，此对象需要实例化并加入列值对

	 * @return 向服务器端请求的数据
	 */
	public static String getJsonByPara( HttpArgs httpArgs ,String moduleName) {
			String Json = "";
			try {
			    // moduleName is joined unencoded; only the values from HttpArgs.toString are
			    // percent-encoded.
			    URL realUrl = new URL("http://backend.example/"+moduleName+"?"+httpArgs.toString());
			    Log.e("---getJsonByPara---",realUrl.toString());
			    HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
			    // The 5000 ms limit covers only connecting; no read timeout is set.
			    conn.setConnectTimeout(5000);
			    conn.setRequestMethod("GET");
			    // The first getResponseCode sends the request; later calls return the stored code,
			    // so the check below makes no second request.
			    Log.e("look","getJsonByPara code"+conn.getResponseCode());
			    if (conn.getResponseCode() == 200) {// 正常响应
			         byte[] data = getByte(conn.getInputStream());
			         // A non-200 status leaves Json as "", so callers cannot tell failure from an
			         // empty body.
			         Json = new String(data, CHARSET);
			    }else{
			    	 Log.e("look","连接失败");
			    }
			    conn.disconnect();
			} catch (Exception e) {
				 Log.e("look",String.valueOf(e.getMessage()));
			}
			return Json;
	}
	
	/**
	 * <p class="details">函数功能：</p>简单使用GET方法获取数据
	 * @param httpArgs 参数载体对象，此对象需要实例化并加入列值对

	 * @return 向服务器端请求的数据
	 */
	public static String getJsonByParaBUrl(String urlStr, HttpArgs httpArgs ,String moduleName) {
			String Json = "";
			try {
			    // The three parts are joined with only "?" between them, so urlStr must end with
			    // the slash before moduleName.
			    URL realUrl = new URL(urlStr+moduleName+"?"+httpArgs.toString());
			    Log.e("---getJsonByPara---",realUrl.toString());
			    HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
			    conn.setConnectTimeout(5000);
			    conn.setRequestMethod("GET");
			    Log.e("look","getJsonByPara code"+conn.getResponseCode());
			    if (conn.getResponseCode() == 200) {// 正常响应
			         byte[] data = getByte(conn.getInputStream());
			         Json = new String(data, CHARSET);
			    }else{
			    	 Log.e("look","连接失败");
			    }
			} catch (Exception e) {
				 Log.e("look",e.getMessage());
			}
			return Json;
	}
	/**
	 * <p class="details">函数功能：</p>简单使用POST方法提交数据，由参数载体对象的形式来提供
	 * @param ha 参数载体类
	 * @return 向服务器端请求的数据
	 */
	public final static String postJSONByPara(HttpArgs ha,String moduleName) {
	        String json = "";
	        try {
	        	Log.e("----postJSONByPara----",ha.toString());
	            // Content-Length is computed from these same bytes, so the header matches what is
	            // written.
	            byte[] senddata = ha.toString().getBytes();
	            URL url = new URL("http://backend.example/"+moduleName);
	            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	            conn.setConnectTimeout(5000);
	            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
	            conn.setRequestProperty("Content-Length", String.valueOf(senddata.length));
	            // setDoOutput must come before getOutputStream, which opens the request body.
	            conn.setDoOutput(true);
	            conn.setRequestMethod("POST");
	            OutputStream os = conn.getOutputStream();
	            os.write(senddata);
	            // Reading the response code finishes the upload; the output stream is closed on
	            // both branches.
	            if (conn.getResponseCode() == 200) {// 正常响应
	                byte[] data = getByte(conn.getInputStream());
	                json = new String(data, CHARSET);
	                os.close();
	            }else{
	            	 os.close();
	            }
	            conn.disconnect();
	        } catch (Exception e) {
	        	Log.e("----LOOK----","error!\n" + e.getMessage());
	        }
	        return json;
	}
	/**
	 * <p class="details">函数功能：</p>简单使用POST方法提交数据，由字符串的形式来提供
	 * @param jsonStr 请求内容
	 * @return 向服务器端请求的数据
	 */
	public final static String postJSONByPara(String jsonStr,String moduleName) {
	        String json = "";
	        try {
	        	// The string is sent as given under a form-encoded Content-Type, so the caller
	        	// must supply text already in that format.
	        	jsonStr = new String(jsonStr.getBytes(), "utf-8");
	            byte[] senddata = jsonStr.getBytes();
	            URL url = new URL("http://backend.example/"+moduleName);
	            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	            conn.setConnectTimeout(5000);
	            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
	            conn.setRequestProperty("Content-Length", String.valueOf(senddata.length));
	            conn.setDoOutput(true);
	            conn.setRequestMethod("POST");
	            OutputStream os = conn.getOutputStream();
	            os.write(senddata);
	            if (conn.getResponseCode() == 200) {// 正常响应
	                byte[] data = getByte(conn.getInputStream());
	                json = new String(data, CHARSET);
	                os.close();
	            }else{
	            	 os.close();
	            }
	            conn.disconnect();
	        } catch (Exception e) {
	        	Log.e("----LOOK----","error!\n" + e.getMessage());
	        }
	        return json;
	}
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1; on an IOException it returns
	 * null, and the callers' new String then throws into their catch, leaving "". The stream is
	 * not closed here.
	 */
	public static byte[] getByte( InputStream inputStream ) {
	        ByteArrayOutputStream byos = new ByteArrayOutputStream();
	        try {
	                byte[] bytes = new byte[1024];
	                int len = 0;
	                while ((len = inputStream.read(bytes)) > 0) {
	                        byos.write(bytes, 0, len);
	                }
	                return byos.toByteArray();
	        } catch (IOException e) {
	                e.printStackTrace();
	        }

	        return null;
	}
	public static final class HttpArgs {
		/**
		 * Insertion order is kept, so parameters appear in put order; putting a name twice keeps
		 * its first position with the new value.
		 */
		public LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		public void put(String name, String value){
			map.put(name, value);
		}
		public String toString(){
			if(map != null){
				StringBuffer sb = new StringBuffer();
				// Example: put("a","1") then put("q","x y") yields "a=1&q=x+y" once the trailing
				// "&" is removed; keys are appended without encoding.
				for(Map.Entry<String, String> iter : map.entrySet()){
					try {
						sb.append(iter.getKey()).append("=").append(URLEncoder.encode(iter.getValue(), "UTF-8")).append("&");
					} catch (UnsupportedEncodingException e) {
						Log.e("look",e.getMessage());
					}				
				}
				// 去掉末尾多余的 "&"
				if(sb.length() > 0){
					sb.deleteCharAt(sb.length()-1);
				}
				return sb.toString();
			}else{
				return "";
			}
		}
	};
	/**
	 * Unlike the other methods, this is an instance method; it creates a new DefaultHttpClient per
	 * call and returns the body whatever the status code.
	 */
	public String postData(JSONObject JsonData,String moduleName){   
        String result="";   
        try{   
            DefaultHttpClient httpClient =new DefaultHttpClient();   
            HttpPost method =new HttpPost("http://backend.example/"+moduleName);   
            // No Content-Type is set; only the entity's content encoding is marked UTF-8.
            StringEntity entity =new StringEntity(JsonData.toString(),"utf-8");   
            entity.setContentEncoding("UTF-8");   
            method.setEntity(entity);   
            HttpResponse hResponse =httpClient.execute(method);   
            result = EntityUtils.toString(hResponse.getEntity());   
        }catch(Exception e){   
            e.printStackTrace();   
        }   
        // An exception leaves result "", and any body that is not JSON is also turned into "", so
        // callers see one empty value for both.
        if(!Utils.isJson(result)){
        	result = "";
        }
        return result;   
    }
	/**
	 * Same as the JSONObject overload, but the caller supplies the JSON text directly.
	 */
	public String postData(String JsonData,String moduleName){   
        String result="";   
        try{   
            DefaultHttpClient httpClient =new DefaultHttpClient();   
            HttpPost method =new HttpPost("http://backend.example/"+moduleName);   
            StringEntity entity =new StringEntity(JsonData,"utf-8");   
            entity.setContentEncoding("UTF-8");   
            method.setEntity(entity);   
            HttpResponse hResponse =httpClient.execute(method);   
            result = EntityUtils.toString(hResponse.getEntity());   
        }catch(Exception e){   
            e.printStackTrace();   
        }   
        if(!Utils.isJson(result)){
        	result = "";
        }
        return result;   
    }
}
