/*
 * Holds the text fields of one native ad, parsed from a JSON string with keys such as
 * "campaign_icon" and "clicktrack". The JSON comes either from the view's ad instance in the
 * constructor or from a caller-supplied string in convertToNative; both fill the same public
 * fields from the same keys.
 */
package com.evsalin.sdk.lib.and;

import org.json.JSONObject;

public class EvsalinNativeAd {

	/**
	 * Every field starts as an empty string, so an instance whose parse is skipped holds empty
	 * values rather than null.
	 */
	public String			mNative_Title				= "";
	public String			mNative_icon				= "";
	public String			mNative_image				= "";
	public String			mNative_shortDesc			= "";
	public String			mNative_fullDesc			= "";
	public String			mNative_rating				= "";
	public String			mNative_buttonTitle			= "";
	public String			mNative_click_Url			= "";
	public String			mNative_render_Url			= "";
	public String			mNative_raw_data			= "";

	
	public EvsalinNativeAd() {

	}

	/**
	 * Failure is reported only through the callback: a null view or ad instance sends a new plain
	 * Exception, and a parse error sends the thrown exception; a null callback leaves the failure
	 * silent.
	 */
	public EvsalinNativeAd(EvsalinView evsalinView, EvsalinViewCallback callBack) {
		try {
			if (evsalinView!=null && evsalinView.getAdInstance()!=null) {
				mNative_raw_data = evsalinView.getAdInstance().getNativeData();
				
				// Invalid JSON throws here, after mNative_raw_data is already set, so the catch
				// leaves the raw data filled and every other field empty.
				JSONObject jsonObject =  new JSONObject(mNative_raw_data);
				
				mNative_icon 		= EvsalinUtil.getJSONValue(jsonObject, "campaign_icon");
				mNative_image 		= EvsalinUtil.getJSONValue(jsonObject, "campaign_image");
				mNative_shortDesc 	= EvsalinUtil.getJSONValue(jsonObject, "campaign_shortDesc");
				mNative_fullDesc 	= EvsalinUtil.getJSONValue(jsonObject, "campaign_fullDesc");
				// The rating field is read from the "campaign_availString" key.
				mNative_rating 		= EvsalinUtil.getJSONValue(jsonObject, "campaign_availString");
				mNative_buttonTitle = EvsalinUtil.getJSONValue(jsonObject, "campaign_buttonTitle");
				mNative_render_Url 	= EvsalinUtil.getJSONValue(jsonObject, "render_notify");
				mNative_click_Url 	= EvsalinUtil.getJSONValue(jsonObject, "clicktrack");
				mNative_Title		= EvsalinUtil.getJSONValue(jsonObject, "Title");
				
			} else if(callBack!=null){
				callBack.onAdmException(evsalinView, new Exception());
			}

		} catch (Exception exception) {
			if(callBack!=null){
				callBack.onAdmException(evsalinView, exception);	
			}
			exception.printStackTrace();
		}
	}
	
	/**
	 * Returns true only after a non-null, non-empty string parses. Null or "" returns false with
	 * no field touched. Invalid JSON also returns false, but mNative_raw_data already holds the
	 * new string while the other fields keep their earlier values.
	 */
	public boolean convertToNative(String   nativeData) {
		try {
			if (nativeData!=null && !nativeData.equals("")) {
				mNative_raw_data = nativeData;
				
				JSONObject jsonObject =  new JSONObject(mNative_raw_data);
				
				mNative_icon 		= EvsalinUtil.getJSONValue(jsonObject, "campaign_icon");
				mNative_image 		= EvsalinUtil.getJSONValue(jsonObject, "campaign_image");
				mNative_shortDesc 	= EvsalinUtil.getJSONValue(jsonObject, "campaign_shortDesc");
				mNative_fullDesc 	= EvsalinUtil.getJSONValue(jsonObject, "campaign_fullDesc");
				mNative_rating 		= EvsalinUtil.getJSONValue(jsonObject, "campaign_availString");
				mNative_buttonTitle = EvsalinUtil.getJSONValue(jsonObject, "campaign_buttonTitle");
				mNative_render_Url 	= EvsalinUtil.getJSONValue(jsonObject, "render_notify");
				mNative_click_Url 	= EvsalinUtil.getJSONValue(jsonObject, "clicktrack");
				mNative_Title		= EvsalinUtil.getJSONValue(jsonObject, "Title");
				
				return true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return false;
	}
}
