package com.quavonex.cbzbank;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import com.lordara.xsafe.cert.CertInfo;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.natvicecrtificate.CertListActivity;
import com.quavonex.cbzbank.natvicecrtificate.CertSignActivity;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import java.util.ArrayList;
import org.json.JSONObject;

import unnamed.CertificateInfo;
import unnamed.CertificateWrapper;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;
import unnamed.ItemWrapper;
import unnamed.AppConfig2;
import unnamed.JsonUtil;

/**
 * Receives certificate requests from the web page as JSON strings and answers each one through
 * WebviewCallJavascript with a result code and the request's callback id.
 */
public class WebViewMainActivity extends CBZActivity implements
		ITransKeyActionListener, ITransKeyActionListenerEx {
	public static final String logTag;
	public String callbackId2;
	/**
	 * Answers with code 1 and one wrapped CertificateInfo per stored certificate. An empty store
	 * still gives code 1 with an empty list.
	 */
	final  void callcertlist(String JsonData){
		try {
			callbackId2 = JsonUtil.getString(JsonData, "callbackid");
	 	
	 	
			ArrayList<ItemWrapper> list = new ArrayList<ItemWrapper>();
	 	
			list.clear();
			String code = null;
			CertificateWrapper certificateWrapper = new CertificateWrapper(getActivity());
			ArrayList<CertInfo> sCertList = certificateWrapper.getCertList2();
	 	
			DeviceUtil.log(logTag, "certlist ");
	 	
			if (sCertList == null || sCertList.size() <= 0) {
				code = "1";
			} else {
				code = "1";
		 	 
				// Certificate contents are logged only when the environment is develop or staging,
				// compared ignoring case.
				if ("develop".equalsIgnoreCase(AppConfig2.environment) || "staging".equalsIgnoreCase(AppConfig2.environment)) {
					for (int i = 0; i < sCertList.size(); i++) {
						DeviceUtil.log(logTag, "cert list string = " + sCertList.get(i).toString());
					}
				}
				if (sCertList == null) {
					code = "-1";
					list = null;
					DeviceUtil.log(logTag, "certlist  sCertList = null");
				} else {
						for (int i = 0; i < sCertList.size(); i++) {
							DeviceUtil.log(logTag, "cert list string = " + sCertList.get(i).toString());
						}
					for (int i = 0; i < sCertList.size(); i++) {
						list.add(new ItemWrapper(
								new CertificateInfo(sCertList.get(i))));
					} 
				}
			}
	 	
	 	
			WebviewCallJavascript(code, "",list , callbackId2);
	 	
		} catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
		}
	}
	final void callcertsign(String JsonData){
		try {
			
			String callbackid2 = JsonUtil.getString(JsonData, "callbackid");
			String mfilter = JsonUtil.getString(JsonData, "mfilter");
			String signmsg2 = JsonUtil.getString(JsonData, "signmsg");
			String type2 = JsonUtil.getString(JsonData, "type");
			
			String minlength = JsonUtil.getString(JsonData, "minlength");
			String maxlength = JsonUtil.getString(JsonData, "maxlength");
			String colname = JsonUtil.getString(JsonData, "colname");
			String title = JsonUtil.getString(JsonData, "title");
			String holdertext = JsonUtil.getString(JsonData, "holdertext");
			String webkey= JsonUtil.getString(JsonData, "webkey");
			
			DeviceUtil.log(logTag, "mFilter = " + mfilter);
		
			ArrayList<CertInfo> certList = null;  
			CertificateWrapper certWrapper = new CertificateWrapper(getActivity());
			certList = certWrapper.getCertList2();

			// An empty or missing certificate store ends the sign request with code -1, and no
			// screen opens.
			if (certList == null || certList.size() == Integer.parseInt("0")) {
				WebviewCallJavascript("-1",  "", new JSONObject(), callbackid2);
				return ;
			} 
           
			// The real index and the list position are both taken from the same filter. The
			// position is what reaches the sign screen as cert_index.
			int certRealIndex = DeviceUtil.findCertIndex(certList, mfilter); 
			DeviceUtil.log(logTag,"certRealIndex ="+ certRealIndex);            
			int certListIndex = DeviceUtil.findCertPosition(certList, mfilter);
			DeviceUtil.log(logTag,"certListIndex ="+ certListIndex);
	                
			String expireStatus = DeviceUtil.getExpireStatus(certList.get(certListIndex).expireDate);
			// An expire status of -1 rejects the request with code -1, the same as an empty store.
			if("-1".equals(expireStatus)){
				WebviewCallJavascript("-1",  "", new JSONObject(), callbackid2);
			}else{
							
				Intent intent2 = new Intent(getActivity(), CertSignActivity.class);
				intent2.putExtra("JsonData", JsonData);
				intent2.putExtra("callbackid", callbackid2);
				intent2.putExtra("keypadcount", "1");
				intent2.putExtra("languageeng", "N");
				intent2.putExtra("type", type2);
				intent2.putExtra("mfilter", mfilter);
				intent2.putExtra("signmsg", signmsg2);
				intent2.putExtra("cert_index", certListIndex);
			
				intent2.putExtra("minlength", minlength);
				intent2.putExtra("maxlength", maxlength);
				intent2.putExtra("colname", colname);
				intent2.putExtra("title", title);
				intent2.putExtra("holdertext", holdertext);
				intent2.putExtra("webkey", webkey);
				intent2.putExtra("purpose_of_intent", 2);
				
				// Request code 120 identifies the sign flow. The list flows use 106, 107 and 108,
				// so keep these values distinct.
				startActivityForResult(intent2, 120);
				// Passing 0 for both animations switches off the transition when the new screen
				// opens.
				overridePendingTransition(0, 0);
			}            
		} catch (Throwable undeclared) {
			// passes any throwable on unchanged
			throw rethrow(undeclared);
		}
	}
	
	final void callcertupdate(String JsonData){
		try{
			String mfilter = JsonUtil.getString(JsonData, "mfilter");
						  
			JsonUtil.getString(JsonData, "type");			
			JsonUtil.getString(JsonData, "minlength");
			JsonUtil.getString(JsonData, "maxlength");
			JsonUtil.getString(JsonData, "colname");
			JsonUtil.getString(JsonData, "title");
			JsonUtil.getString(JsonData, "holdertext");
			JsonUtil.getString(JsonData, "webkey");
	  
			DeviceUtil.log(logTag, "mFilter = " + mfilter);
	  
			CertificateWrapper cw = new CertificateWrapper(getActivity());
			ArrayList<CertInfo> sCertList = cw.getCertList2();
	  
			if (sCertList==null ||sCertList.size()==0) {
				  
				// Every outcome of this method reports to callbackId2, the field last set by
				// callcertlist. This method never reads callbackid from its own JsonData.
				WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
				
				return;
			}
	      
	           // The real index is used for the password check and the update task, while the list
	           // position is used to read expireDate. Keep the two apart because they come from
	           // different lookups on the same filter.
	           int certRealIndex = DeviceUtil.findCertIndex(sCertList, mfilter);
	           DeviceUtil.log(logTag,"certRealIndex ="+ certRealIndex);
	            
	           int certListIndex = DeviceUtil.findCertPosition(sCertList, mfilter);
	           DeviceUtil.log(logTag,"certListIndex ="+ certListIndex);
	           
	           boolean isExpired = "-1".equals(DeviceUtil.getExpireStatus(sCertList.get(certListIndex).expireDate));
	           // Each failure shows a dialog and reports code 0 only when it is dismissed, then
	           // returns so that no later check runs.
	           if(isExpired){
	        	   CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_update_cert_expired),
	        			   new DialogInterface.OnClickListener() {
	        				   public void onClick(DialogInterface dialog, int which) {
	        					   WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
	        				   }
	        			   });
	        	   return;
	           }
	    
	           if (TextUtils.isEmpty(passwords[1])) {
	        	   CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_update_input_passwd),
	        			   new DialogInterface.OnClickListener() {
	        				   public void onClick(DialogInterface dialog, int which) {
	        					   WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
	        				   }
	        			   });
	        	   return;
	           }
	          
	           try {
	               if (false == cw.checkPassword(certRealIndex, passwords[1], 3)) {
						DeviceUtil.log(logTag,"\ube44\ubc00\ubc88\ud638 \uc624\ub958");
						CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_update_current_passwd_error),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										 WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
									}
								});
						return;
	               }
  					// The update goes on only when slots 1 and 4 match ignoring case, for example
  					// "Abc" and "abc". Otherwise a dialog is shown and code 0 is reported.
  					if (!passwords[1].equalsIgnoreCase(passwords[4])) {
						DeviceUtil.log(logTag,"\ube44\ubc00\ubc88\ud638 \ubd88\uc77c\uce58 \uc624\ub958[2]");
	
						CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_update_passwd_not_match),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										 WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
									}
								});
						return;
					}
				} catch (Exception e) {
	               DeviceUtil.logError(logTag,"[Exception]", e);
	                 
	    		   DeviceUtil.log(logTag,"\ud604\uc7ac \ube44\ubc00\ubc88\ud638 \uccb4\ud06c\uc911 \uc608\uc678 \ubc1c\uc0dd");
	    		   CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_update_cert_passwd_error),
	    				   new DialogInterface.OnClickListener() {
	    					   public void onClick(DialogInterface dialog, int which) {
	    						   WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
	    					   }
	    				   });
	    		   return;
	           }
	           
	           // The last non-empty value wins: slot 2 over slot 4 over slot 1. For example, slots
	           // 1="a", 4="b", 2="" give "b"; filling slot 2 with "c" gives "c".
	           String priKeyPasswd = passwords[1];
	           if (!TextUtils.isEmpty(passwords[4])) {
	        	   priKeyPasswd = passwords[4];
	           }
	           if (!TextUtils.isEmpty(passwords[2])) {
	        	   priKeyPasswd = passwords[2];
	           }
			DeviceUtil.log(logTag,"priKeyPasswd = [hidden]");
	                 
	           // The update task starts only if the chosen password passes checkPassword.
	           // Otherwise code 0 is sent without a dialog.
	           if (checkPassword(priKeyPasswd)) {
				// The certificate index is passed as a string next to the password because the
				// task takes string arguments.
				new UpdateCertificateTask().execute(priKeyPasswd,String.valueOf(certRealIndex));
	            } else {
	           	 	WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
	            }
		} catch (Exception e) {
			DeviceUtil.logError(logTag,"[Exception]", e);
				WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
		}
	}


	final void callselectcert(String JsonData){
		try {
			
			// The certificates are reloaded first so the list screen shows the current store. If
			// the reload fails, it is logged and the screen still opens.
			try {
				CertificateWrapper.reloadCerts();
			} catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
			}
				
			String callbackId = JsonUtil.getString(JsonData, "callbackid");
			String signmsg = JsonUtil.getString(JsonData, "signmsg");
			String type = JsonUtil.getString(JsonData, "type");
			
			String minlength = JsonUtil.getString(JsonData, "minlength");
			String maxlength = JsonUtil.getString(JsonData, "maxlength");
			String colname = JsonUtil.getString(JsonData, "colname");
			String title = JsonUtil.getString(JsonData, "title");
			String holdertext = JsonUtil.getString(JsonData, "holdertext");
			String webkey= JsonUtil.getString(JsonData, "webkey");
			
			Intent intent = new Intent(getActivity(), CertListActivity.class);
			intent.putExtra("callbackid", callbackId);
			intent.putExtra("signmsg", signmsg);
			intent.putExtra("webkey", webkey);
			intent.putExtra("type", type);
			intent.putExtra("minlength", minlength);
			intent.putExtra("maxlength", maxlength);
			intent.putExtra("colname", colname);
			intent.putExtra("title", title);
			intent.putExtra("holdertext", holdertext);
			// Purpose 3 with request code 106 marks the select-and-sign flow. Purpose 6 with 107
			// and purpose 7 with 108 mark the other two launches.
			intent.putExtra("purpose_of_intent", 3);
			startActivityForResult(intent, 106);
			overridePendingTransition(0, 0);

		} catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
		}
	}
	
	/**
	 * Same flow as callselectcert, but no signmsg is sent.
	 */
	final void callselectcertinfo(String JsonData){
		try{
			try {
				CertificateWrapper.reloadCerts();
			} catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
			}
				
			String callbackId = JsonUtil.getString(JsonData, "callbackid");
			String type = JsonUtil.getString(JsonData, "type");
			
			String minlength = JsonUtil.getString(JsonData, "minlength");
			String maxlength = JsonUtil.getString(JsonData, "maxlength");
			String colname = JsonUtil.getString(JsonData, "colname");
			String title = JsonUtil.getString(JsonData, "title");
			String holdertext = JsonUtil.getString(JsonData, "holdertext");
			String webkey= JsonUtil.getString(JsonData, "webkey");
			
			Intent intent = new Intent(getActivity(), CertListActivity.class);
			intent.putExtra("callbackid", callbackId);
			intent.putExtra("webkey", webkey);
			intent.putExtra("type", type);
			intent.putExtra("minlength", minlength);
			intent.putExtra("maxlength", maxlength);
			intent.putExtra("colname", colname);
			intent.putExtra("title", title);
			intent.putExtra("holdertext", holdertext);
			intent.putExtra("purpose_of_intent", 6);
			startActivityForResult(intent, 107);
			overridePendingTransition(0, 0);

		}catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
		}

	}
	
	/**
	 * Same as callselectcertinfo, with an added mfilter that is passed on to the list screen.
	 */
	final void callserialcert(String JsonData){
		try {
			try {
				CertificateWrapper.reloadCerts();
			} catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
			}
				
			String callbackId = JsonUtil.getString(JsonData, "callbackid");
			String mfilter = JsonUtil.getString(JsonData, "mfilter");
			String type = JsonUtil.getString(JsonData, "type");
			
			String minlength = JsonUtil.getString(JsonData, "minlength");
			String maxlength = JsonUtil.getString(JsonData, "maxlength");
			String colname = JsonUtil.getString(JsonData, "colname");
			String title = JsonUtil.getString(JsonData, "title");
			String holdertext = JsonUtil.getString(JsonData, "holdertext");
			String webkey= JsonUtil.getString(JsonData, "webkey");
			
			Intent intent = new Intent(getActivity(), CertListActivity.class);
			intent.putExtra("callbackid", callbackId);
			intent.putExtra("mfilter", mfilter);
			intent.putExtra("webkey", webkey);
			intent.putExtra("type", type);
			intent.putExtra("minlength", minlength);
			intent.putExtra("maxlength", maxlength);
			intent.putExtra("colname", colname);
			intent.putExtra("title", title);
			intent.putExtra("holdertext", holdertext);
			intent.putExtra("purpose_of_intent", 7);
			startActivityForResult(intent, 108);
			overridePendingTransition(0, 0);

		}catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
		}
	}
	/**
	 * Only slots 1, 2 and 4 are read here, so the array needs at least five entries. A shorter
	 * array throws in callcertupdate, and the outer catch turns that into code 0.
	 */
	public String[] passwords;
}
