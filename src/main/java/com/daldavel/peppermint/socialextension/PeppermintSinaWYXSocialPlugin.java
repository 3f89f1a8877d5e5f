/*
 * Sina Weibo plugin for the Peppermint social layer. The static plugin() reads an app key from
 * string resources and queues authorization; connect, disconnect and each request or share call
 * also post a runnable to the main activity's UI thread, so every result arrives asynchronously.
 * The *JsonForPlugin methods turn a raw result string and a success flag into a response object
 * keyed by the PeppermintSocialUserDataDelegate constants, with error code 2003 on failure.
 * isConnected reads accessToken, and onActivityResult must be forwarded so ssoHandler can finish
 * authorization. setCookies depends on loadCookies, which connect runs, having filled the cookie
 * string first.
 */
package com.daldavel.peppermint.socialextension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.daldavel.peppermint.PeppermintCallback;
import com.daldavel.peppermint.PeppermintURL;
import com.daldavel.peppermint.util.L;
import com.daldavel.peppermint.util.Resource;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.AccessTokenKeeper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeppermintSinaWYXSocialPlugin extends PeppermintSocialPlugin {

  private static final String TAG = "PeppermintSinaWYXSocialPlugin";

  private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
  private static final String SCOPE = 
    "email,direct_messages_read,direct_messages_write,invitation_write,friendships_groups_read,"
    + "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,";
  private static final String API_BASE_URL = "https://api.weibo.com/2/";
  private static final String MOBILE_API_BASE_URL = "https://m.api.weibo.com/2/";

  /**
   * Package-visible, not private, like accessToken and ssoHandler below.
   */
  Weibo weibo;
  Oauth2AccessToken accessToken;
  SsoHandler ssoHandler;
  private String cookies;
  
  long lastUpdateTime = 0;
 
	/**
	 * Returns at once after queuing AuthorizeRunnable, so the plugin handed back is not yet
	 * authorized when the caller gets it.
	 */
	private PeppermintSocialPlugin authorize(String appKey, String url) {
	  Activity mainActivity = PeppermintSocialManager.getPeppermint().getMainActivity();
    mainActivity.runOnUiThread(new AuthorizeRunnable(this, appKey, url));
    return this;
	}
  
  /**
   * Expects {"users":[{"idstr":...},...]} and keeps each user's idstr in order. On a parse error
   * the stack trace is printed and the ids gathered so far are returned, so if the third user
   * lacks idstr the array holds only the first two.
   */
  private JSONArray friendUidsFromResult(String result) {
  	L.i(TAG, "friendUidsFromResult in!");
  	JSONArray array = new JSONArray();

    try {
	    JSONObject jobj = new JSONObject(result);
      JSONArray jUsers = jobj.getJSONArray("users");
  
      final int len = jUsers.length();
      for (int i = 0; i < len; i++) {
        JSONObject jUser = jUsers.getJSONObject(i);
        array.put(jUser.getString("idstr"));
      }

      // toString(4) pretty-prints with 4-space indent and can throw JSONException itself, which is
      // why it sits inside the try.
      L.i(TAG, "friendsUidArr : " + array.toString(4));
    } catch (JSONException e) {
      e.printStackTrace();
    }
     
    return array;
  }
  
  /**
   * Every output key is always written, with JSONObject.NULL for a missing Weibo field. Email,
   * birthday, country and second email are never read from the input and are always NULL. If a put
   * throws, the keys written before it are kept.
   */
  private JSONObject userMeFromResult(JSONObject userMeObj) {
  	L.i(TAG, "userMeFromResult in!");
    JSONObject infoObj = new JSONObject();

    try {
      infoObj.put(PeppermintSocialUserDataDelegate.PEPPERMINT_SU_FIELD_USER_ID,           userMeObj.has("idstr")               ? userMeObj.get ("idstr")                              : JSONObject.NULL);
      infoObj.put(PeppermintSocialUserDataDelegate.PEPPERMINT_SU_FIELD_EMAIL,             JSONObject.NULL);
      infoObj.put(PeppermintSocialUserDataDelegate.PEPPERMINT_SU_FIELD_BIRTHDAY,          JSONObject.NULL);
      infoObj.put(PeppermintSocialUserDataDelegate.PEPPERMINT_SU_FIELD_GENDER,            userMeObj.has("gender")              ? genderCodeFromString((String)userMeObj.get("gender")) : JSONObject.NULL);      
      infoObj.put(PeppermintSocialUserDataDelegate.PEPPERMINT_SU_FIELD_COUNTRY,           JSONObject.NULL);
      infoObj.put(PeppermintSocialUserDataDelegate.PEPPERMINT_SU_FIELD_LANGUAGE,          userMeObj.has("lang")                ? userMeObj.get("lang")                                : JSONObject.NULL);
      infoObj.put(PeppermintSocialUserDataDelegate.PEPPERMINT_SU_FIELD_SCREEN_NAME,       userMeObj.has("screen_name")         ? pepperStringOrNull(userMeObj.get("screen_name"))     : JSONObject.NULL);
      infoObj.put(PeppermintSocialUserDataDelegate.PEPPERMINT_SU_FIELD_USERNAME,          userMeObj.has("name")                ? pepperStringOrNull(userMeObj.get("name"))            : JSONObject.NULL);
      infoObj.put(PeppermintSocialUserDataDelegate.PEPPERMINT_SU_FIELD_SECONDEMAIL,       JSONObject.NULL);
      infoObj.put(PeppermintSocialUserDataDelegate.PEPPERMINT_SU_FIELD_BIO,               userMeObj.has("description")         ? pepperStringOrNull(userMeObj.get("description"))     : JSONObject.NULL);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return infoObj;     
  }
  
  
  /**
   * Splits the stored cookie header on ";" and sets each piece for the Peppermint cookie URL, so
   * "a=1; b=2" becomes "a=1" and " b=2" with its leading space. cookies must already be filled by
   * loadCookies, or split is called on null.
   */
  final void setCookies() {
    CookieManager cookieManager = CookieManager.getInstance();
    String cookiesArr[] = cookies.split(";");

    for (String cookie : cookiesArr) {
      cookieManager.setCookie(PeppermintURL.PEPPERMINT_COOKIE_URL, cookie);
    }
  }  
  
  /**
   * Converts each element of "users" with userFromJson. On a parse error the users converted
   * before it are still returned.
   */
  private JSONArray usersFromResult(String result) {
  	L.i(TAG, "usersFromResult in!");

	  List<JSONObject> users = new ArrayList<JSONObject>();
	  JSONObject jobj;

    try {
      jobj = new JSONObject(result);
      JSONArray jUsers = jobj.getJSONArray("users");
  
      final int len = jUsers.length();
      for (int i = 0; i < len; i++) {
        JSONObject jUser = jUsers.getJSONObject(i);
        users.add(userFromJson(jUser));
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return new JSONArray(users);
  }  
  
  /**
   * idstr, name and profile_image_url are required. The first missing one ends the try, leaving an
   * object with only the keys put before it. Country is always NULL.
   */
  private JSONObject userFromJson(JSONObject userObj) {
  	JSONObject infoObj = new JSONObject();
  	
    try {
    	infoObj.put(PeppermintSocialUserDataDelegate.PEPPERMINT_SU_FIELD_USER_ID, userObj.getString("idstr"));
      infoObj.put(PeppermintSocialUserDataDelegate.PEPPERMINT_SU_FIELD_NAME,    userObj.getString("name"));
      infoObj.put(PeppermintSocialUserDataDelegate.PEPPERMINT_SU_FIELD_PICTURE, userObj.getString("profile_image_url"));
      infoObj.put(PeppermintSocialUserDataDelegate.PEPPERMINT_SU_FIELD_COUNTRY, JSONObject.NULL);
	  } catch (JSONException e) {
	    e.printStackTrace();
	  }

    return infoObj;
  }
  
  
  private void loadCookies() {
    // CookieManager returns null when no cookie is stored for the URL, so cookies may be null
    // afterwards.
    cookies = CookieManager.getInstance().getCookie(PeppermintURL.PEPPERMINT_COOKIE_URL);  
  }

  /**
   * Returns null when the app-key resource lookup throws NotFoundException. Otherwise it returns a
   * new plugin whose authorization is only queued.
   */
  public static PeppermintSocialPlugin plugin() {
    Activity mainActivity = PeppermintSocialManager.getPeppermint().getMainActivity();
    PeppermintSocialPlugin plugin = null;

    try {
      String appkey = mainActivity.getResources().getString(Resource.R(mainActivity, "R.string.SinaWeiboAppKey"));
      plugin = new PeppermintSinaWYXSocialPlugin().authorize(appkey, REDIRECT_URL);
    } catch (Resources.NotFoundException e) {
    	L.i(TAG, "NotFoundException occured!");
    }
    
    return plugin;
  }

  /**
   * Success gives error code 0 and result true. Failure gives code 2003 and the raw string as the
   * message, with no result key.
   */
  protected JSONObject appActivityJsonForPlugin(String string, boolean success) {
    JSONObject responseDict = new JSONObject();

    try {
      responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_SERVICE, getServiceName());
      responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_TYPE,
                       PeppermintSocialAction.nameFromType(PeppermintSocialActionType.PeppermintSocialActionShareAppActivity));
      
      if (success) {
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_CODE, 0);
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_RESULT, success);
      } else {
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_CODE, 2003);
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_MSG, string);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
    L.i (TAG, "responseDict = " + responseDict);
    return responseDict;
 }

  /**
   * Only a success is parsed: it needs a numeric "Recipient_id". Failure text, often not JSON, is
   * passed on as the message.
   */
  protected JSONObject appMessageJsonForPlugin(String string, boolean success) {
    JSONObject responseDict = new JSONObject();

    try {
      responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_SERVICE, getServiceName());
      responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_TYPE,
                       PeppermintSocialAction.nameFromType(PeppermintSocialActionType.PeppermintSocialActionSendAppInvitation));
      
      if (success) {
      	JSONObject jObj = new JSONObject(string);
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_CODE, 0);
        // getLong also accepts a numeric string, so "12345" and 12345 both give "12345". If the
        // key is missing, the throw comes after error code 0 was put, leaving a response with code
        // 0 and no receivers.
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_RECEIVERS, Long.toString(jObj.getLong("Recipient_id")));
      } else {
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_CODE, 2003);
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_MSG, string);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    L.i (TAG, "responseDict = " + responseDict);
    return responseDict;
  }

  @Override
  public void connect() {
  	// Loads the cookies before queuing the connect, so the cookie field is filled before
  	// setCookies can need it.
  	loadCookies();
  	Activity mainActivity = PeppermintSocialManager.getPeppermint().getMainActivity();
    mainActivity.runOnUiThread(new ConnectRunnable(this));
  }

  @Override
  public void disconnect() {
  	// The field is cleared at once. The local below shadows it and holds the token persisted by
  	// AccessTokenKeeper.
  	accessToken = null;
  	Context context = PeppermintSocialManager.getPeppermint().getMainActivity();  	
  	Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
  	
  	// With no stored token the user sees a toast and nothing is logged out. If the toast's string
  	// resource is missing, the exception is swallowed and the method ends silently.
  	if (TextUtils.isEmpty(accessToken.getToken())) {
  		try
  		{
    		int resId = Resource.R(context, "R.string.access_token_null");      	
        Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_LONG).show();
        return;
      }
      catch (Resources.NotFoundException e)
  		{
  		}
		} else {
	  	// Logout receives the persisted token, not the field cleared above.
	  	PeppermintSocialManager.getPeppermint().getMainActivity().runOnUiThread(new LogoutRunnable(this, accessToken));
		}
  }

  protected JSONObject friendsJsonForPlugin(String string, boolean success) {
  	L.i(TAG, "friendsJsonForPlugin in!");
    JSONObject responseDict = new JSONObject();
    try {
      responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_SERVICE, getServiceName());
      responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_TYPE,
                       PeppermintSocialAction.nameFromType(PeppermintSocialActionType.PeppermintSocialActionRequestFriends));
      // Success carries only the friend id array and no error code key. Failure sets friends to
      // NULL, so the key is present in both cases.
      if (success) {
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_FRIENDS, friendUidsFromResult(string));
      } else {
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_CODE, 2003);
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_MSG, string);
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_FRIENDS, JSONObject.NULL);  
      }      
    } catch (JSONException e) {
      e.printStackTrace();
    }

    L.i (TAG, "responseDict = " + responseDict);
    return responseDict;
  }

  @Override
  public String getServiceName() {
    return "sinaweibo";
  }

  protected JSONObject invitationListJsonForPlugin(String string, boolean success) {
    JSONObject responseDict = new JSONObject();

    try {
      responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_SERVICE, getServiceName());
      responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_TYPE,
                       PeppermintSocialAction.nameFromType(PeppermintSocialActionType.PeppermintSocialActionRequestInvitationList));
      // Success reports code 0 with the converted user list. usersFromResult swallows its own
      // parse errors, so a malformed body still reports code 0 with a possibly empty list.
      if (success) {
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_CODE, 0);
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_USERS, usersFromResult(string));
      } else {
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_CODE, 2003);
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_MSG, string);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
    L.i (TAG, "responseDict = " + responseDict.toString());
    return responseDict;
  }

  @Override
  public boolean isConnected() {
  	L.i(TAG, "isConnected in!");
    // Both checks are needed. A token present but no longer valid counts as disconnected, and
    // after disconnect the null field makes this false at once.
    return accessToken != null && accessToken.isSessionValid();
  }

  @Override
  public boolean isSupportedAction(PeppermintSocialActionType action) {
	  // Only these three actions report true. Every other action type falls through to false.
	  final PeppermintSocialActionType supportedActions[] = {
	      PeppermintSocialActionType.PeppermintSocialActionRequestUserMe,
	      PeppermintSocialActionType.PeppermintSocialActionRequestFriends,
	      PeppermintSocialActionType.PeppermintSocialActionShareAppActivity
	  };
	  
	  for (PeppermintSocialActionType supportedAction : supportedActions) {
	    if (supportedAction == action)
	      return true;
	  }
	  return false;
  }

  public void onActivityResult(int reqCode, int resultCode, Intent data) {
  	L.i(TAG, "onActivityResult in!");
  	// ssoHandler stays null until something sets it, so results arriving before then are ignored.
  	if (null != ssoHandler)
  	{
  		ssoHandler.authorizeCallBack(reqCode, resultCode, data);
    }
  }

  @Override
  public void queryWithParams(final JSONObject queryParams, final PeppermintCallback callback) {
  }

  @Override
  public void requestFriendsWithResponseCallback(PeppermintCallback callback) {
    PeppermintSocialManager.getPeppermint().getMainActivity().runOnUiThread(new RequestFriendsRunnable(this, callback));
  }

  @Override
  public void requestInvitationListWithResponseCallback(final PeppermintCallback callback) {
    PeppermintSocialManager.getPeppermint().getMainActivity().runOnUiThread(new RequestInvitationListRunnable(this, callback));
  }

  @Override
  public void requestUserMeWithResponseCallback(final PeppermintCallback callback) {
  	PeppermintSocialManager.getPeppermint().getMainActivity().runOnUiThread(new RequestUserMeRunnable(this, callback));
  }

  @Override
  public void sendAppInvitationWithParams(final JSONObject jsonParams, final PeppermintCallback callback) {
  	
  	// A null parameter object is answered at once, on the caller's thread, with error 2003 and a
  	// fixed message. If the callback is also null, nothing happens.
  	if (jsonParams == null) {
  	  if (callback != null) {
  	    JSONObject invitationObj = new JSONObject();
  	    try {
  	      invitationObj.put(PeppermintSocialUserDataDelegate.JSON_KEY_SERVICE, getServiceName());
  	      invitationObj.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_CODE, 2003);
  	      invitationObj.put(PeppermintSocialUserDataDelegate.JSON_KEY_TYPE, PeppermintSocialAction.nameFromType(PeppermintSocialActionType.PeppermintSocialActionSendAppInvitation));
  	      invitationObj.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_MSG, "Json parameter has invalid format!");
  	    } catch (JSONException e) {
  	    }
  	    callback.run(invitationObj);
  	  }
  	} else {
      PeppermintSocialManager.getPeppermint().getMainActivity().runOnUiThread(new SendAppInvitationRunnable(this, jsonParams, callback));
  	}
  }

  @Override
  public void sendAppMessageWithParams(final JSONObject jsonParams, final PeppermintCallback callback) {
  }
  
  @Override
  public void sendBusinessModel(final PeppermintCallback callback) {
  }
  
  @Override
  public void shareAppActivityWithParams(final JSONObject jsonParams, final PeppermintCallback callback) {
  	L.i(TAG, "shareAppActivityWithParams in!");
  	L.i(TAG, "shareAppActivityWithParams jObj : " + (null == jsonParams ? "null" : jsonParams.toString()));
  	
  	// Same null handling as invitations: an immediate 2003 reply to the callback, or nothing when
  	// the callback is null.
  	if (jsonParams == null) {
  	  if (callback != null) {
  	    JSONObject postDict = new JSONObject();
  	    try {
  	      postDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_SERVICE, getServiceName());
  	      postDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_CODE, 2003);
  	      postDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_TYPE, PeppermintSocialAction.nameFromType(PeppermintSocialActionType.PeppermintSocialActionShareAppActivity));
  	      postDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_MSG, "Json parameter has invalid format!");
  	    } catch (JSONException e) {
  	    }
  	    callback.run(postDict);
  	  }
  	} else {
  	  PeppermintSocialManager.getPeppermint().getMainActivity().runOnUiThread(new ShareAppActivityRunnable(this, jsonParams, callback));
  	}
  }
  
  protected JSONObject userMeJsonForPlugin(String string, boolean success) {
  	L.i(TAG, "userMeJsonForPlugin in!");
    JSONObject responseDict = new JSONObject();

    try {
      if (success) {
      	// On success the empty object is replaced by the mapped user object, so service and type
      	// below are added to that one, and success carries no error code. If the string is not
      	// valid JSON, the throw skips service and type, and the empty object is returned.
      	responseDict = userMeFromResult(new JSONObject(string));
      } else {
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_CODE, 2003);
        responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_ERROR_MSG, string);
      }
      responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_SERVICE, getServiceName());
      responseDict.put(PeppermintSocialUserDataDelegate.JSON_KEY_TYPE,
                       PeppermintSocialAction.nameFromType(PeppermintSocialActionType.PeppermintSocialActionRequestUserMe));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    L.i (TAG, "responseDict = " + responseDict.toString());
    return responseDict;
  }

}
