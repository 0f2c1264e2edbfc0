/*
 * Keeps an overlay's play, camera-facing and flash buttons, plus a recording indicator, in step
 * with the shared VECamera singleton. After inflation, initializeButton finds each view by an id
 * the subclass supplies. It registers camera, preview and flash callbacks on the camera's notify
 * manager, then sets each view from the current camera state. Every state change goes through a
 * set...Button helper that posts to the UI thread, sets the enabled flag, replaces the click
 * listener and calls an abstract ...Res hook so the subclass chooses the look. Clicks disable the
 * button until a later callback sets it again; facing and preview clicks also send a message on
 * the VESocket data channel.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.raltetix.rc.hardware.rcamera.callback.CameraModeChangeCallback;
import com.raltetix.rc.hardware.rcamera.callback.FlashModeChangeCallback;
import com.raltetix.rc.hardware.rcamera.callback.PreviewModeChangeCallback;
import com.raltetix.rc.hardware.rcamera.values.Facing;
import com.raltetix.rc.hardware.rcamera.values.FlashMode;
import com.raltetix.rc.rcve.core.hardware.VECamera;
import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.rc.rcve.core.ui.event.IOverlayLayoutEventListener;
import com.raltetix.util.log.RLog;

public abstract class AbsCameraOverlayLayout extends BaseOverlayLayout<IOverlayLayoutEventListener> {

	public AbsCameraOverlayLayout(Context context) {
		super(context);
	}
	
	public AbsCameraOverlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AbsCameraOverlayLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@SuppressLint("NewApi")
	public AbsCameraOverlayLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * When a camera opens facing BACK, the button offers a switch to front; any other facing
	 * offers a switch to back. Camera release or preview stop disables it. If the view is missing,
	 * the method logs and returns before registering any callback.
	 */
	private void initializeFacingButton(int id) {
		final View button = findViewById(id);
		if (button == null) {
			RLog.w("Cannot find a facing button :: id = " + id);
			return;
		}

		VECamera.getInstance().getNotifyManger()
				.addCameraModeChangeCallback(new CameraModeChangeCallback() {
					@Override
					public void onCameraOpened(Facing facing) {
						if (facing == Facing.BACK) {
							setChangeToFrontFacingButton((View) button);
						} else {
							setChangeToBackFacingButton((View) button);
						}
					}

					@Override
					public void onCameraReleased() {
						setDisabledChangeFacingButton((View) button);
					}
				});

		VECamera.getInstance().getNotifyManger()
				.addPreviewModeChangeCallback(new PreviewModeChangeCallback() {
					@Override
					public void onPreviewStarted() {
						// The preview callback has no facing argument, so it reads the current
						// camera mode; any facing other than BACK or FRONT disables the button.
						Facing f = VECamera.getInstance().getCameraMode().toFacing();
						
						if (f == Facing.BACK) {
							setChangeToFrontFacingButton((View) button);
						} else if(f == Facing.FRONT){
							setChangeToBackFacingButton((View) button);
						} else {
							setDisabledChangeFacingButton((View) button);
						}
					}

					@Override
					public void onPreviewStopped() {
						setDisabledChangeFacingButton((View) button);
					}
				});

		// init
		if (VECamera.getInstance().isPreviewStarted()) {
			Facing f = VECamera.getInstance().getCameraMode().toFacing();
			if (f == Facing.BACK) {
				setChangeToFrontFacingButton((View) button);
				return ;
			} else if(f == Facing.FRONT) {
				setChangeToBackFacingButton((View) button);
				return ;
			}
		}
		
		setDisabledChangeFacingButton((View) button);
	}

	/**
	 * Flash control is checked with canControlFlash when a camera opens and at init. TORCH and ON
	 * both count as lit, so in either mode the button offers to turn the flash off.
	 */
	private void initializeFlashButton(int id) {
		final View button = findViewById(id);
		if (button == null) {
			RLog.w("Cannot find a flash button :: id = " + id);
			return;
		}

		// This description is a placeholder until a set helper runs; setTurnOffFlashButton and
		// setTurnOnFlashButton each overwrite it.
		button.setContentDescription("플래시 온");
		VECamera.getInstance().getNotifyManger()
				.addCameraModeChangeCallback(new CameraModeChangeCallback() {
					@Override
					public void onCameraOpened(Facing facing) {

						if (!VECamera.getInstance().canControlFlash()) {
							setDisabledFlashButton((View) button);
							return;
						}
						
						FlashMode flash = VECamera.getInstance().getFlashMode();
						if(flash == FlashMode.TORCH || flash == FlashMode.ON){
							setTurnOffFlashButton((View) button);
						} else {
							setTurnOnFlashButton((View) button);
						}
					}

					@Override
					public void onCameraReleased() {
						setDisabledFlashButton((View) button);
					}
				});

		VECamera.getInstance().getNotifyManger()
				.addFlashModeChangeCallback(new FlashModeChangeCallback() {
					@Override
					public void onCameraFlashModeChanged(FlashMode flash) {
						// Only these four modes change the button; any other value leaves it as it
						// is. NOT_SUPPORTED disables the button, and canControlFlash is not
						// checked on this path.
						if (flash == FlashMode.TORCH || flash == FlashMode.ON) {
							setTurnOffFlashButton((View) button);
						} else if(flash == FlashMode.OFF){
							setTurnOnFlashButton((View) button);
						} else if(flash == FlashMode.NOT_SUPPORTED){
							setDisabledFlashButton((View) button);
						}
					}
				});

		// init
		if (!VECamera.getInstance().canControlFlash()) {
			setDisabledFlashButton((View) button);
			return;
		} else {
			FlashMode flash = VECamera.getInstance().getFlashMode();
			if(flash == FlashMode.TORCH || flash == FlashMode.ON){
				setTurnOffFlashButton((View) button);
			} else {
				setTurnOnFlashButton((View) button);
			}
		}
	}
	
	/**
	 * Unlike the other buttons, a missing view does not return early. The preview callback is
	 * still registered so it keeps driving the recording animation, and the null checks skip only
	 * the button updates.
	 */
	private void initializePlayButton(int id) {
		final View playButton = findViewById(id);
		
		if(playButton == null){
			RLog.w("Cannot find a play button :: id = " + id);
		}
		
		VECamera.getInstance().getNotifyManger()
				.addPreviewModeChangeCallback(new PreviewModeChangeCallback() {
					@Override
					public void onPreviewStarted() {
						if(playButton != null){
							setStopPreviewButton((View) playButton);
						}
						
						startRecodingAnimation(getRecordingAnimViewId());
					}

					@Override
					public void onPreviewStopped() {
						if(playButton != null){
							setStartPreviewButton((View)playButton);
						}
						
						stopRecodingAnimation(getRecordingAnimViewId());
					}
				});

		// Only the button gets its initial state here; initializeButton sets the indicator's
		// initial state.
		if (playButton != null) {
			// init
			if (VECamera.getInstance().isPreviewStarted()) {
				setStopPreviewButton(playButton);
			} else {
				setStartPreviewButton(playButton);
			}
		}
	}
	
	/**
	 * 카메라 전환 버튼을 후면으로 전환하도록 설정
	 * 
	 * @param button
	 */
	private void setChangeToBackFacingButton(final View button) {
		// Callbacks can arrive off the UI thread, so all view changes are posted. If the device
		// has no back camera, the button is disabled instead.
		runOnUiThread(new Runnable() {
			public void run() {
				if (!VECamera.getInstance().hasCamera(Facing.BACK)) {
					RLog.w("Device dose not have a back facing camera");
					setDisabledChangeFacingButton((View) button);
					return;
				}
				
				button.setContentDescription("후면 카메라로 전환");
				button.setEnabled(true);
				setChangeToBackFacingButtonRes(button);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Disabling the clicked view blocks a second request until a camera
						// callback sets the button again. The data channel is told right away,
						// without waiting for the camera to confirm the switch.
						v.setEnabled(false);
						VECamera.getInstance().changeCameraFacing(Facing.BACK);
						VESocket.getInstance().getDataChannel().sendRearCameraOpenedMessage();
					}
				});
			}
		});
	}

	/**
	 * 카메라 전환 버튼을 전면으로 전환하도록 설정
	 * 
	 * @param button
	 */
	private void setChangeToFrontFacingButton(final View button) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (!VECamera.getInstance().hasCamera(Facing.FRONT)) {
					RLog.w("Device dose not have a front facing camera");
					setDisabledChangeFacingButton((View) button);
					return;
				}

				button.setContentDescription("전면 카메라로 전환");
				button.setEnabled(true);
				setChangeToFrontFacingButtonRes(button);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setEnabled(false);
						VECamera.getInstance().changeCameraFacing(Facing.FRONT);
						VESocket.getInstance().getDataChannel().sendFrontCameraOpenedMessage();
					}
				});
			}
		});
	}
	
	/**
	 *  카메라 전환 버튼을 사용할 수 없도록 비활성화
	 * @param button
	 */
	private void setDisabledChangeFacingButton(final View button) {
		// Unlike setDisabledFlashButton, this helper keeps the previous click listener; only the
		// enabled flag and the look change.
		runOnUiThread(new Runnable() {
			public void run() {
				button.setEnabled(false);
				setDisabledChangeFacingButtonRes(button);
			}
		});
	}

	/**
	 *  플래시 버튼을 사용할 수 없도록 비활성화 시킴
	 * @param button 디폴트 플래시 버튼
	 */
	private void setDisabledFlashButton(final View button) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				button.setEnabled(false);
				setDisabledFlashButtonRes(button);
				button.setOnClickListener(null);
			}
		});
	}

	/**
	 * 프리뷰 시작 버튼을 활성화 시킴
	 * @param button 프리뷰 시작 버튼.
	 */
	private void setStartPreviewButton(final View button) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				button.setEnabled(true);
				setStartPreviewButtonRes(button);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setEnabled(false);
						// The start button unlocks the preview and the stop button locks it. The
						// button's next state comes from onPreviewStarted or onPreviewStopped, not
						// from this handler.
						VECamera.getInstance().unlockPreview();
						VESocket.getInstance().getDataChannel().sendCameraStreamingStartedMessage();
					}
				});
			}
		});
	}
	
	/**
	 * 프리뷰 멈추는 버튼을 활성화 시킴.
	 * @param button 프리뷰 멈추는 버튼
	 */
	private void setStopPreviewButton(final View button) {
		runOnUiThread(new Runnable() {
			public void run() {
				button.setEnabled(true);
				setStopPreviewButtonRes(button);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setEnabled(false);
						VECamera.getInstance().lockPreview();
						VESocket.getInstance().getDataChannel().sendCameraStreamingStoppedMessage();
					}
				});
			}
		});
	}

	/**
	 *  플래시를 끌 수 있는 버튼을 활성화 시켜줌.
	 * @param button 플래시 ON/OFF 버튼
	 */
	private void setTurnOffFlashButton(final View button) {
		runOnUiThread(new Runnable() {
			public void run() {
				button.setContentDescription("플래시 오프");
				button.setEnabled(true);
				setTurnOffFlashButtonRes(button);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The handler only asks the camera to change the flash;
						// onCameraFlashModeChanged then chooses the button's next state.
						button.setEnabled(false);
						VECamera.getInstance().turnOffFlash();
					}
				});
			}
		});
	}

	/**
	 * 플래시를 킬 수 있는 버튼을 활성화 시켜줌.
	 * @param button 플래시 ON/OFF 버튼
	 */
	private void setTurnOnFlashButton(final View button) {
		runOnUiThread(new Runnable() {
			public void run() {
				button.setContentDescription("플래시 온");
				button.setEnabled(true);
				setTurnOnFlashButtonRes(button);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						button.setEnabled(false);
						VECamera.getInstance().turnOnFlash();
					}
				});
			}
		});
	}
	
	/**
	 * 녹화 상태를 알려주는 애니메이션 뷰를 시작함
	 * @param id 녹화 애니메이션 뷰의 id
	 */
	private void startRecodingAnimation(final int id){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final View recodingAnim = findViewById(id);
				if(recodingAnim == null) {
					RLog.w("Cannot find a recording animation view");
					return;
				}
				
				// Alpha goes from 0 to 1 in 500 ms and then back, repeating forever, so each full
				// blink takes 1000 ms after a 20 ms start offset.
				final Animation an = new AlphaAnimation(0.0f, 1.0f);
				an.setDuration(500);
				an.setStartOffset(20);
				an.setRepeatMode(Animation.REVERSE);
				an.setRepeatCount(Animation.INFINITE);
				recodingAnim.startAnimation(an);
				
				recodingAnim.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * 녹화 상태를 알려주는 애니메이션 뷰를 종료함
	 * @param id 녹화 애니메이션 뷰의 id
	 */
	private void stopRecodingAnimation(final int id) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final View recodingAnim = findViewById(id);
				
				if(recodingAnim == null) {
					RLog.w("Cannot find a recording animation view ");
					return;
				}
				
				// clearAnimation cancels the endless fade before the view is hidden, so the next
				// start call begins a new animation.
				recodingAnim.clearAnimation();
				recodingAnim.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * These hooks only apply the look. The enabled flag and click listeners are handled here, and
	 * each hook is called inside a posted UI-thread runnable.
	 */
	protected abstract void setChangeToBackFacingButtonRes(View button);
	protected abstract void setChangeToFrontFacingButtonRes(View button);
	protected abstract void setDisabledChangeFacingButtonRes(View button);

	protected abstract void setDisabledFlashButtonRes(View button);
	protected abstract void setStartPreviewButtonRes(View button);
	protected abstract void setStopPreviewButtonRes(View button);
	protected abstract void setTurnOffFlashButtonRes(View button);
	protected abstract void setTurnOnFlashButtonRes(View button);
	
	
	/**
	 * Setup waits for inflation so findViewById can reach the child views whose ids the subclass
	 * supplies.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initializeButton();
	}

	@Override
	protected void initializeButton() {
		super.initializeButton();
		
		if (!VECamera.getInstance().hasCamera()) {
			RLog.w("Device has no camera.");
			return;
		}
		
		initializePlayButton(getPlayButtonId());
		initializeFacingButton(getFacingButtonId());
		initializeFlashButton(getFlashButtonId());
		// The indicator follows the current preview state; the preview callbacks cover later changes.
		if (VECamera.getInstance().isPreviewStarted()) {
			startRecodingAnimation(getRecordingAnimViewId());
		} else {
			stopRecodingAnimation(getRecordingAnimViewId());
		}
	}

	/**
	 * Each id must name a view inside this layout; for a missing id the matching setup logs a
	 * warning.
	 */
	protected abstract int getPlayButtonId();
	protected abstract int getFacingButtonId();
	protected abstract int getFlashButtonId();
	protected abstract int getRecordingAnimViewId();

}
