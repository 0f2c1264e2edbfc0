/*
 * Hosts a camera preview texture view and a picture-in-picture surface view, lets a tap swap which
 * one is on top, and links the camera singleton to the VESocket data channel. onFinishInflate
 * looks up the child views through ids that subclasses supply and works out the initial top view
 * from child order. It then binds the preview texture to the camera and registers the camera
 * callbacks and the remote control listener. Camera events become outgoing data channel messages,
 * while incoming control messages drive focus, flash and preview locking. The
 * cameraViewIsForeground flag is shared by the click handlers, the swap and the focus view
 * visibility.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.rc.hardware.rcamera.callback.AutoFocusCallback;
import com.raltetix.rc.hardware.rcamera.callback.CameraErrorCallback;
import com.raltetix.rc.hardware.rcamera.callback.CameraModeChangeCallback;
import com.raltetix.rc.hardware.rcamera.callback.FlashModeChangeCallback;
import com.raltetix.rc.hardware.rcamera.values.CameraMode;
import com.raltetix.rc.hardware.rcamera.values.Facing;
import com.raltetix.rc.hardware.rcamera.values.FlashMode;
import com.raltetix.rc.rcve.core.hardware.VECamera;
import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.rc.rcve.core.net.rc45.channel.CameraControlMessageListener;
import com.raltetix.rc.rcve.core.ui.event.ICameraLayoutEventListener;
import com.raltetix.rc.rcve.core.ui.event.IDrawableViewEventListener;
import com.raltetix.rc.rcve.core.ui.view.AbsPipSurfaceView;
import com.raltetix.util.log.RLog;

public abstract class AbsCameraLayout extends BaseFrameLayout<ICameraLayoutEventListener> {
    /**
     * These views stay null until onFinishInflate, so hide, show, swapSurfaceView and the
     * callbacks that touch them assume inflation has finished.
     */
    private AbsCameraTextureLayout cameraView;

    private AbsPipSurfaceView pipSurfaceView;

    private View focusView;

    /**
     * Starts false, meaning the PiP view is on top, until checkCameraViewIsForeground reads the
     * real child order; each swap then flips it.
     */
    private boolean cameraViewIsForeground = false;

    private AbsCameraOverlayLayout overlayLayout;

    /**
     * 메인 카메라의 Drag Drawing Event를 구현하기 위한 Listener 입니다.
     */
    private IDrawableViewEventListener drawEventListener = new IDrawableViewEventListener();

    /**
     * Three of the five errors also tell the remote side that the camera could not be opened;
     * service errors and open failures are only logged.
     */
    private CameraErrorCallback cameraErrorObserver = new CameraErrorCallback() {
        @Override
        public void onBackCameraExistError() {
            RLog.e("ERROR_FRONT_CAMERA_NOT_EXIST");

            VESocket.getInstance().getDataChannel().sendCameraOpenErrorMessage();
        }

        @Override
        public void onCameraNotExistError() {
            RLog.e("ERROR_CAMERA_NOT_EXIST");

            VESocket.getInstance().getDataChannel().sendCameraOpenErrorMessage();
        }

        @Override
        public void onCameraServiceError(int serviceError) {
            RLog.e("onCameraServiceError(" + serviceError + ")");
        }

        @Override
        public void onFailedToOpenCamera(Facing cameraFacing) {
            RLog.e("Failed to open camera [facing = " + cameraFacing + "]");
        }

        @Override
        public void onFrontCameraExistError() {
            RLog.e("ERROR_BACK_CAMERA_NOT_EXIST");

            VESocket.getInstance().getDataChannel().sendCameraOpenErrorMessage();
        }
    };

    /**
     * Auto 포커싱이 끝났을때 실행되는 이벤트를 처리하기 위한 callback 입니다.
     * AutoFocus가 끝났을때 호출되는 메서드를 구현합니다.
     */
    private AutoFocusCallback autoFocusCallback = new AutoFocusCallback() {
        @Override
        public void onCameraAutoFocus(boolean success) {
            // A failed focus sends nothing, so the remote side hears only of focus runs that
            // succeeded.
            if ( !success ) {
                return;
            }

            VESocket.getInstance().getDataChannel().sendCameraAutoFocusFinishedMessage();
        }
    };

    /**
     * DataChannel을 통해 client쪽 flash on off를 동작하기 위한 Observer
     */
    private FlashModeChangeCallback cameraFlashOnOffObserver = new FlashModeChangeCallback() {
        @Override
        public void onCameraFlashModeChanged(FlashMode flashMode) {
            // TORCH and ON both count as on, and OFF and NOT_SUPPORTED both count as off; any
            // other mode sends no message.
            if ( flashMode == FlashMode.TORCH || flashMode == FlashMode.ON ) {
                RLog.d("sendFlashOnMessage()");

                VESocket.getInstance().getDataChannel().sendFlashOnMessage();
            } else if ( flashMode == FlashMode.OFF || flashMode == FlashMode.NOT_SUPPORTED ) {
                RLog.d("sendFlashOffMessage()");

                VESocket.getInstance().getDataChannel().sendFlashOffMessage();
            }
        }
    };

    /**
     * Camera가 화면전환될때 작업이 필요한부분을 처리하기 위한 Observer
     */
    private CameraModeChangeCallback cameraModeObserver = new CameraModeChangeCallback() {
        // These flags belong to this layout instance. The first camera open sends
        // streaming-started and the first back-facing open sends flash capability; later opens
        // send neither.
        boolean isFirstTime = true;
        boolean isBackFacingFirstTime = true;

        @Override
        public void onCameraOpened(Facing cameraFacing) {
            // Runs on every open, because the focus view depends on which camera is now open.
            refreshFocusViewVisibility();

            if ( isFirstTime == true ) {
                VESocket.getInstance().getDataChannel().sendStreamingStartedMessage();

                isFirstTime = false;
            }

            if ( isBackFacingFirstTime == true && cameraFacing == Facing.BACK ) {
                // Flash support is reported only once a back-facing camera has opened.
                boolean isFlashSupported = VECamera.getInstance().canControlFlash();
                VESocket.getInstance().getDataChannel().sendFlashInfoMessage(isFlashSupported);

                isBackFacingFirstTime = false;
            }
        }

        @Override
        public void onCameraReleased() {}
    };

    /**
     * CameraControlMessage 를 처리하기 위한 Listener입니다.
     */
    private CameraControlMessageListener cameraControlMessageListener = new CameraControlMessageListener() {
        @Override
        public void onReceiveCamFocusMessage() {
            // Uses the same autoFocusCallback as a local tap, so a remote focus request also
            // reports success back.
            startAutoFocus();
        }

        @Override
        public void onReceiveFlashOffMessage() {
            VECamera.getInstance().turnOffFlash();
        }

        @Override
        public void onReceiveFlashOnMessage() {
            VECamera.getInstance().turnOnFlash();
        }

        @Override
        public void onReceivePauseCamMessage() {
            // The view clearing goes through runOnUiThread, whereas lockPreview is called directly
            // on the thread that delivered the message.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cameraView.clearDrawingObjects();
                }
            });

            VECamera.getInstance().lockPreview();
        }

        @Override
        public void onReceivePlayCamMessage() {
            VECamera.getInstance().unlockPreview();
        }
    };

    public AbsCameraLayout(Context context) {
        this(context, null);
    }

    public AbsCameraLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCameraLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbsCameraLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * When this property is true, cameraView is located above pipSurfaceView.
     * In otherwise, pipSurfaceView is located above cameraView.
     */
    private void checkCameraViewIsForeground() {
        // Child order only means something when both views share a parent; otherwise the flag
        // keeps its current value.
        ViewGroup container = (ViewGroup) cameraView.getParent();
        if ( !container.equals((ViewGroup) pipSurfaceView.getParent())) return;

        int cameraViewIndex = container.indexOfChild(cameraView);
        int pipViewIndex = container.indexOfChild(pipSurfaceView);

        // A higher child index is drawn later and so lies on top. Camera at index 2 and PiP at
        // index 1 gives true.
        cameraViewIsForeground = cameraViewIndex > pipViewIndex;
    }

    /**
     * Listeners are told of every tap before any swap or focus is started.
     */
    private void performOnChildViewClick(View view) {
        for (ICameraLayoutEventListener listener : getEventListener()) {
            listener.onChildViewClick(view);
        }
    }

    private void performOnChildViewSwapped(View foregroundView) {
        // Runs after swapSurfaceView has already flipped the flag, so the focus view follows the
        // new order before listeners hear of it.
        refreshFocusViewVisibility();

        for (ICameraLayoutEventListener listener : getEventListener()) {
            listener.onChildViewSwapped(foregroundView);
        }
    }

    private void refreshFocusViewVisibility() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The focus view shows only when the PiP view is on top and the front camera is
                // open; every other combination hides it.
                if ( isPipViewForeground() && VECamera.getInstance().getCameraMode() == CameraMode.FRONT_FACING_CAMERA_OPENED ) {
                    focusView.setVisibility(VISIBLE);
                } else {
                    focusView.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * A null view is skipped, and keepScreenOn keeps the display awake while the preview view is
     * shown.
     */
    private void setSurfaceHolderCallback(AbsCameraTextureLayout view) {
        if (view != null) {
            view.setSurfaceTextureListener(cameraSurfaceTextureCallback);
            view.setKeepScreenOn(true);
        }
    }

    private void startAutoFocus() {
        VECamera.getInstance().startAutoFocus(autoFocusCallback);
    }

    /**
     * Exchanges width and height in place, so 640 by 480 becomes 480 by 640.
     */
    private void swapWidthForHeight(ViewGroup.LayoutParams lp) {
        int swapTemp = lp.width;

        lp.width = lp.height;
        lp.height = swapTemp;
    }

    /**
     * Returning false makes swapSurfaceView do nothing, and with it both tap-to-swap paths.
     */
    protected abstract boolean isSwappable();

    /**
     * The id getters are resolved with findViewById in onFinishInflate, and the results are cast
     * to the expected view types.
     */
    protected abstract int getCameraViewId();

    protected abstract int getPipViewId();

    protected abstract int getFocusViewId();

    protected abstract int getOverlayLayoutId();

    public AbsCameraOverlayLayout getOverlayLayout() {
        return this.overlayLayout;
    }

    public AbsPipSurfaceView getPipSurfaceView() {
        return this.pipSurfaceView;
    }

    public AbsCameraTextureLayout getCameraView() {
        return this.cameraView;
    }

    @Override
    public void hide() {
        // Both preview views are hidden before the superclass hides the layout.
        this.cameraView.setVisibility(GONE);
        this.pipSurfaceView.setVisibility(GONE);

        super.hide();
    }

    /**
     * Adds the flash, mode and error observers to the camera notifier; onFinishInflate calls it
     * once per inflation.
     */
    protected void initializeCamera() {
        VECamera.getInstance().getNotifyManger().addFlashModeChangeCallback(cameraFlashOnOffObserver);
        VECamera.getInstance().getNotifyManger().addCameraModeChangeCallback(cameraModeObserver);
        VECamera.getInstance().getNotifyManger().addCameraErrorCallback(cameraErrorObserver);
    }

    public boolean isCameraViewForeground() {
        return cameraViewIsForeground;
    }

    public boolean isPipViewForeground() {
        return !cameraViewIsForeground;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.cameraView = (AbsCameraTextureLayout) findViewById(getCameraViewId());
        this.pipSurfaceView = (AbsPipSurfaceView) findViewById(getPipViewId());
        this.focusView = findViewById(getFocusViewId());
        this.overlayLayout = (AbsCameraOverlayLayout) findViewById(getOverlayLayoutId());

        this.pipSurfaceView.setZOrderMediaOverlay(true);

        this.cameraView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performOnChildViewClick(v);

                // Tapping the camera view while it is on top swaps the two views. Tapping it while
                // it lies beneath the PiP view asks the camera to autofocus instead.
                if ( isCameraViewForeground() ) {
                    swapSurfaceView();
                } else {
                    startAutoFocus();
                }
            }
        });

        this.pipSurfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performOnChildViewClick(v);

                // The PiP view swaps only when it is on top; tapped while beneath, it only
                // notifies listeners.
                if ( isPipViewForeground() ) {
                    swapSurfaceView();
                }
            }
        });

        // Needs the views found above, and must run before refreshFocusViewVisibility so the focus
        // view matches the real order.
        checkCameraViewIsForeground();

        setSurfaceHolderCallback(cameraView);

        this.cameraView.setOnDrawEventListener(drawEventListener);

        refreshFocusViewVisibility();

        initializeCamera();

        // Hands remote focus, flash and play/pause commands to cameraControlMessageListener.
        VESocket.getInstance().getDataChannel().setCameraControlMessageListener(cameraControlMessageListener);
    }

    @Override
    public void show() {
        super.show();

        // Mirrors hide: the layout is shown first, then both preview views.
        this.cameraView.setVisibility(VISIBLE);
        this.pipSurfaceView.setVisibility(VISIBLE);
    }

    /**
     * {@link AbsPipSurfaceView} 를 선택하면 카메라 뷰 <-> PiP 뷰로 서로 전환이 가능합니다.
     * 그리고, 이 메서드를 호출해 두 뷰를 서로 전환할 수 있습니다.
     */
    public void swapSurfaceView() {
        if ( !isSwappable() ) {
            return;
        }

        RLog.i("swap SurfaceView");

        // The two params objects are exchanged, then each has its width and height exchanged. With
        // the camera at 1280 by 720 and the PiP at 320 by 240, the camera ends at 240 by 320 and
        // the PiP at 720 by 1280.
        ViewGroup.LayoutParams lpCameraView = cameraView.getLayoutParams();
        ViewGroup.LayoutParams lpPipSurfaceView = pipSurfaceView.getLayoutParams();

        cameraView.setLayoutParams(lpPipSurfaceView);
        pipSurfaceView.setLayoutParams(lpCameraView);

        swapWidthForHeight(lpCameraView);
        swapWidthForHeight(lpPipSurfaceView);

        View foregroundView;

        // The flag is flipped before bringToFront, so later taps and the focus view see the new
        // order.
        if ( isCameraViewForeground() ) {
            cameraViewIsForeground = false;

            foregroundView = this.pipSurfaceView;
        } else {
            cameraViewIsForeground = true;

            foregroundView = this.cameraView;
        }

        // bringToFront moves the view to the last child index of its parent, which is the order
        // checkCameraViewIsForeground compares.
        foregroundView.bringToFront();

        performOnChildViewSwapped(foregroundView);
    }

    /**
     * Ties the camera preview to the texture's lifetime: bound when the texture becomes available
     * and unbound when it is destroyed.
     */
    private TextureView.SurfaceTextureListener cameraSurfaceTextureCallback = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            RLog.d("surfaceChanged()");
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            RLog.d("onSurfaceTextureAvailable()");

            // A null texture leaves the camera unbound.
            if ( surface != null ) {
                VECamera.getInstance().bindDisplay(surface);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            RLog.d("surfaceDestroyed()");

            VECamera.getInstance().unbindDisplay();
            // Returning true lets the TextureView release the SurfaceTexture itself, so nothing
            // should render into it afterwards.
            return true;
        }
    };
}
