/*
 * Runs a connected remote-view session screen. It builds the main layout, turns requests that
 * arrive over the socket's data channel into consent dialogs, and sends each answer back over the
 * same channel. Subclasses supply the layout ids, the dialog text resources and the toast display.
 * Data-channel callbacks reach dialogs through runOnUiThread, while the disconnect request runs on
 * its own thread. onCreate binds the socket, stops early if it is not connected, and otherwise
 * registers the listeners that onDestroy later removes; the shared lastDialogType field keeps
 * repeat dialogs of one type from stacking.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.raltetix.rc.hardware.rcamera.values.CameraMode;
import com.raltetix.rc.hardware.rcamera.values.Facing;
import com.raltetix.rc.rcve.core.function.VpPhoneStateListener;
import com.raltetix.rc.rcve.core.hardware.VECamera;
import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.rc.rcve.core.net.rc45.channel.CameraModeMessageListener;
import com.raltetix.rc.rcve.core.net.rc45.channel.DataChannelEventListener;
import com.raltetix.rc.rcve.core.net.rc45.channel.IdentityCodeReceiver;
import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog.OnClickListener;
import com.raltetix.rc.rcve.core.ui.event.IDrawingOverlayLayoutEventListener;
import com.raltetix.rc.rcve.core.ui.event.IOverlayLayoutEventListener;
import com.raltetix.rc.rcve.core.ui.layout.AbsVEMainLayout;
import com.raltetix.rc.rcve.core.util.DeviceInfo;
import com.raltetix.rc.rcve.core.util.LocationUtil;
import com.raltetix.util.log.RLog;

public abstract class VEMainActivity extends RcNetActivity {

	/** Intent extra key holding the key under which the identity code result is returned. */
	public static final String EXTRA_KEY_IDENTITY_CODE_KEY = "com.raltetix.rc.rcve.extra_key.identity_code";
	/**
	 * Battery level at or below which a warning is shown; checkLowBattery compares with <=, so a
	 * level of exactly 15 already triggers it.
	 */
	private static final int BATTERY_WARNING_LEVEL = 15;
	
	/**
	 * Type of the most recent dialog that canShowDialog let through. It starts at
	 * DIALOG_TYPE_NONE, which no show method passes, so at first it matches no request.
	 */
	private int lastDialogType = DIALOG_TYPE_NONE;
	/**
	 * Read from the launching intent in onCreate. When it is null, identity codes are neither
	 * subscribed to nor returned as the activity result.
	 */
	private String identityCodeResultKey;
	
	/**
	 * Dialog type ids are only compared for equality in canShowDialog; each show method passes its
	 * own constant.
	 */
	public static final int DIALOG_TYPE_NONE = 1000;
	public static final int DIALOG_TYPE_FINISH_CONFIRM = 1001;
	public static final int DIALOG_TYPE_CAPTURE_AGREE = 1003;
	public static final int DIALOG_TYPE_RECORD_AGREE = 1005;
	public static final int DIALOG_TYPE_FRONT_CAM_AGREE = 1006;
	public static final int DIALOG_TYPE_REAR_CAM_AGREE = 1007;
	public static final int DIALOG_TYPE_GPS_AGREE = 1009;
	public static final int DIALOG_TYPE_SYSTEM_GPS_AGREE = 1011;
	public static final int DIALOG_TYPE_SYSTEM_GPS_NETWORK_AGREE = 1013;
	
	protected abstract int getLayoutResID();
	protected abstract int getMainLayoutViewId();
	protected abstract int getLowBatteryWarningMessage();
	
	/**
	 * A subclass may return null from any of these getters. showDialog then shows nothing,
	 * although canShowDialog has already recorded the type.
	 */
	protected abstract DialogResInfo getFinishConfirmDialogResInfo();

	protected abstract DialogResInfo getCaptureAgreeDialogResInfo();
	protected abstract DialogResInfo getRecordAgreeDialogResInfo();
	protected abstract DialogResInfo getGpsAgreeDialogResInfo();
	protected abstract DialogResInfo getSystemGpsAgreeDialogResInfo();
	protected abstract DialogResInfo getSystemGpsNetworkAgreeDialogResInfo();

	protected abstract DialogResInfo getChangeToFrontCamAgreeDialogResInfo();
	protected abstract DialogResInfo getChangeToRearCamAgreeDialogResInfo();

	/**
	 * When this returns false, a front-camera request from the data channel switches the camera
	 * facing at once, with no dialog and no agreed message sent.
	 */
	protected abstract boolean enableShowChangeToFrontCamAgreeDialog();

	/**
	 * The cast assumes the view found by getMainLayoutViewId is an AbsVEMainLayout; any other view
	 * type throws ClassCastException. onCreate calls this only after the socket check has passed.
	 */
	protected void initializeLayout() {
		
		setContentView(getLayoutResID());

		// main layout of this activity
		final AbsVEMainLayout layout = (AbsVEMainLayout)findViewById(getMainLayoutViewId());
		
		// Switching between camera and document mode cancels any open dialog, so a prompt raised
		// in one mode does not stay over the other.
		layout.addEventListener(new AbsVEMainLayout.IViewModeEventListener() {
			// Not an override; a helper that both mode callbacks share.
			public void onModeChanged() {
				VEMainActivity.this.cancelDialog();
			}

			@Override
			public void onModeChangedToCamera() {
				onModeChanged();
			}
			
			@Override
			public void onModeChangedToDocument() {
				onModeChanged();
			}
		});
		
		// close button click listener
		layout.getCameraLayout().getOverlayLayout().addEventListener(new IOverlayLayoutEventListener() {
			
			@Override
			public void onCloseButtonClick() {
				RLog.d("onCloseClick()");
				showFinishConfirmDialog();
			}
		});
		
		// close button click listener
		layout.getDocumentLayout().getOverlayLayout().addEventListener(new IDrawingOverlayLayoutEventListener() {
			
			@Override
			public void onCloseButtonClick() {
				RLog.d("onCloseClick()");
				showFinishConfirmDialog();
			}
			
			@Override
			public void onStartDrawingButtonClick() {}			// ignore
			
			@Override
			public void onStopDrawingButtonClick() {}			// ignore
			
			@Override
			public void onEraseButtonClick() {}					// ignore
		});
	}
	
	/**
	 * Refuses only when the same type is requested again while a dialog is still showing. Any
	 * other type, or the same type once its dialog is gone, passes and becomes lastDialogType.
	 * Example: while the GPS dialog is up, a second GPS request returns false, but a capture
	 * request returns true and sets lastDialogType to 1003.
	 */
	protected boolean canShowDialog(int dialogType) {
		if (lastDialogType == dialogType && isDialogShowing()) {
			RLog.w("Dialog is already showing :: type = " + dialogType);
			return false;
		}
		lastDialogType = dialogType;
		return true;
	}
	
	public void showFinishConfirmDialog() {
		if (!canShowDialog(DIALOG_TYPE_FINISH_CONFIRM)) {
			return;
		}
		
		final DialogResInfo info = getFinishConfirmDialogResInfo();
		// Confirming disconnects the session. Cancelling does nothing, and the session continues.
		showDialog(info, new OnClickListener() {
			
			@Override
			public void onClick() {
				disconnectConnection();
			}
		}, new OnClickListener() {
			
			@Override
			public void onClick() {}			// ignore
		});
	}

	/**
	 * Runs on a new thread so the socket work stays off the UI thread. The disconnect notice is
	 * sent before the disconnection starts so that the peer receives it while the channel is still
	 * open. The activity finishes later, in onSocketDisconnected, not here.
	 */
	public void disconnectConnection() {
		RLog.v("Disconnect Connection");
		new Thread() {
			@Override
			public void run() {
				VESocket.getInstance().getDataChannel().sendDisconnect();
				VESocket.getInstance().startDisconnection();
			}
		}.start();
	}
	
	public void showGpsAgreeDialog() {
		if (!canShowDialog(DIALOG_TYPE_GPS_AGREE)) {
			return;
		}
		
		final DialogResInfo info = getGpsAgreeDialogResInfo();
		showDialog(info, new OnClickListener() {
			
			@Override
			public void onClick() {
				// The one-time location result goes to locationEventListener, which sends either
				// the coordinates or a rejection.
				LocationUtil.INSTANCE.getGpsInfoOneTime(
						VEMainActivity.this.getActivity(), locationEventListener);
			}
		}, new OnClickListener() {
			
			@Override
			public void onClick() {
				// Declining is reported to the peer as a GPS rejection.
				VESocket.getInstance().getDataChannel().sendRecordGpsRejectedMessage();
			}
		});
	}
	
	public void showSystemGpsAgreeDialog() {
		if (!canShowDialog(DIALOG_TYPE_SYSTEM_GPS_AGREE)) {
			return;
		}
		
		final DialogResInfo info = getSystemGpsAgreeDialogResInfo();
		showDialog(info, new OnClickListener() {
			
			@Override
			public void onClick() {
				// Opens the system location settings. This path sends nothing over the data
				// channel.
				startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		}, new OnClickListener() {
			
			@Override
			public void onClick() {
				VESocket.getInstance().getDataChannel().sendRecordGpsRejectedMessage();
			}
		});
	}
	
	/**
	 * Same choices as the system GPS dialog, but locationEventListener raises this one when a
	 * provider is disabled rather than when none exists.
	 */
	public void showSystemGpsNetworkAgreeDialog() {
		if (!canShowDialog(DIALOG_TYPE_SYSTEM_GPS_NETWORK_AGREE)) {
			return;
		}
		
		final DialogResInfo info = getSystemGpsNetworkAgreeDialogResInfo();
		showDialog(info, new OnClickListener() {
			
			@Override
			public void onClick() {
				startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		}, new OnClickListener() {
			
			@Override
			public void onClick() {
				VESocket.getInstance().getDataChannel().sendRecordGpsRejectedMessage();
			}
		});
	}
	
	public void showCaptureAgreeDialog() {
		if (!canShowDialog(DIALOG_TYPE_CAPTURE_AGREE)) {
			return;
		}
		
		final DialogResInfo info = getCaptureAgreeDialogResInfo();
		showDialog(info, new OnClickListener() {
			
			@Override
			public void onClick() {
				// Each answer sends its matching agreed or rejected message.
				VESocket.getInstance().getDataChannel().sendScreenCaptureAgreedMessage();
			}
		}, new OnClickListener() {
			
			@Override
			public void onClick() {
				VESocket.getInstance().getDataChannel().sendScreenCaptureRejectedMessage();
			}
		});
	}
	
	public void showRecordAgreeDialog() {
		if (!canShowDialog(DIALOG_TYPE_RECORD_AGREE)) {
			return;
		}
		
		final DialogResInfo info = getRecordAgreeDialogResInfo();
		showDialog(info, new OnClickListener() {
			
			@Override
			public void onClick() {
				VESocket.getInstance().getDataChannel().sendScreenRecordAgreedMessage();
			}
		}, new OnClickListener() {
			
			@Override
			public void onClick() {
				VESocket.getInstance().getDataChannel().sendScreenRecordRejectedMessage();
			}
		});
	}

	public void showChangeToFrontCamAgreeDialog() {
		// The dialog is offered only while the back camera is open. In any other mode the request
		// is dropped and no reply is sent.
		if (VECamera.getInstance().getCameraMode() != CameraMode.BACK_FACING_CAMERA_OPENED) {
			return;
		}
		if (!canShowDialog(DIALOG_TYPE_FRONT_CAM_AGREE)) {
			return;
		}
		
		final DialogResInfo info = getChangeToFrontCamAgreeDialogResInfo();
		showDialog(info, new OnClickListener() {
			
			@Override
			public void onClick() {
				RLog.i("Front camera open is agreed by user");
				// The agreement is sent before the camera facing changes.
				VESocket.getInstance().getDataChannel().sendChangeCameraAgreedMessage();
				VECamera.getInstance().changeCameraFacing(Facing.FRONT);
			}
		}, new OnClickListener() {
			
			@Override
			public void onClick() {
				RLog.i("Front camera open is rejected by user");
				VESocket.getInstance().getDataChannel().sendChangeCameraRejectedMessage();
			}
		});
	}
	
	public void showChangeToRearCamAgreeDialog() {
		// Mirrors the front-camera check: the request is dropped unless the front camera is open.
		if (VECamera.getInstance().getCameraMode() != CameraMode.FRONT_FACING_CAMERA_OPENED) {
			return;
		}
		if (!canShowDialog(DIALOG_TYPE_REAR_CAM_AGREE)) {
			return;
		}
		
		final DialogResInfo info = getChangeToRearCamAgreeDialogResInfo();
		showDialog(info, new OnClickListener() {
			
			@Override
			public void onClick() {
				RLog.i("Rear camera open is agreed by user");
				VESocket.getInstance().getDataChannel().sendChangeCameraAgreedMessage();
				VECamera.getInstance().changeCameraFacing(Facing.BACK);
			}
		}, new OnClickListener() {
			
			@Override
			public void onClick() {
				RLog.i("Rear camera open is rejected by user");
				VESocket.getInstance().getDataChannel().sendChangeCameraRejectedMessage();
			}
		});
	}
	
	/**
	 * A null DialogResInfo means the subclass offers no dialog for this type, so the method
	 * returns before anything is shown. The four resource ids are resolved to text with getText.
	 */
	protected void showDialog(final DialogResInfo dialogResInfo, OnClickListener positiveEventListener, OnClickListener negativeEventListener) {
		if (dialogResInfo == null) {
			return;
		}
		
		showDialog(getText(dialogResInfo.titleTextResId), 
				getText(dialogResInfo.messageTextResId), 
				getText(dialogResInfo.positiveButtonTextResId), positiveEventListener, 
				getText(dialogResInfo.negativeButtonTextResId), negativeEventListener);
	}
	
	public abstract void showVPMessageToast(final CharSequence message);
	
	protected void showLowBatteryWarningMessage() {
		
		// Posted to the UI thread because checkLowBattery calls this from a worker thread. If the
		// socket has disconnected by then, neither the toast nor the message is sent.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (VESocket.getInstance().isConnected()) {
					showVPMessageToast(getLowBatteryWarningMessage());
					VESocket.getInstance().getDataChannel().sendLowBatteryWarningMessage();
				}
			}
		});
	}
	
	public void showVPMessageToast(int resId) {
		showVPMessageToast(getText(resId));
	}
	
	/**
	 * Checks the level once. Example: at level 15 the test 15 <= 15 is true, so a thread waits
	 * 5000 + 200 = 5200 ms and then shows the warning; at level 16 nothing happens. If the sleep
	 * throws, the error is logged and no warning is shown.
	 */
	private void checkLowBattery() {
		boolean withinWarningLevel = DeviceInfo.getBatteryLevel(getApplicationContext()) <= BATTERY_WARNING_LEVEL;
		if (withinWarningLevel) {
			new Thread() {
				public void run() {
					try {
						int waitFiveSeconds = 5 * 1000;
						int waitExtraMs = 200;
						int waitMs = waitFiveSeconds + waitExtraMs;
						sleep(waitMs);
						
						showLowBatteryWarningMessage();
						
					} catch (Exception e) {
						RLog.e(e);
					}
				};
			}.start();
		}
	}
	
	
	//------------------------------------------------------------------
	// Listeners
	//------------------------------------------------------------------

	//------------------------------------------------------------------
	/** DataChannel Event Listener */
	private final DataChannelEventListener dataChannelEventListener = new DataChannelEventListener() {
		
		@Override
		public void onReceiveChatTextMessage(String text) {
			showVPMessageToast(text);
		}

		@Override
		public void onReceiveGPSMessage() {
			// A web option decides whether to ask first. When it is off, the location is fetched
			// at once without a dialog.
			boolean enableGpsAgreeDialog = VESocket.getInstance().getWebOptions().isEnableGpsAgreementDialog();
			if (enableGpsAgreeDialog) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showGpsAgreeDialog();
					}
				});
			} else {
				// This branch calls getGpsInfoOneTime directly on whatever thread delivered the
				// callback.
				LocationUtil.INSTANCE.getGpsInfoOneTime(
						VEMainActivity.this.getActivity(), locationEventListener);
			}
		}
		
		@Override
		public void onReceiveRecordMessage() {
			// Dialogs must be shown on the UI thread, so each request is posted there.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showRecordAgreeDialog();
				}
			});
		}

		@Override
		public void onReceiveScreenCaptureMessage() {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showCaptureAgreeDialog();
				}
			});
		}
	};
	
	/** CameraModeMessage Listener */
	private final CameraModeMessageListener cameraModeMessageListener = new CameraModeMessageListener() {
		
		@Override
		public void onReceiveRearCamMessage() {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showChangeToRearCamAgreeDialog();
				}
			});
		}
		
		@Override
		public void onReceiveFrontCamMessage() {
			// Unlike the rear-camera path, the direct switch below skips the current-mode check as
			// well as the agreed message.
			boolean enableChangeCamAgreeDialog = enableShowChangeToFrontCamAgreeDialog();
			if (enableChangeCamAgreeDialog) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showChangeToFrontCamAgreeDialog();
					}
				});
			} else {
				VECamera.getInstance().changeCameraFacing(Facing.FRONT);
			}
		}
	};

	/** Identity Code Receiver */
	private final IdentityCodeReceiver identityCodeReceiver = new IdentityCodeReceiver() {
		
		@Override
		public void onReceiveIdentityCode(final int code) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// No key means no result to set; in that case onCreate also never registers
					// this receiver.
					if (identityCodeResultKey == null)
						return;
					
					RLog.v("set activity result :: [Identity Code] key = " + identityCodeResultKey + ", val = " + code + " // isFinishing? " + isFinishing());
					Intent data = new Intent();
					data.putExtra(identityCodeResultKey, code);
					// setResult only stores the result until the activity finishes, so a later
					// code overwrites an earlier one.
					setResult(RESULT_OK, data);
				}
			});
		}
	};

	/** Location Event Listener */
	private final LocationUtil.ILocationEventListener locationEventListener = new LocationUtil.ILocationEventListener() {
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
		
		@Override
		public void onProviderEnabled(String provider) {}
		
		@Override
		public void onProviderDisabled(String provider) {
			// A disabled provider leads to a prompt to enable location in the system settings.
			showSystemGpsNetworkAgreeDialog();
		}
		
		@Override
		public void onLocationChanged(Location location) {
			// Sends the position as "latitude;longitude" using Java's double formatting. Example:
			// latitude 37.5 and longitude 127.25 become "37.5;127.25".
			final StringBuilder locationBuilder = new StringBuilder();
			locationBuilder.append(location.getLatitude())
						   .append(";")
						   .append(location.getLongitude());
			VESocket.getInstance().getDataChannel().sendGpsInfoMessage(
					locationBuilder.toString());
		}
		
		@Override
		public void onError(Exception e) {
			RLog.e(e);
			// Any location failure is reported to the peer as a GPS rejection.
			VESocket.getInstance().getDataChannel().sendRecordGpsRejectedMessage();
		}
		
		@Override
		public void onNullLocationProvider() {
			// When no location provider is available at all, the user is asked to turn on system
			// GPS.
			showSystemGpsAgreeDialog();
		}
	};

	/** Phone state listener */
	private VpPhoneStateListener phoneStateListener;
	
	private void startListeningPhoneState() {
		// The listener wraps the data channel's speaker-phone instance, and only call-state
		// changes are subscribed. onCreate calls this as its last step.
		phoneStateListener = new VpPhoneStateListener(
				VESocket.getInstance().getDataChannel().getSpeakerPhoneInstance());

		TelephonyManager telephonyManager =
				(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(
				phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	private void stopListeningPhoneState() {
		// phoneStateListener stays null when onCreate returned early for lack of a connection.
		// LISTEN_NONE removes the subscription.
		if (phoneStateListener == null)  return;

		TelephonyManager telephonyManager =
				(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(
				phoneStateListener,
				PhoneStateListener.LISTEN_NONE);
	}

	//------------------------------------------------------------------
	// Activity override methods
	//------------------------------------------------------------------
	private boolean isFirstTime = true;

	@Override
	protected void onSocketDisconnecting() {
		RLog.v("Freezing camera preview");
		// The camera is released as soon as disconnection begins, so the preview stops while the
		// socket closes.
		VECamera.getInstance().release();
	}
	
	@Override
	protected void onSocketDisconnected() {
		// Also reached directly from onCreate when the socket is not connected at startup.
		unbindSocket();
		finish();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onAppChanged() {
		// Each way the stream can stop (app change, home key, screen off) is reported with its own
		// message.
		VESocket.getInstance().getDataChannel().sendStreamingStoppedByAppChangedMessage();
	}
	
	@Override
	protected void onHomePressed() {
		VESocket.getInstance().getDataChannel().sendStreamingStoppedByHomeKeyMessage();
	}
	
	@Override
	protected void onScreenOff() {
		VESocket.getInstance().getDataChannel().sendStreamingStoppedByPoewKeyMessage();
	}

	public void onBackPressed() {
		RLog.v(getActivityName() + "#onBackPressed()");
		// The back key asks for confirmation instead of closing the screen directly.
		showFinishConfirmDialog();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keep screen on and block screenshots.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		// The camera is initialized before the connection check. The early-exit path ends in
		// finish(), and onDestroy then releases the camera.
		VECamera.getInstance().initialize(this);

		bindSocket();
		
		// Stop if socket is not connected. 
		if (false == VESocket.getInstance().isConnected()) {
			// Returning here skips the layout and listener setup. onDestroy copes with this
			// through its null checks on phoneStateListener and identityCodeResultKey.
			onSocketDisconnected();
			return;
		}
		Intent intent = getIntent();
		if (intent != null) {
			this.identityCodeResultKey = intent.getStringExtra(EXTRA_KEY_IDENTITY_CODE_KEY); 
		} else {
			this.identityCodeResultKey = null;
		}
		initializeLayout();

		// Battery power is at or under BATTERY_WARNING_LEVEL(15)? 
		checkLowBattery();
		
		// These listeners are set after initializeLayout, so callbacks from this point on find the
		// layout already built.
		VESocket.getInstance().getDataChannel().setDataChannelEventListener(dataChannelEventListener);
		VESocket.getInstance().getDataChannel().setCameraModeMessageListener(cameraModeMessageListener);
		// Registered only when the caller asked for a result, matching the guarded removal in
		// onDestroy.
		if (identityCodeResultKey != null) {
			VESocket.getInstance().getDataChannel().addIdentityCodeReceiver(identityCodeReceiver);
		}

		startListeningPhoneState();
	}
	
	@Override
	public boolean onSearchRequested() {
		// Returning false suppresses the search UI, and dispatchKeyEvent also consumes the search
		// key itself.
		return false;
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
			return true;
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The camera is told about every background and foreground change.
		VECamera.getInstance().onActivityBackground();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume follows onCreate rather than a return from the background, so the
		// foreground message is sent only from the second resume onward.
		if (isFirstTime == false) {
			VESocket.getInstance().getDataChannel().sendAppForegroundMessage();
		} else {
			isFirstTime = false;
		}
		VECamera.getInstance().onActivityForeground();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The camera may already have been released in onSocketDisconnecting; release is called
		// again here regardless.
		VECamera.getInstance().release();
		stopListeningPhoneState();
		if (identityCodeResultKey != null) {
			VESocket.getInstance().getDataChannel().removeIdentityCodeReceiver(identityCodeReceiver);
		}
	}
	// End Activity Override Methods
	//--------------------------------------------------------------------
	
	public class DialogResInfo {
		/**
		 * showDialog resolves these resource ids with getText. DialogResInfo is an inner,
		 * non-static class, so creating one needs an enclosing activity instance.
		 */
		public final int titleTextResId;
		public final int messageTextResId;
		public final int positiveButtonTextResId;
		public final int negativeButtonTextResId;

		public DialogResInfo(int titleTextResId, int messageTextResId,
				int positiveButtonTextResId, int negativeButtonTextResId) {
			this.titleTextResId = titleTextResId;
			this.messageTextResId = messageTextResId;
			this.positiveButtonTextResId = positiveButtonTextResId;
			this.negativeButtonTextResId = negativeButtonTextResId;
		}
	}
}
