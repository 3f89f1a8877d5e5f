/*
 * Shared string constants naming the keys of the user-data and response JSON objects that the
 * social plugins build and pass to callbacks. PEPPERMINT_SU_FIELD_SERVICE and JSON_KEY_SERVICE are
 * both "service", so a user object and its response envelope can share one object without a clash.
 */
package com.daldavel.peppermint.socialextension;

public class PeppermintSocialUserDataDelegate {
  public static final String  PEPPERMINT_SU_FIELD_BIO       = "bio"; 
  public static final String  PEPPERMINT_SU_FIELD_BIRTHDAY  = "birthday"; 
  public final static String  PEPPERMINT_SU_FIELD_COUNTRY   = "country"; 
  public final static String  PEPPERMINT_SU_FIELD_EMAIL     = "email"; 
  public final static String  PEPPERMINT_SU_FIELD_GENDER    = "gender";
  /**
   * "id" is distinct from PEPPERMINT_SU_FIELD_USER_ID ("uid"). The Weibo plugin stores user ids
   * under "uid".
   */
  public final static String  PEPPERMINT_SU_FIELD_ID        = "id";
  public final static String  PEPPERMINT_SU_FIELD_LANGUAGE  = "language";
  public final static String  PEPPERMINT_SU_FIELD_USERNAME  = "username";
  public final static String  PEPPERMINT_SU_FIELD_NAME      = "name";
  public final static String  PEPPERMINT_SU_FIELD_PICTURE   = "picture";
  public final static String  PEPPERMINT_SU_FIELD_SCREEN_NAME = "screen_name";
  public final static String  PEPPERMINT_SU_FIELD_SECONDEMAIL = "second_email";
  public final static String  PEPPERMINT_SU_FIELD_SERVICE   = "service";
  public final static String  PEPPERMINT_SU_OAUTHTOKEN      = "token";
  public final static String  PEPPERMINT_SU_FIELD_USER_ID   = "uid";
  
  // JSON KEY
  public final static String  JSON_KEY_DATA           = "data";
  public final static String  JSON_KEY_PARAMS         = "params";
  public final static String  JSON_KEY_SERVICE        = "service";
  public final static String  JSON_KEY_TYPE           = "type";
  public final static String  JSON_KEY_ERROR_CODE     = "error_code";
  public final static String  JSON_KEY_ERROR_MSG      = "error_msg";
  public final static String  JSON_KEY_FRIENDS        = "friends";
  public final static String  JSON_KEY_USERS          = "users";
  /**
   * The Weibo plugin puts the recipient id here as a decimal string.
   */
  public final static String  JSON_KEY_RECEIVERS      = "receivers";
  public final static String  JSON_KEY_RESULT         = "result";
}
