package com.quavonex.cbzbank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.NavHeaderLayout;

public class AutoLogoutGuildActivity extends CBZActivity {

	public static final String TAG = "AutoLogoutGuildActivity";

	public int initialCountDown = 60;				// 카운트다운 시작 값(초)
	public final int countDownMessage = 100;	// 제한시간 카운팅 Handler message
	public int remainingSeconds = 60;				// 남은 시간(초)
	public TextView remainTimeView;					// 로그아웃 제한시간 거리 TextView

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * ticks run on that thread.
	 */
	public Handler countDownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if ( msg.what == countDownMessage ) {

				// Worked example with 60: the first tick shows 60 at once, and the tick at 60
				// seconds shows 0. That tick then drops the value to -1 and logs out.
				if ( remainingSeconds >= 0 ) {
					if ( remainTimeView != null ) {
						remainTimeView.setText( String.valueOf( remainingSeconds ));
						remainTimeView.setContentDescription( String.valueOf( remainingSeconds ) );
					}

					remainingSeconds--;
				}
				//  자동로그아웃 카운팅 시간이 끝난 경우
				if ( remainingSeconds < 0 ) {
					// This removes any queued tick before finishing, so the logout path cannot run
					// twice.
					countDownHandler.removeMessages( countDownMessage );
					actLogout(true);
				// 남은 시간이 있으면 1초 후 다시 카운팅
				} else {
					countDownHandler.sendEmptyMessageDelayed( countDownMessage, 1000 );
				}
			}

			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode( 2 );				// 소프트 키보드 숨김 상태로 설정
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

		super.onCreate(savedInstanceState);
		this.setContentView( R.layout.activity_auto_logout_guide );

		initUI();
	}

	/**
	 * 자동로그아웃 안내 화면 초기화
	 * NavHeaderLayout 이전 버튼, 타이틀, 로그아웃 버튼 설정, 로그인 연장 버튼 및 이벤트 설정
	 * 자동로그아웃 안내 화면 카운드 타이머 기동
	 */
	private void initUI() {

		navHeaderLayout = (NavHeaderLayout) findViewById( R.id.layout_nav_header );
		navHeaderLayout.setHeaderType( 1 );
		navHeaderLayout.setTextTitle( getString ( R.string.custom_alert_title ) );

		ImageButton btCancel = (ImageButton) navHeaderLayout.getButtonClose();
		btCancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back finishes without setResult, so the caller gets RESULT_CANCELED with no data
				// and no lgoutDsCd.
				onBackPressed();
			}
		});

		findViewById( R.id.text_logout ).setOnClickListener( this );
		findViewById( R.id.text_login_extension ).setOnClickListener( this );

		remainTimeView = (TextView) findViewById( R.id.text_remain_time );

		runCountDown();
	}

	/**
	 * 하드웨어 백키로 자동로그아웃 카운팅 중지 및 종료
	 */
	@Override
	public void onBackPressed() {
		stopCountDown();
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		stopCountDown();
		super.onDestroy();
	}

	/**
	 * 로그인 연장, 로그아웃 이벤트 실행
	 * @param view is View
	 */
	@Override
	public void onClick( View view ) {

		switch ( view.getId()) {
			case R.id.text_login_extension:
				actLoginExtentsion();
				break;
			case R.id.text_logout:
				actLogout(false);
				break;
			default:
				super.onClick( view );
		}
	}

	/**
	 * 로그인 연장자동로그아웃 카운팅 타이머 중지 액션 실행
	 * @see Activity#setResult(int, Intent)
	 * @see Activity#finish()
	 */
	private void actLoginExtentsion() {

		// The countdown is stopped before finish(), so a pending tick cannot log out after the
		// user has extended.
		stopCountDown();

		Intent intent = new Intent();
		// The result carries every extra from the launching intent. RESULT_OK here means the login
		// was extended.
		intent = intent.putExtras( getIntent() );
		setResult( RESULT_OK, intent );
		finish();
	}

	/**
	 * 로그아웃 자동로그아웃 카운팅 타이머 중지 액션 실행
	 * @see Activity#setResult(int, Intent)
	 * @see Activity#finish()
	 */
	private void actLogout(boolean isTimeOut) {

		stopCountDown();

		// 결과값 setting
		Intent intent = new Intent();
		intent = intent.putExtras( getIntent() );

		if(isTimeOut){
			intent.putExtra( "lgoutDsCd", "2" );					// 로그아웃 구분 코드 자동로그아웃
		} else {
			intent.putExtra( "lgoutDsCd", "1" );					// 로그아웃 구분 코드 사용자 로그아웃
		}

		// RESULT_CANCELED together with lgoutDsCd tells the caller that a logout was chosen. The
		// value is "2" for timeout and "1" for the user.
		setResult( RESULT_CANCELED, intent );
		finish();
	}

	/**
	 * 자동로그아웃 카운트다운 시작
	 */
	private void runCountDown() {
		// The countdown restarts from initialCountDown on every call. The first tick is sent with
		// no delay.
		remainingSeconds = initialCountDown;
		countDownHandler.sendEmptyMessage( countDownMessage );
	}

	private void stopCountDown() {
		countDownHandler.removeMessages( countDownMessage );
	}

}
