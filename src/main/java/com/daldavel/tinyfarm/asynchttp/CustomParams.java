/*
 * Extends the async HTTP library's RequestParams so a parameter set can be turned into a JSON
 * string and built again from one.
 */
package com.daldavel.tinyfarm.asynchttp;

import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomParams extends RequestParams {
    public CustomParams(){
    	super();
    }

    public CustomParams(String key, String value) {
    	super(key, value);
    }
    
    /**
     * Only the inherited urlParams map is serialized, so the JSON holds just those key/value
     * string entries.
     */
    public String paramsToJSONString(){
    	JSONObject jo = new JSONObject(urlParams);
        return jo.toString();
    }
    
    /**
     * Array values become list parameters with every element read as a string; any other value is
     * stored through getString, so a number like 5 becomes "5".
     */
    public static CustomParams JSONStringToParams(String strJSON){ 
    	CustomParams params = new CustomParams();
    	Log.e("NETWORK", "JSON C DATA : " + strJSON);
    	
    	try
    	{	JSONObject json = new JSONObject(strJSON);
    		Iterator<String> iter = json.keys();
    		if ( null != iter )
    		{
	    		while(iter.hasNext())
				{
					String strName = iter.next();
					
					//배열일 경우 처리 
					if(json.get(strName) instanceof JSONArray ){
						  JSONArray array = json.getJSONArray( strName );
						  ArrayList<String>  DataSet = new ArrayList<String>();
						  for(int i = 0;i < array.length();i++)
						  {
						    DataSet.add(array.getString(i));
						  }
						  
						  params.put(strName, DataSet);
					}
					else
					{
						params.put(strName, json.getString(strName));
					}
					
				}
    		}
    	} 
    	catch (JSONException e) { 
    		   // On malformed JSON the error is logged and the method still returns params,
    		   // holding any keys added before the failure, possibly none.
    		   Log.e("JSON_ERROR", e.getMessage());
    	} 
    	
        return params;
    }
}
