/*
 * Sends key=value pairs to a server and turns its short numeric reply into a shared expiry flag.
 * Callers add pairs with setVariable, then call getResponse, which writes the output of
 * getVariables as the request body and reads up to three characters back through readStream. The
 * flag is static, so isExpired on any instance reports the last finished check.
 */
package com.dortelix.mygeodiary;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class authManager {

	String httpMethod=null;
	String serverUrl= null;
	List<HashMap<String, String>> variables;
	HashMap<String,String> hm;
	HttpURLConnection conn;
	/**
	 * Shared by all instances; stays false until a reply other than 1 arrives, and an I/O error
	 * leaves it as it was.
	 */
	static boolean expired=false;
	
	public authManager(String server,String method){

		hm = new HashMap<String,String> ();
		variables = null;
		serverUrl= server;
		httpMethod=method;
	}

	public void setVariable(String key, String value){
		
		// Every pair lands in the one map hm, so this list always holds that map with all keys so
		// far; a repeated key overwrites its earlier value.
		variables = new ArrayList<HashMap<String,String>>();
		System.out.println("Key is:"+key);
		System.out.println("Value is: "+value);
		hm.put(key,value);
		variables.add(hm);
	
	}
	
	

	public void getResponse(){
		URL url;
      
		try {
		     

		  url = new URL(serverUrl);
		  HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		  conn.setRequestMethod(httpMethod);
		  
		  conn.setDoOutput(true);
		  conn.setDoInput(true);
		  
		  
			conn.connect();
			Integer statusCode;
			
			 BufferedOutputStream wr = new BufferedOutputStream(conn.getOutputStream());
			 BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
			 writer.write(getVariables());
	
			 writer.flush();
			 writer.close();
			 wr.close();
			 

			String resRead = readStream(conn.getInputStream(), 3);
			// A reply of "1\n" is read whole, trims to "1" and clears the flag, while "0" sets it.
			statusCode = Integer.valueOf(resRead.trim());
			 
			//if return 1 not expired
			if( statusCode ==1){
					expired=false;
			}
			
			else
				expired=true;
			
		}catch (MalformedURLException me){
			System.out.println("Url Exception "+me.getMessage());
		}
		catch (IOException ioe1){
			System.out.println("Exception i/o:"+ioe1.getMessage());
		}

	}
	public String readStream(InputStream is, int maxLength) throws IOException, UnsupportedEncodingException {

	    Reader reader = new InputStreamReader(is, "UTF-8");
	    char[] rawBuffer = new char[maxLength];
	    int readSize;
	    StringBuffer contents = new StringBuffer();
	    

	    // maxLength counts down what may still be kept and readSize is cut to it, so a limit of 3
	    // with reads of 2 and then 2 keeps 2 chars and then 1.
	    while (((readSize = reader.read(rawBuffer, 0, rawBuffer.length)) != -1) && (maxLength > 0)) {
	        if (readSize > maxLength) {
	            readSize = maxLength;
	        }
	        contents.append(rawBuffer, 0, readSize);
	        maxLength -= readSize;
	    }
	    

	    return contents.toString();
	}

	public String getVariables(){

		String outVariables = new String();
		Boolean first = true;

		// Pairs are joined with & in HashMap iteration order, so a single IMEI pair gives IMEI=
		// followed by the value.
		for(HashMap<String,String> hMap : variables){
			for (Iterator<String> it = hMap.keySet().iterator(); it.hasNext();) {

				String k = (String)it.next();

				if (first) {
					first = false;

				}
				else
				{
					outVariables += "&";
				} 
				
				outVariables += k + "=" + (String) hMap.get(k);

			}

		}	
		return outVariables;
		
	}
	
	public boolean isExpired(){
		
		return expired;
	}
}
