package com.raltetix.rcve.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.raltetix.rc.camera.media.MediaSource;
import com.raltetix.rc.rcve.core.manager.ActivityManager;
import com.raltetix.rc.rcve.core.manager.ApplicationInitializer;
import com.raltetix.rc.rcve.core.util.DeviceInfo;
import com.raltetix.rc.rcve.core.util.PackageInfoResolver;
import com.raltetix.rc.rcve.prefs.AddressPreferences;
import com.raltetix.rcve.LibraryOptions;
import com.raltetix.rs.activity.MessageCallback;
import com.raltetix.util.log.RLog;
import com.raltetix.util.permission.RuntimePermissionManager;

/***
 * 라이브러리의 시작과 종료, 영상통화 종료 및 비동기 접속요청을 담당한다.
 *
 * 라이브러리 시작은 {@link IntroActivityLauncher} 스레드를 통해 수행된다.
 */
public final class LibraryExecuteManager {

	/***
	 * 전역에서 유일하게 사용되어야하는 객체에 대한 싱글톤용 인스턴스
	 */
	private static LibraryExecuteManager instance;

	/***
	 * 외부에서 생성자를 통한 인스턴스를 생성하지 못하도록 막는다
	 */
	private LibraryExecuteManager(){
		lock = new Object();
	}

	/***
	 * 난독화된 문자열을 복원한다.
	 * 뒤에서부터 두 글자씩 서로 다른 키로 XOR한다.
	 * @param encoded 난독화된 문자열
	 * @return 복원된 문자열
	 */
	public static String decrypt(Object encoded) {
		String s = (String) encoded;
		int length = s.length();
		char[] chars = new char[length];
		int i = length - 1;
		while (i >= 0) {
			char c = s.charAt(i);
			int next = i - 1;
			chars[i] = (char) (c ^ 0x40);
			if (next < 0) {
				break;
			}
			i = next - 1;
			chars[next] = (char) (s.charAt(next) ^ 4);
		}
		return new String(chars);
	}

	/***
	 * 전역에서 유일하게 사용되어야하는 객체에 대한 싱글톤용 인스턴스를 반환한다.
	 * @return 매니저 객체 인스턴스
	 */
	public static synchronized LibraryExecuteManager getInstance(){
		if(instance == null){
			instance = new LibraryExecuteManager();
		}
		
		return instance;
	}
	
	/*
	 * 라이브러리 시작 요청이 동시에 처리되지 않도록
	 * lock객체를 이용하여 sync맞추기를 한다.
	 */
	final Object lock;

	/***
	 * 라이브러리 시작 스레드가 한 번만 생성되도록 보장하기 위해 사용하는 스레드 객체이다.
	 * {@link IntroActivityLauncher}가 저장된다.
	 */
	volatile IntroActivityLauncher libraryTask;
	
	/***
	 * 라이브러리를 시작한다.<br>
	 * 다음 상황에서는 시작하지 않고 에러코드(20019)를 전달한다.<br>
	 * 1. {@link LibraryStatusManager#canStartLibrary} 조건을 충족시키지 못한 경우<br>
	 * 2. {@link #libraryTask} 필드에 값이 들어있는 경우<br>
	 *
	 * 다음 상황에도 에러코드를 전달한다.<br>
	 * 1. 컨텍스트가 null인경우<br>
	 * 2. 전면 카메라가 없는 경우<br>
	 * 3. 거절된 권한이 있는 경우<br>
	 * @param ctx 라이브러리가 실행될 부모 액티비티의 컨텍스트 객체
	 */
	public void startLibrary(Context ctx){
		startLibrary(ctx, null, false);
	}
	
	/***
	 * 접속번호/인증코드를 이용하여 원격접속을 수행하는 함수이다.<br>
	 * 기본 옵션으로 라이브러리를 시작한다.<br>
	 * @param ctx 라이브러리가 실행될 부모 액티비티의 컨텍스트 객체
	 * @param key 접속번호
	 * @param verification 인증 확인 사용 여부
	 */
	public void startLibrary(Context ctx, String key, boolean verification){
		startLibrary(ctx, key, verification, LibraryOptions.getDefault());
	}
	
	/***
	 * 원격접속을 수행하는 함수이다.<br>
	 * 라이브러리를 시작한다.<br>
	 * 다음 상황에서는 시작하지 않고 에러코드(20019)를 전달한다.<br>
	 * 1. {@link LibraryStatusManager#canStartLibrary} 조건을 충족시키지 못한 경우<br>
	 * 2. {@link #libraryTask} 필드에 값이 들어있는 경우<br>
	 * @param ctx 라이브러리가 실행될 부모 액티비티의 컨텍스트 객체
	 * @param key 접속번호
	 * @param verification 인증 확인 사용 여부
	 * @param libraryOptions 라이브러리 옵션
	 */
	public void startLibrary(Context ctx, String key, boolean verification, LibraryOptions libraryOptions){

		/*
		 * Context가 null이면 예외처리를한다.
		 */
		if(ctx == null){
			RLog.e(LibraryConfirmEventManager.decrypt(""));
			LibraryErrorManager.getInstance().notifyLibraryError(20018);
			return;
		}
		
		/*
		 * 전면 카메라가 지원되는지 여부는 이곳에서 처리한다.
		 */
		if(!DeviceInfo.hasFrontCamera()){
			RLog.e(MediaSource.decrypt(""));
			
			Toast.makeText(ctx, LibraryConfirmEventManager.decrypt(""), Toast.LENGTH_SHORT).show();
			LibraryErrorManager.getInstance().notifyLibraryError(20040);
			return;
		}
		
		/*
		 * 권한 검사를 실패하면 에러코드를 전달하고 반환한다.
		 */
		if(RuntimePermissionManager.getInstance().hasDenied(ctx)){
			RLog.e(MediaSource.decrypt(""));
			LibraryErrorManager.getInstance().notifyPermissionDenyError(ctx);
			return;
		}
		
		/*
		 * 라이브러리를 시작해도 되는지 여부를 lock 안에서 확인하여
		 * 하나의 시작 요청만 처리되도록 한다.
		 */
		synchronized (lock) {
			LibraryStatusManager manager = LibraryStatusManager.getInstance();
			if(!manager.canStartLibrary()){
				RLog.e(LibraryConfirmEventManager.decrypt("") + manager.getCurrentStatus());
				LibraryErrorManager.getInstance().notifyLibraryError(20019);
				return;
			}
			
			// 이미 시작 스레드가 생성된 경우
			if(libraryTask != null){
				RLog.e(MediaSource.decrypt("") + manager.getCurrentStatus());
				LibraryErrorManager.getInstance().notifyLibraryError(20019);
				return;
			}
			
			// 버전과 컨텍스트에 대한 내용을 로그로 남긴다.
			RLog.i(LibraryConfirmEventManager.decrypt("") + 
					PackageInfoResolver.getPackageInfo(ctx).versionName + 
					MediaSource.decrypt("") + ctx.getPackageName());

			// 라이브러리에서 사용할 컨텍스트 범위에 대한 초기화
			ApplicationInitializer.initialize(ctx);
			ApplicationInitializer.setContextNullListener(() -> {
				// 예외상황에 대한 로그를 남기고 에러값을 전달한다.
				RLog.d(MediaSource.decrypt(""));
				LibraryErrorManager.getInstance().notifyLibraryError(20070);
			});

			requestAutoAccess(key, verification);
			LibraryOptionContainer.getInstance().setLibraryOption(libraryOptions);
			
			libraryTask = new IntroActivityLauncher(this, ctx);
			libraryTask.start();
		}
	}

	private void requestAutoAccess(String identityConfirmCode, boolean identityConfirmEnableChecked){
		// 인증번호가 비어있으면 요청이 없는 것이다.
		if(TextUtils.isEmpty(identityConfirmCode)){
			RLog.w(MediaSource.decrypt(""));
			RLog.d(LibraryConfirmEventManager.decrypt(""));
			return;
		}

		// 요청 정보를 로그로 남기고 저장한다.
		RLog.i(MediaSource.decrypt(""));
		RLog.d(LibraryConfirmEventManager.decrypt("") + identityConfirmCode);
		RLog.d(MediaSource.decrypt("") + identityConfirmEnableChecked);

		AddressPreferences.getInstance().save(identityConfirmCode, identityConfirmEnableChecked);
	}
	
	/***
	 * 원격지원을 종료한다. 
	 * 영상통화가 시작된 상태라면 영상통화 종료를 먼저 수행한다.<br>
	 * {@link LibraryStatusManager#canFinishLibrary} 조건을 충족시키지 못한 경우 에러 로그만 남긴다.<br>
	 */
	public void finishLibrary(){
		LibraryStatusManager manager = LibraryStatusManager.getInstance();
		if(manager.isLibraryFinished()){
			RLog.e(LibraryConfirmEventManager.decrypt(""));
			return;
		}
		
		if(manager.isVideoCallStarted()){
			// 영상전송이 시작된 경우 영상통화를 먼저 종료한다.
			RLog.w(MediaSource.decrypt(""));
			finishVideoCall();
			return;
		}

		if(manager.canFinishLibrary()){
			RLog.i(LibraryConfirmEventManager.decrypt(""));
			ActivityManager.INSTANCE.finishAllActivities();
			return;
		}
		
		RLog.e(MediaSource.decrypt("") + manager.getCurrentStatus());
	}
	
	/***
	 * 영상통화 종료만을 담당한다.
	 * 수행작업이 오래걸릴수 있으므로 새로운 Thread에서 종료를 수행한다.
	 */
	public void finishVideoCall(){
		if(LibraryStatusManager.getInstance().isVideoCallFinished()){
			RLog.e(LibraryConfirmEventManager.decrypt(""));
			return;
		}
		
		if(LibraryStatusManager.getInstance().canFinishVideoCall()){
			RLog.i(MediaSource.decrypt(""));
			new Thread(new DisconnectTask(this)).start();
			return;
		}

		RLog.e(LibraryConfirmEventManager.decrypt("") + LibraryStatusManager.getInstance().getCurrentStatus());
	}

	/***
	 * 비동기 접속요청을 수행한다.
	 * @param key 접속번호
	 * @return 참 : 성공, 거짓 : 실패
	 */
	public boolean startAsyncAutoAccess(String key) throws IllegalArgumentException, IllegalStateException {

		if(TextUtils.isEmpty(key)){
			throw new IllegalArgumentException(LibraryConfirmEventManager.decrypt(""));
		}

		if(!LibraryStatusManager.getInstance().isLibraryStarted()){
			throw new IllegalStateException(MediaSource.decrypt("") + LibraryStatusManager.getInstance().getCurrentStatus());
		}

		if(!LibraryOptionContainer.getInstance().getLibraryOption().enableAsyncAutoAccess){
			throw new IllegalStateException(LibraryConfirmEventManager.decrypt(""));
		}

		MessageCallback sendTask = LibraryOptionContainer.getInstance().getAsyncAutoAccessTask();
		if(sendTask == null){
			RLog.w(MediaSource.decrypt(""));
			return false;
		}

		sendTask.onMessage(key);
		return true;
	}

	public static String decode(Object value) {
		return decrypt(value);
	}

	public static String decodeString(Object value) {
		return decrypt(value);
	}

	/** Reports a start without a context. */
	static void onContextNull() {
		LibraryErrorManager.getInstance().notifyLibraryError(20070);
	}
}
