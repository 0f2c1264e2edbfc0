/*
 * Turns Android camera and sensor callbacks into Handler messages; each subclass stores a Handler
 * and a message code through setHandler and posts its data under that code. The sensor callback
 * combines accelerometer and magnetic readings into a coarse device side and a motion-based focus
 * hint. It posts only once more than 500 ms have passed since the last accepted accelerometer
 * reading. The picture and preview callbacks forward raw byte arrays with their sizes in arg1 and
 * arg2, and the autofocus callback records the outcome in shared status and then forwards it.
 */
package com.quariro.form.camera.module;

import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.quariro.form.util.CommonUtils;

/**
 * 카메라 관련 Callback.
 */
public abstract class CameraCallBack {
	/**
	 * Target for all posts; the picture, preview and autofocus callbacks return without posting
	 * while it is null.
	 */
	protected Handler mHandler;
	/**
	 * Message code (what) attached to every message this callback posts.
	 */
	protected int mMessage;

	public void setHandler(Handler handler, int nMessage) {
		mHandler = handler;
		mMessage = nMessage;
	}

	/**
	 * 센서 관련 콜백.
	 */
	public static class CameraSensorCallback extends CameraCallBack implements SensorEventListener {

        private static final int X_AXIS = 0;
        private static final int Y_AXIS = 1;
        private static final int Z_AXIS = 2;

        private float accelX, accelY, accelZ;

        // sensitivity thresholds. x and z are for rotation and tilt,
        // y for motion
        private long minIntervalMs = 500; // 0.5 second


        /**
         * Motion is flagged when motionScore exceeds 30, accumulated x change exceeds 1.5 or
         * accumulated z change exceeds 0.5.
         */
        private float angleThreshold = 30;
        private float gyroThreshold = 1.5f;
        private float tiltThreshold = 0.5f;

        // vars to help calculate movement
        private long lastEventTime = 0;
        private float motionScore = 0;  // relates to how much movement happened in the event
        private float accumulatedX = 0; // accumulated squared difference of x positions
        private float accumulatedZ = 0; // accumulated squared difference of z positions

        /**
         * These start at zero, so the first accepted reading is compared against zeros. Example: a
         * first reading with x = 1 adds 3 to accumulatedX, which is already above 1.5.
         */
        private float lastAccelX = 0;
        private float lastAccelY = 0;
        private float lastAccelZ = 0;


        /**
         * Orientation in whole degrees from the last fused reading; azimuth is wrapped to 0..359,
         * while pitch and roll keep their signs.
         */
        private int azimuth = 0, pitch = 0, roll = 0;
        /**
         * Tilt is minus the z acceleration times 100; it is used only while no magnetic reading
         * has arrived.
         */
        private float lastTilt= 0, tiltDelta = 0;
        /**
         * Latest raw readings, null until the first event of each type; the orientation path needs
         * both.
         */
        float [] accelValues = null;
        float [] magneticValues = null;
        /**
         * Reused buffers: a 3x3 rotation matrix and the three angles filled by getOrientation.
         */
        float[] R = new float[9];
        float[] orientation_values = new float[3];


		/**
		 * 카메라 센서의 상태를 담고 있는 클래스.
		 */
		public static class SensorMessage {
			/**
			 * Ranges from 1 to 6 when the triggering event was an accelerometer reading; otherwise
			 * it stays 0.
			 */
			public int sensitiveLevel = 0;

			/**
			 * Set only by motion detection on accelerometer events, so it is false on messages
			 * triggered by magnetic readings.
			 */
			public boolean bNeedFocus = false;
			/**
			 * Resolved before posting so that it is never AMBIGUOUS; the accelerometer-only path
			 * always sets TOP_UP.
			 */
			public CameraConstants.SensorSide currentSide = null;
		}
		/**
		 * Static, so the last resolved side is shared by all sensor callbacks and outlives any
		 * single instance; it stands in for AMBIGUOUS readings.
		 */
		private static CameraConstants.SensorSide lastSide = CameraConstants.SensorSide.AMBIGUOUS;	// 센서방향 초기화
		public CameraSensorCallback(Handler handler, int msg) {
			setHandler(handler,msg);

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// required method
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			int eventType = event.sensor.getType();
			Message msg = null;
            long currentTime = System.currentTimeMillis();
            // lastEventTime advances only when detectMotion accepts an accelerometer reading, so
            // magnetic events keep passing the 500 ms test until the next accepted accelerometer
            // reading.
            long timeDiff = currentTime - lastEventTime;

			SensorMessage sensorMessage = new SensorMessage();

			switch(eventType) {
				case Sensor.TYPE_ACCELEROMETER:
					// An accelerometer event that passes the 500 ms test resets lastEventTime
					// inside detectMotion, but the local timeDiff stays above 500, so this same
					// event still posts below.
					handleSensorEvent(event, currentTime, timeDiff, sensorMessage);
					accelValues = event.values.clone();

					break;
				case Sensor.TYPE_MAGNETIC_FIELD:
					magneticValues = event.values.clone();
					break;
			}

            if( timeDiff > 500) {
				// With both readings the side comes from the rotation matrix; with only
				// accelerometer data the code falls back to tilt change; with neither, nothing is
				// posted.
				if(accelValues != null && magneticValues != null) {

					SensorManager.getRotationMatrix(R,
							null,
							accelValues,
							magneticValues);

					SensorManager.getOrientation(R, orientation_values);

					int azimuth = (int)((orientation_values[0]*180.0f/Math.PI))%360;
					// Converts radians to degrees and wraps negatives into 0..360; example:
					// -1.5708 rad becomes -90 and then 270.
					orientation_values[0] = (float) Math.toDegrees(orientation_values[0]);
					if( orientation_values[0] < 0) {
						orientation_values[0] += 360;
					}
					this.azimuth = (int) orientation_values[0];

					String prefix = "azimuth(z) : " + this.azimuth;
					pitch = (int)( Math.toDegrees(orientation_values[1])); //x
					prefix += " / ROTA_ pitch(x) : " + pitch;
					roll = (int)( Math.toDegrees(orientation_values[2])); //y

					// Pitch is split into four bands; in the two flatter bands roll decides the
					// side, and roll within ±45 gives AMBIGUOUS. Example: pitch -20 with roll 160
					// gives BOTTOM_UP, while pitch 20 with roll 160 gives LEFT_UP because that
					// band has no BOTTOM_UP case.
					if( pitch <= -45 && pitch >= -90){
						// H 가 ㅗ 모양(180degree)
						sensorMessage.currentSide = CameraConstants.SensorSide.TOP_UP;
					}
					else if( pitch <= 0 && pitch > -45) {
						if(roll >= -45 && roll <= 45) {
							sensorMessage.currentSide = CameraConstants.SensorSide.AMBIGUOUS;
						}
						else if( (roll >= 145 && roll <= 180) || (roll <= -145 && roll >= -180)) {
							sensorMessage.currentSide = CameraConstants.SensorSide.BOTTOM_UP;
						}else if( roll <= 0 && roll >= -180) {
							sensorMessage.currentSide = CameraConstants.SensorSide.RIGHT_UP;
						}else if( roll > 0 && roll <= 180) {
							sensorMessage.currentSide = CameraConstants.SensorSide.LEFT_UP;
						}
					}
					else if ( pitch >= 45 && pitch <= 90 ) {
						sensorMessage.currentSide = CameraConstants.SensorSide.BOTTOM_UP;
					}
					else if ( pitch >= 0 && pitch < 45 ) {
						if(roll >= -45 && roll <= 45) {
							sensorMessage.currentSide = CameraConstants.SensorSide.AMBIGUOUS;
						}
						else if( roll >= 0 && roll <= 180) {
							sensorMessage.currentSide = CameraConstants.SensorSide.LEFT_UP;
						}
						else if ( roll < 0 && roll >= -180) {
							sensorMessage.currentSide = CameraConstants.SensorSide.RIGHT_UP;
						}
					}

					msg = mHandler.obtainMessage(mMessage);

					// 이전 센서 side 와 같다면, Ambiguous 인 경우도 기존 처리할 것
					if( sensorMessage.currentSide == CameraConstants.SensorSide.AMBIGUOUS) {
						// AMBIGUOUS is replaced by the previous side, or by TOP_UP when no side
						// has been resolved yet.
						sensorMessage.currentSide = (lastSide == CameraConstants.SensorSide.AMBIGUOUS) ? CameraConstants.SensorSide.TOP_UP : lastSide;
					}
					lastSide = sensorMessage.currentSide;

				}
				else if (accelValues != null) {
					float dz, ay, ax;
					ax = accelValues[0];
					ay = accelValues[1];
					dz = -accelValues[2]; // Over Head
					float previousTilt = lastTilt;
					// Example: z readings of 9.80 and then 9.70 give tilts of -980 and -970, a
					// change of 10, which is above 5 and posts TOP_UP; smaller changes return
					// without posting.
					lastTilt = dz * 100;
					tiltDelta = Math.abs(lastTilt - previousTilt); // tilt 값 변화가 5 이상일 경우 포커스
					if( Math.abs(tiltDelta) > 5) {
						msg = mHandler.obtainMessage(mMessage);
						sensorMessage.currentSide = CameraConstants.SensorSide.TOP_UP;
						lastSide = sensorMessage.currentSide;
					}
					else {
						return;
					}
				}
				else {
					return;
				}

				// msg is non-null here because every branch that reaches this line has obtained
				// one.
				msg.obj = sensorMessage;
				mHandler.sendMessage(msg);

            }
		}


        /**
         * 방향/위치의 움직임에 대한 감지.
         *
         * @param now   현재 시간
         * @param timeDiff  이전이벤트로부터 경과 시간 (milliseconds).
         */

        private void handleSensorEvent(SensorEvent event, long now,
                                       long timeDiff, SensorMessage sensorMessage) {
            detectMotion(event, now, timeDiff, sensorMessage);
        }



        /**
         * detect movement in position or orientation of the device
         *
         * @param now   current time in milliseconds
         * @param timeDiff  time elapsed in milliseconds since last event
         */
        private void detectMotion(SensorEvent event, long now, long timeDiff, SensorMessage sensorMessage) {

            // Readings that arrive within 500 ms of the last accepted one are not scored;
            // sensitiveLevel below is still recomputed from the previous motionScore.
            if (timeDiff > minIntervalMs) {
                lastEventTime = now;
                accelX = event.values[X_AXIS];
                accelY = event.values[Y_AXIS];
                accelZ = event.values[Z_AXIS];

                // The change in the sum of the three axes, divided by the elapsed milliseconds and
                // scaled by 10000. Example: a sum change of 0.2 over 600 ms gives about 3.33,
                // which falls in level 2.
                motionScore = Math.abs(accelX + accelY + accelZ - lastAccelX - lastAccelY - lastAccelZ) / timeDiff * 10000;
                float diffX = accelX - lastAccelX;
                // Squared per-axis changes, tripled, keep adding up across readings until a
                // threshold trips, so slow drift can also trigger focus.
                accumulatedX += Math.abs(diffX * diffX * 3);
                float diffZ = accelZ - lastAccelZ;
                accumulatedZ += Math.abs(diffZ * diffZ * 3);

                // focus 포커스 조정
                if (motionScore > angleThreshold
                        || accumulatedX > gyroThreshold
                        || accumulatedZ > tiltThreshold) {
                    // movement detected

                    accumulatedX = 0;
                    // Both accumulators restart after a trigger, so the next focus request needs
                    // fresh movement.
                    accumulatedZ = 0;
					sensorMessage.bNeedFocus = true;
                } else {
					sensorMessage.bNeedFocus = false;
                }

                // Stored after scoring, so the next accepted reading is compared with this one.
                lastAccelX = event.values[X_AXIS];
                lastAccelY = event.values[Y_AXIS];
                lastAccelZ = event.values[Z_AXIS];
            }

			// Levels cover bands of width 3 starting at 0, and anything of 15 or more gives level
			// 6; motionScore is an absolute value, so it is never negative.
			if(motionScore >= 0f && motionScore < 3f) {
				sensorMessage.sensitiveLevel = 1;
			}
			else if(motionScore >= 3f && motionScore < 6f) {
				sensorMessage.sensitiveLevel = 2;
			}
			else if(motionScore >= 6f && motionScore < 9f) {
				sensorMessage.sensitiveLevel = 3;
			}
			else if(motionScore >= 9f && motionScore < 12f) {
				sensorMessage.sensitiveLevel = 4;
			}
			else if(motionScore >= 12f && motionScore < 15f) {
				sensorMessage.sensitiveLevel = 5;
			}
			else {
				sensorMessage.sensitiveLevel = 6;
			}


        }

	}

	/**
	 * 캡쳐 사진 콜백.
	 */
	public static class CameraPictureCallback extends CameraCallBack implements Camera.PictureCallback {
		public CameraPictureCallback(Handler handler, int msg) {
			setHandler(handler, msg);

		}

		@Override
		public void onPictureTaken(byte[] captureData, Camera mCamera) {
			if (mHandler == null)
				return;

			if(captureData == null) {
				CommonUtils.log("d", "preview taken data is null");
				return;
			}

			// arg1 and arg2 carry the configured picture size from the camera parameters, and obj
			// carries the captured bytes unchanged.
			Camera.Parameters cameraParams = mCamera.getParameters();
			Camera.Size temp = cameraParams.getPictureSize();
			Message msg = mHandler.obtainMessage(mMessage, temp.width, temp.height, captureData);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 카메라 셔터음.
	 */
	public static class CameraShutterCallback extends CameraCallBack implements Camera.ShutterCallback {
		public CameraShutterCallback(Handler handler, int msg) {
			setHandler(handler, msg);

		}

		@Override
		public void onShutter() {
		}
	}

	/**
	 * 오토포커스
	 */
	public static class CameraAutoFocusCallback extends CameraCallBack implements Camera.AutoFocusCallback {
		public CameraAutoFocusCallback(Handler handler, int msg) {
			setHandler(handler, msg);
		}

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Recorded before the handler check, so the shared status updates even when no handler
			// is set; the message carries success boxed as a Boolean in obj.
			CameraStatus.isFocusSuccess = success;

			if (mHandler == null)
				return;

			Message msg = mHandler.obtainMessage(mMessage, success);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 프리뷰 콜백.
	 */
	public static class CameraPreviewCallback extends CameraCallBack implements Camera.PreviewCallback {

		public CameraPreviewCallback(Handler handler, int msg) {
			setHandler(handler,msg);
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (mHandler == null) {
				return;
			}

			if(data == null) {
				CommonUtils.log("d", "preview frame data is null");
				return;
			}

			// If reading the parameters or posting throws, the frame is dropped and only a log
			// entry is written.
			try {
				Camera.Parameters cameraParams = camera.getParameters();
				Camera.Size size = cameraParams.getPreviewSize();
				// arg1 and arg2 are the preview width and height, and obj is the frame buffer
				// passed by reference.
				Message previewMsg = mHandler.obtainMessage(mMessage, size.width, size.height, data);
				mHandler.sendMessage(previewMsg);
			} catch (Exception e) {
				CommonUtils.log("w", "CameraPreviewCallback error");
			}

		}
	}
}
