/*
 * Controls a separately installed companion app from the host app through a bound service, using a
 * process-wide singleton that keeps the latest Context. RmCtlV3MobilePlus checks the license key
 * and installation, binds the service, and records the command. The start work itself runs later
 * in onServiceConnected, which then arms a repeating alarm that sends keep-alive commands until
 * the binding closes. The same object also starts installer flows and notifies listeners of
 * install completion. It runs patch checks with a timed cancel alarm and compares the companion
 * package's signing certificate against a fixed value.
 */
package com.telsarix.v3mobileplus.interfaces;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.telsarix.v3mobileplus.interfaces.installer.ProductInstaller;
import com.telsarix.v3mobileplus.interfaces.patch.PatchManager;

import java.util.ArrayList;
import java.util.Iterator;

public class V3MobilePlusCtl {
	/**
	 * Package name used for the installed check, the service bind, PACKAGE_ADDED matching and the
	 * signature lookup.
	 */
	private final String V3MOBILEPLUS_PACKAGENAME = "com.telsarix.v3mobileplus";
	/**
	 * Market URI opened by startProductMarketInstaller.
	 */
	private final String GOOGLEPLAY_INSTALL_URL = "market://details?id=com.telsarix.v3mobileplus";

	/**
	 * Delay in milliseconds between keep-alive alarms.
	 */
	private final long KEEPALIVE_TIME = 60000; //1MIN
	
	/**
	 * Bounds in milliseconds applied to the patch timeout after it is converted from seconds.
	 */
	private static final int PATCH_TIMEOUT_MAX = 20000;
	private static final int PATCH_TIMEOUT_MIN = 3000;
	
	/**
	 * Responses are '|' separated and a first field of "0" means success; RESPONSE_FAILURE is what
	 * requestWork returns when the remote call throws.
	 */
	private static final String RESPONSE_SUCCESS = "0";	
	private static final String RESPONSE_FAILURE = "-1" + "|" + "0";
	
	public static final int ERR_FAILURE = -1;
	public static final int ERR_SUCCESS = 0;
	public static final int ERR_NOT_INSTALLED = 101;
	public static final int ERR_NEW_VERSION = 102;
	public static final int ERR_NOT_CONNECTABLE = 103;
	public static final int ERR_INVALIED_LICENSEKEY = 104;
	public static final int ERR_ASSET_APK = 105;
	public static final int ERR_ALREADY_NEW_INSTALLED = 106;
	
	public static final int ERR_V3M_NOT_FOUND = 201;
	public static final int ERR_V3M_NOT_CHECK = 202;
	public static final int ERR_V3M_NOT_SIGNING = 203;

	
	public static final int INTRO_TYPE_DEFAULT = 0;
	public static final int INTRO_TYPE_TOAST = 1;
	public static final int INTRO_TYPE_NONE = 2;
	
	private static final String INTRO_TYPE = "INTRO_TYPE";

	/**
	 * Values of mState: START after a start bind is requested, RUNNING once the connection
	 * callback has done the start work, STOP during a stop request.
	 */
	public static final int STATE_START = 0x01;
	public static final int STATE_RUNNING = 0x02;
	public static final int STATE_STOP = 0x03;
	
	public static final int RMCTLV3_CMD_START 					= 0x01;
	public static final int RMCTLV3_CMD_STOP 					= 0x02;
	/* sent periodically while bound; a failed response closes the binding */
	public static final int RMCTLV3_CMD_KEEPALIVE 				= 0x03;

	public static final boolean DEBUG = true;
	public static final String TAG = "V3MobilePlus - AIDL";
	
	/**
	 * Shared by all callers; mCtx is overwritten by every getInstance call, so later work uses the
	 * most recent Context.
	 */
	private static V3MobilePlusCtl instance = null;	
	private static Context mCtx = null;
	private int mState =0;
	/**
	 * Last requested command, read later by onServiceConnected to choose its action and by the
	 * remote callback's guard.
	 */
	private int mRmCtlCommand= 0x01/*start*/;
	private String mLicenseKey=null;
	private ArrayList<V3MobilePlusResultListener> mV3MPlusResultListener=new ArrayList<V3MobilePlusResultListener>();

	/**
	 * Remote interface of the bound service; null means not bound, and most methods also check
	 * that the binder is alive.
	 */
	private IV3MobilePlusCommand mV3Command=null;
	private BroadcastReceiver mInstallAppReceiver = null;//notifies install completion.
	private BroadcastReceiver mKeepaliveSendReciver = null;
	/**
	 * Action string of the pending keep-alive alarm, kept so stopSetKeepaliveAlarm can rebuild a
	 * matching PendingIntent and cancel it.
	 */
	private String mAlarmActionName = null;
	
	/**
	 * Sent to the service through setConfig when a start connection is made, so setIntroType must
	 * be called before the bind to take effect.
	 */
	private Bundle mConfiguration = new Bundle();

	ServiceConnection srvConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "ServiceConnection - onServiceConnected");

			// The binder converts to the command interface here; every path that talks to the
			// service depends on this assignment.
			mV3Command =IV3MobilePlusCommand.Stub.asInterface(service);
			switch(mRmCtlCommand){
				case RMCTLV3_CMD_START:{
					if(mV3Command !=null ){
						// Failures in setConfig or registerCallback are ignored so the start
						// request, listener notification and alarm still happen.
						try{
							mV3Command.setConfig(mConfiguration);
							mV3Command.registerCallback(mCallback);
							
						}catch(Exception e){
						}
						requestWork(mRmCtlCommand,mLicenseKey);
						
						if(mV3MPlusResultListener!=null&&mV3MPlusResultListener.size()>0){
							for(V3MobilePlusResultListener listener : mV3MPlusResultListener) {
								listener.OnV3MobilePlusStarted();
							}					
						}
						// The keep-alive alarm is armed only after a successful start connection;
						// it returns at once if already armed.
						startSetKeepaliveAlarm();
						
						// RUNNING lets remoteCallbackCommand act on stop requests from the
						// service.
						mState = STATE_RUNNING;
					}
					break;
				}
				case RMCTLV3_CMD_STOP:{
					if(mV3Command !=null &&true==mV3Command.asBinder().isBinderAlive()){
						requestWork(mRmCtlCommand,mLicenseKey);
						closeAIDLBind();
					}
					break;
				}
				case RMCTLV3_CMD_KEEPALIVE:
				{
					if(mV3Command !=null &&
							true==mV3Command.asBinder().isBinderAlive()){
						try{
							String response = requestWork(mRmCtlCommand,mLicenseKey);
							// A failed call gives "-1|0", so token[0] is "-1", which is not
							// RESPONSE_SUCCESS, and the binding is closed.
							String token []=response.split("\\|");
							if(response!=null&&token!=null&&token.length>0&&!token[0].equals(RESPONSE_SUCCESS)){
								closeAIDLBind();
							}
						}catch(Exception e){
						}
					}
					break;
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "onServiceDisconnected - "+"STATE_NOTCONNECTED");
			// The keep-alive alarm is cancelled and the interface cleared, so the next command
			// goes through a fresh bind.
			stopSetKeepaliveAlarm();			
			mV3Command = null;
		}		
	};

	/**
	 * Double-checked creation of the singleton under a class lock.
	 */
	public static V3MobilePlusCtl getInstance(Context ctx){
		if(instance==null){
			synchronized(V3MobilePlusCtl.class) {
				if(instance == null) {
					instance = new V3MobilePlusCtl();
				}
			}
		}

		mCtx = ctx;

		return instance;
	}
	
	/**
	 * Notifies every registered listener when the companion package is added; other packages are
	 * ignored.
	 */
	public class AppInstallerReceiver extends BroadcastReceiver {
	    @Override 
	    public void onReceive(Context ctx, Intent intent) {
			String packagename = intent.getData().getSchemeSpecificPart();
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED") && packagename.equals(V3MOBILEPLUS_PACKAGENAME)) {
				if(mV3MPlusResultListener!=null && mV3MPlusResultListener.size()>0) {
					for(V3MobilePlusResultListener listener : mV3MPlusResultListener) {
						listener.OnInstallCompleted();
					}
				}
			}
	    }
	}

	/**
	 * The package is treated as installed when the package manager lookup does not throw
	 * NameNotFoundException.
	 */
	private boolean checkV3MobilePlusInstalled() {
		boolean isInstalled = false;
		PackageManager pm = mCtx.getPackageManager();		
		try{
			pm.getPackageInfo(V3MOBILEPLUS_PACKAGENAME, 16384);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {			 
		}
		return isInstalled;
	}	

	/**
	 * Callback the service invokes; it is registered on start and unregistered in closeAIDLBind.
	 */
	private IV3MobileRemoteCallBack mCallback = new IV3MobileRemoteCallBack.Stub(){
		@Override
		public void remoteCallbackCommand(int state) throws
				RemoteException {
			Log.d(TAG, "IV3MobileRemoteCallBack - remoteCallbackCommand");
			// While a start is pending but the connection has not yet reached RUNNING, remote
			// commands are ignored.
			if(mRmCtlCommand != RMCTLV3_CMD_START || mState==STATE_RUNNING){
				switch(state){
					/*
					 * start close aidl command 
					 */
					case RMCTLV3_CMD_STOP:{
						closeAIDLBind();
						break;
					}
					default:
						break;
				}
			}
		}
	};

	
	/**
	 * Stored in mConfiguration and delivered only at the next start connection.
	 */
	public void setIntroType(int introtype){
		mConfiguration.putInt(INTRO_TYPE, introtype);
	}
	/**
	 * Sends a start, stop or keep-alive command to V3 Mobile Plus.
	 */
	public synchronized int RmCtlV3MobilePlus(int aCommand,String aLicenseKey){
		// Returns an ERR_ code or a code parsed from the service response. Start completes
		// asynchronously, while stop and keep-alive talk to an already bound service.
		Log.d(TAG, "RmCtlV3MobilePlus" + " - " + "aCommand = " + aCommand);
		
		// A null key is rejected before any install check or bind.
		if(aLicenseKey==null)				
			return ERR_INVALIED_LICENSEKEY;
		
		// When the app is absent, any pending install receiver is dropped and ERR_NOT_INSTALLED is
		// returned.
		boolean isInstalled = ProductInstaller.isInstallationProduct(mCtx, "com.telsarix.v3mobileplus");		
		if(!isInstalled) {			
			if(mInstallAppReceiver!=null) {				
				mCtx.unregisterReceiver(mInstallAppReceiver);
				mInstallAppReceiver = null;
			}
			return ERR_NOT_INSTALLED;
		}
		
		int rtn = tryAIDLBind();
		
		// Saved before the bind result is checked, so the asynchronous onServiceConnected reads
		// the values for this request.
		mRmCtlCommand = aCommand; //has save anyway
		mLicenseKey = aLicenseKey;//has save anyway;
		if(rtn!=ERR_SUCCESS)
			return rtn;
		switch(aCommand){
			// Only the state changes here; setConfig, the start request and the listener
			// notification run in onServiceConnected once the bind completes.
			case RMCTLV3_CMD_START:{
				if(rtn==ERR_SUCCESS){
					mState = STATE_START;
				}
				break;
			}
			case RMCTLV3_CMD_STOP:{
				// Stop runs synchronously on an alive binder, then always closes the binding,
				// including when the request throws.
				if( mV3Command !=null && true==mV3Command.asBinder().isBinderAlive()){
					try{
						mState = STATE_STOP;
						String response = requestWork(mRmCtlCommand,mLicenseKey);
						if(!response.equals(RESPONSE_SUCCESS)){
							// The second '|' field becomes the return code, so "-1|0" yields 0; a
							// response with no '|' throws and maps to ERR_NOT_CONNECTABLE.
							rtn = Integer.valueOf(response.split("\\|")[1]);
						}
						closeAIDLBind();
					}catch(Exception e){
						closeAIDLBind();
						rtn = ERR_NOT_CONNECTABLE;
					}
				}
				break;
			}
			case RMCTLV3_CMD_KEEPALIVE:
			{
				// Keep-alive needs an alive binder; without one it reports ERR_NOT_CONNECTABLE and
				// does not rebind the service.
				if(mV3Command !=null && true==mV3Command.asBinder().isBinderAlive()){
					try{
						String response = requestWork(mRmCtlCommand,mLicenseKey);					
						if(!response.equals(RESPONSE_SUCCESS)){
							rtn = Integer.valueOf(response.split("\\|")[1]);
						}
					}catch(Exception e){
						rtn = ERR_NOT_CONNECTABLE;
					}
				}else{
					rtn = ERR_NOT_CONNECTABLE;
				}
				break;
			}
		}
		return rtn;
	}
	
	/* sends the command to the bound service; returns RESPONSE_FAILURE on error */
	private String requestWork(int command,String key){
		// Starts as the failure value so that any exception below leaves a parseable "-1|0".
		String response = RESPONSE_FAILURE;

		// An auth key is fetched on every call and sent with the command, caller package name and
		// license key.
		String authKey = AuthManager.getInstance(mCtx).getAuthKey();
		
		try{
			Log.d(TAG, "requestWork" + " - " + "start");
			response =  mV3Command.doTask(authKey, command, mCtx.getPackageName(), key);
		}catch(RemoteException e){
			Log.d(TAG, "requestWork Remote Exception");
		}catch(Exception e){
			Log.d(TAG, "requestWork Exception");
		}
		
		return response;
	}

	/**
	 * auto update for v3mobileplus
	 */
	public void checkV3MPatchVersion(){
		// Runs a patch check with no timeout and no cancel alarm.
		PatchManager aPatchMgr = new PatchManager();
		aPatchMgr.checkPatch(mCtx, mV3MPlusResultListener);
	}

	//patch version has alarm
	// timeout in seconds, clamped to 3 to 20 s
	public void checkV3MPatchVersion(int timeout)
	{
		// Converted to milliseconds and clamped, for example 30 gives 30000 which becomes 20000, 2
		// gives 2000 which becomes 3000, and 5 stays 5000.
		int iTime = timeout*1000;

		if(iTime > PATCH_TIMEOUT_MAX)
		{
			iTime = PATCH_TIMEOUT_MAX;
		}else if(iTime < PATCH_TIMEOUT_MIN)
		{
			iTime = PATCH_TIMEOUT_MIN;
		}

		PatchManager aPatchMgr = new PatchManager();
		aPatchMgr.setTimeout(iTime);
		aPatchMgr.checkPatch(mCtx, mV3MPlusResultListener);
		// Arms an alarm that stops this patch check once the clamped time has passed.
		setAlarmTime(aPatchMgr, iTime);
	}

	private void setAlarmTime(final PatchManager aPatchMgr, final int time)
	{
	    // The current time in milliseconds serves as a unique action, so this alarm's broadcast
	    // reaches only the receiver registered below.
	    String sAlarmIntent = String.valueOf(System.currentTimeMillis());
	    Intent Intent = new Intent(sAlarmIntent);

	    PendingIntent sender = PendingIntent.getBroadcast(mCtx, 0, Intent, PendingIntent.FLAG_UPDATE_CURRENT);

	    final AlarmManager am = (AlarmManager) mCtx.getSystemService(mCtx.ALARM_SERVICE);
	    // From API 19, AlarmManager.set may be deferred, so setExact is used to fire on time.
	    if (android.os.Build.VERSION.SDK_INT >= 19) 
	    	am.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + Long.valueOf(time), sender);
	    else
	    	am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + Long.valueOf(time), sender);
	    
	    final PendingIntent sender_final = sender;
	    // When the alarm fires, the patch check is stopped and the alarm cancelled.
	    BroadcastReceiver NotifyConfirmThread = new BroadcastReceiver()
		{	
			@Override
			public void onReceive(Context arg0, Intent arg1) 
			{
				aPatchMgr.stopPatch();
				am.cancel(sender_final);
			}
		};
	    IntentFilter ift = new IntentFilter(sAlarmIntent);
	    mCtx.registerReceiver(NotifyConfirmThread, ift);
	}

	public synchronized int startProductMarketInstaller(){
		// The install receiver is registered lazily, and only once, so OnInstallCompleted reaches
		// the listeners after the install.
		if(mInstallAppReceiver == null){
			setInstallAppIntentFilter();
		}
		return ProductInstaller.startOpenMarketInstaller(mCtx,GOOGLEPLAY_INSTALL_URL);
	}
	public synchronized int startProductInstallURL(String url){
		if(mInstallAppReceiver == null){
			setInstallAppIntentFilter();
		}
		return ProductInstaller.startOpenMarketInstaller(mCtx,url);
	}
	
	public synchronized int startLocalProductInstaller(String filename){
		if(filename==null) {
			// A null filename returns -1 without registering the receiver.
			return -1;
		}
		if(mInstallAppReceiver==null) {
			setInstallAppIntentFilter();
		}			
		return ProductInstaller.startLocalAPKInstaller(mCtx,filename);
	}
	
	public synchronized int installTStore() {
		if(mInstallAppReceiver == null){
			setInstallAppIntentFilter();
		}
		// Any exception from the installer is reported as -1.
		try {
			return ProductInstaller.installTStore(mCtx);
		} catch(Exception e) {
		}
		return -1;
	}
	
	public synchronized int installOlleh() {
		if(mInstallAppReceiver == null){
			setInstallAppIntentFilter();
		}
		try {
			return ProductInstaller.installOllehMarket(mCtx);
		} catch(Exception e) {
		}
		return -1;
	}
	
	public synchronized int installLGUPlus() {
		if(mInstallAppReceiver == null){
			setInstallAppIntentFilter();
		}
		try {
			return ProductInstaller.installLGUPlus(mCtx);
		} catch(Exception e) {
		}
		return -1;
	}
	
	public synchronized boolean isV3MobileInstalled(){
		boolean isInstalled = ProductInstaller.isInstallationProduct(mCtx, "com.telsarix.v3mobileplus");
		return isInstalled;
	}
	
	/**
	 * Returns ERR_SUCCESS when a binder is already alive or a bind was started; a new connection
	 * arrives later through srvConn.
	 */
	private int tryAIDLBind() {
		Log.d(TAG, "tryAIDLBind" + " - " + "start");
		int rtn = ERR_FAILURE;
		if(!checkV3MobilePlusInstalled()) {
			rtn = ERR_NOT_INSTALLED;
			Log.d(TAG, "tryAIDLBind" + " - " + "ERR_NOT_INSTALLED");
			return rtn;
		}
		// An alive binder is reused, so onServiceConnected does not run again for this request.
		if(mV3Command !=null && true==mV3Command.asBinder().isBinderAlive()){ 
        	rtn = ERR_SUCCESS;
			Log.d(TAG, "tryAIDLBind" + " - " + "ERR_SUCCESS");
        	return rtn;
		}

		Intent intent = new Intent();
		intent.setComponent( new ComponentName( V3MOBILEPLUS_PACKAGENAME, "com.telsarix.v3mobileplus.interfaces.AppInterfaceService"));
		// bindService returning false means the service could not be found or bound.
		if(mCtx.bindService(intent, srvConn, Context.BIND_AUTO_CREATE)!=true){
			rtn = ERR_NOT_CONNECTABLE;
			Log.d(TAG, "tryAIDLBind" + " - " + "ERR_NOT_CONNECTABLE");
		}else{
			rtn = ERR_SUCCESS;
		}
		return rtn;
	}
	
	private void closeAIDLBind() {
		try{
			Log.d(TAG, "closeAIDLBind" + " - " + "start");
			// The install receiver is unregistered on every close, even when no binder is alive.
			if(mInstallAppReceiver!=null){				
				mCtx.unregisterReceiver(mInstallAppReceiver);
				mInstallAppReceiver = null;
			}
			if(mV3Command !=null && true==mV3Command.asBinder().isBinderAlive()){
				Log.d(TAG, "closeAIDLBind" + " - " + "bind true");
				// The alarm is stopped first so no keep-alive fires against a binding being torn
				// down.
				stopSetKeepaliveAlarm();				
				try{
					mV3Command.unregisterCallback(mCallback);
				}catch(RemoteException e){
				}
				// The interface is cleared before unbinding, so any later call sees it as unbound.
				mV3Command = null;		   
				mCtx.unbindService(srvConn);
			}
		}catch(Exception e){
		}
	}

	
	public synchronized boolean isV3MobileRunning(String packagename) {
		// Only the binding state is checked; the packagename argument is not used.
		if(mV3Command !=null && true==mV3Command.asBinder().isBinderAlive()){
			return true;
		}
		return false;
	}
	
	public synchronized void registerResultListener(V3MobilePlusResultListener v3mplusListener){
		// Duplicates are allowed, so a listener added twice is notified twice per event.
		if(mV3MPlusResultListener!=null) {
			mV3MPlusResultListener.add(v3mplusListener);
		}
		return;
	}
	
	public synchronized void unRegisterResultListener(V3MobilePlusResultListener v3mplusListener){
		// remove drops only the first matching entry.
		if(mV3MPlusResultListener!=null && mV3MPlusResultListener.contains(v3mplusListener)){
			mV3MPlusResultListener.remove(v3mplusListener);
		}
		return;
	}

	/**
	 * Returns ERR_SUCCESS only when the package has exactly one signature and it matches the fixed
	 * certificate string.
	 */
	public synchronized int requestIntegrityCheck(){  
		int aRtn = ERR_FAILURE;  
		String aPackageName = V3MOBILEPLUS_PACKAGENAME;  

		PackageManager pm = mCtx.getPackageManager(); 
		PackageInfo pi = null;   
		Signature[] sigs = null;
		try{
			// A lookup failure, such as a package that is not installed, returns
			// ERR_V3M_NOT_FOUND.
			pi = pm.getPackageInfo(aPackageName,PackageManager.GET_SIGNATURES);  
		}catch(Exception e){
			aRtn= ERR_V3M_NOT_FOUND;  
			return aRtn;  
		}

		//signature check
		if(pi==null) {			 
			aRtn= ERR_V3M_NOT_CHECK; 
			return aRtn; 
		}else {
			if(pi.signatures!=null) {
				// More than one signature fails the check at once.
				if(pi.signatures.length!=1) {
					aRtn= ERR_V3M_NOT_SIGNING;
					return aRtn;
				}				
			}		
		}
		// This stays the result unless the comparison below matches.
		aRtn = ERR_V3M_NOT_SIGNING;
		sigs =pi.signatures;
		boolean ractcheck = true;

		for(Signature sig:sigs){
			String signature ="";
			signature = sig.toCharsString();
			// The certificate is compared as its hex text from toCharsString.
			if(ractcheck&&signature.equals("3082019b30820104a00302010202044b84b93a300d06092a864886f70d01010505003011310f300d0603550403130641686e4c61623020170d3130303232343035323933305a180f32303630303231323035323933305a3011310f300d0603550403130641686e4c616230819f300d06092a864886f70d010101050003818d0030818902818100ea026802bd244414697938a78ab685223204cc216bf698619f2428e14e5b3d0de8658d0cd6807480455131a3017718bd0318d59c47edda6b41feaaddb87c8803330640ae87bdf3d521aa3c7c065cdd049d4fa2b76c6047fd3ae7cacebf953bbb1a4e39ab1cace6e5d66d30a49396ca7d3a5e83402054a43b404f7b64060468e70203010001300d06092a864886f70d010105050003818100e0fddd199b6a32462cb12b69c6e10c0fc3fe19629bf6d0d0edc2d25aacc06cd08e1397c241b52be68ba24e02ad2efab799dc919d6dc1c9303d5850dab346a4b254f5692c9a5165c74d599974d895baf88b0de1b9da9309546bf762bc420bca74e8e2dc2087f01a389a03e2916cf2504b3427facf2a1bb4add493324b51dd5192")){
				aRtn = ERR_SUCCESS;
				break;
			}
		}			
		return aRtn;
	}

	/**
	 * PACKAGE_ADDED broadcasts carry a package: data URI, so the scheme must be added for the
	 * filter to match.
	 */
	private void setInstallAppIntentFilter() {
		IntentFilter installIntentFilter = new IntentFilter();
		installIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		installIntentFilter.addDataScheme("package");
		
		mInstallAppReceiver = new AppInstallerReceiver();
		mCtx.registerReceiver(mInstallAppReceiver, installIntentFilter);
	}
	
	/**
	 * Arms a one-shot alarm that re-arms itself from its receiver, which gives a repeating
	 * keep-alive every KEEPALIVE_TIME.
	 */
	private void startSetKeepaliveAlarm() {
		if(mKeepaliveSendReciver != null) {
			return;
		}
		
		// A time-based action name keeps this alarm's broadcast separate from other alarms.
		mAlarmActionName = String.valueOf(System.currentTimeMillis());
    	Intent intent = new Intent(mAlarmActionName);    	
	    PendingIntent sender = PendingIntent.getBroadcast(mCtx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

	    AlarmManager am = (AlarmManager) mCtx.getSystemService(mCtx.ALARM_SERVICE);	    
	    if (android.os.Build.VERSION.SDK_INT >= 19) 
	    	am.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + KEEPALIVE_TIME, sender);
	    else
	    	am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + KEEPALIVE_TIME, sender);
       
	    mKeepaliveSendReciver = new BroadcastReceiver()
		{	
			  @Override 
		      public void onReceive(Context context, Intent intent) 
		      {
				  Log.d(TAG, "KeepAliveSendReceiver - start");
				  
				  // Sends keep-alive through the public entry point, which keeps it under the
				  // instance lock and checks the binder.
				  RmCtlV3MobilePlus(RMCTLV3_CMD_KEEPALIVE, mLicenseKey);

				  // Re-arms the alarm with the received intent, which carries the same action, so
				  // the next tick reaches this receiver again.
				  PendingIntent sender = PendingIntent.getBroadcast(mCtx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);	    
				  AlarmManager am = (AlarmManager) mCtx.getSystemService(mCtx.ALARM_SERVICE);
				    
				  if (android.os.Build.VERSION.SDK_INT >= 19) 
				    am.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + KEEPALIVE_TIME, sender);
					else
				    am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + KEEPALIVE_TIME, sender);
			     
				  IntentFilter ift = new IntentFilter(mAlarmActionName);
			      mCtx.registerReceiver(mKeepaliveSendReciver, ift);
		      }
		};
		
	    IntentFilter ift = new IntentFilter(mAlarmActionName);
	    mCtx.registerReceiver(mKeepaliveSendReciver, ift);		
	}
	
	private void stopSetKeepaliveAlarm() {
		if(mKeepaliveSendReciver != null) {
			// An intent with the same action and request code 0 matches the armed PendingIntent,
			// so cancel removes it.
			Intent intent = new Intent(mAlarmActionName);
			PendingIntent sender = PendingIntent.getBroadcast(mCtx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			AlarmManager am = (AlarmManager) mCtx.getSystemService(mCtx.ALARM_SERVICE);
			am.cancel(sender);
		
			mCtx.unregisterReceiver(mKeepaliveSendReciver);
			// Clearing the field lets startSetKeepaliveAlarm arm a new alarm later.
			mKeepaliveSendReciver = null;
		}
	}
	
	/**
	 * The body is empty, so calling this method has no effect.
	 */
	public static void v3mpappiv2211()
	{
	}
}
