/*
 * Stacks a camera preview TextureView under a DrawingView, both sized to fill this
 * ResolutionFrameLayout, and passes drawing calls through to the DrawingView. initialize builds
 * both children and gives the layout's resolution to the DrawingView and to the shared VECamera.
 * After inflation, a preview callback sets a snapshot of the current frame as the DrawingView's
 * background when streaming stops, and removes it when streaming starts again. The children are
 * created in initialize, so the delegating methods need it to have run first.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;

import com.raltetix.rc.hardware.rcamera.callback.PreviewModeChangeCallback;
import com.raltetix.rc.rcve.core.drawing.IDrawEvent;
import com.raltetix.rc.rcve.core.drawing.object.IDrawingObject;
import com.raltetix.rc.rcve.core.hardware.VECamera;
import com.raltetix.rc.rcve.core.ui.view.DrawingView;
import com.raltetix.util.log.RLog;

public abstract class AbsCameraTextureLayout extends ResolutionFrameLayout {
	private TextureView backgroundTextureView;
	private DrawingView foregroundDrawingView;

	public AbsCameraTextureLayout(Context context) {
		this(context, null);
	}

	public AbsCameraTextureLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AbsCameraTextureLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@SuppressLint("NewApi")
	public AbsCameraTextureLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * 카메라에 뷰 크기를 넘김.
	 */
	private void initCameraResolution() {
		VECamera.getInstance().setResolution(getResolutionWidth(), getResolutionHeight());
	}
	
	@SuppressLint("NewApi")
	private void initChildViews(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		// The four-argument View constructors exist from Lollipop on; earlier versions drop
		// defStyleRes.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			foregroundDrawingView = new DrawingView(context, attrs, defStyle);
			backgroundTextureView = new TextureView(context, attrs, defStyle);
		} else {
			foregroundDrawingView = new DrawingView(context, attrs, defStyle, defStyleRes);
			backgroundTextureView = new TextureView(context, attrs, defStyle, defStyleRes);
		}
	
		foregroundDrawingView.setResolution(getResolutionWidth(), getResolutionHeight());
		
		// The texture view is added first and the drawing view is brought to the front, so
		// drawings always sit above the preview.
		addView(backgroundTextureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(foregroundDrawingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		bringChildToFront(foregroundDrawingView);
	}
	
	/**
	 * 그림을 모두 지움
	 */
	public void clearDrawingObjects() {
		foregroundDrawingView.clearDrawingObjects();
	}
	
	/**
	 * 프리뷰 동결화면을 제거함
	 */
	@SuppressLint("NewApi")
	public void hideFrozenPreviewImage() {
		// With no background, the live preview in the TextureView shows through behind the
		// drawings.
		foregroundDrawingView.setBackground(null);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void initialize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super.initialize(context, attrs, defStyleAttr, defStyleRes);
		initChildViews(context, attrs, defStyleAttr, defStyleRes);
		initCameraResolution();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// 프리뷰 스트리밍 상태가 변경될 때 마다 동작
		VECamera.getInstance().getNotifyManger().addPreviewModeChangeCallback(new PreviewModeChangeCallback() {
			@Override
			public void onPreviewStarted() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideFrozenPreviewImage(); // 프리뷰 동결화면 삭제함
						RLog.i("Start Streaming");
					}
				});
			}
			
			@Override
			public void onPreviewStopped() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showFrozenPreviewImage(); // 프리뷰 동결화면 생성함
						RLog.i("Stop Streaming");
					}
				});
			}
		});
	}
	
	/**
	 * 타입과 데이터를 기반으로 IDrawingObject를 생성함
	 * DrawingView가 IDrawingObject 객체를 소유하고 그것을 그려냄
	 * 
	 * @param objectType 객체 타입
	 * @param data 바이트 데이터
	 */
	public void setDrawingData(Class objectType, byte[] data) {
		foregroundDrawingView.setDrawingData(objectType, data);
	}
	
	/**
	 * 그릴 객체를 직접 설정함
	 * DrawingView가 IDrawingObject 객체를 소유하고 그것을 그려냄
	 * @param drawingObject
	 */
	public void setDrawingObject(IDrawingObject drawingObject) {
		foregroundDrawingView.setDrawingObject(drawingObject);
	}
	
	/**
	 * 캔버스 이벤트에 반응할 리스너 설정 함수
	 * 
	 * @param drawEvent 알림 객체
	 */
	public void setOnDrawEventListener(IDrawEvent drawEvent) {
		foregroundDrawingView.setOnDrawEventListener(drawEvent);
	}
	
	/**
	 * 화면에 보여지는 카메라 프리뷰의 SurfaceTexture Listener 설정 함수
	 * 
	 * @param listener 알림 객체
	 */
	public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
		backgroundTextureView.setSurfaceTextureListener(listener);
	}
	
	/**
	 * 프리뷰 이미지를 정지시켰을 때 호출함
	 * 동결화면을 생성함.
	 */
	@SuppressLint({ "NewApi", "InlinedApi" })
	public void showFrozenPreviewImage() {
		// 프리뷰 이미지 캡쳐
		if (backgroundTextureView.isAvailable()) {
			Bitmap bitmap = backgroundTextureView.getBitmap(getWidth(), getHeight());
			BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
			foregroundDrawingView.setBackground(bd);
		}
	}
}
