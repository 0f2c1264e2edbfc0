package com.raltetix.rcve.manager;

import android.content.Context;

import com.raltetix.rcve.LibraryError;
import com.raltetix.rcve.LibraryErrorListener;
import com.raltetix.rs.error.LibraryException;
import com.raltetix.util.permission.DangerousPermission;
import com.raltetix.util.permission.RuntimePermissionManager;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/***
 * 에러 코드 수신 및 전파를 담당한다.
 * 되도록 라이브러리 전역에서 이 클래스를 통해 콜백을 호출할 수 있도록 한다.
 */
public final class LibraryErrorManager {

	/***
	 * 전역에서 유일하게 사용되어야 객체에 대한 싱글톤용 인스턴스
	 */
	private static LibraryErrorManager instance;

	/***
	 * 라이브러리 내에서 발생한 에러코드 전달 이벤트 복수수신처를 지원하기 위해 사용
	 * 모든 수신처는 이곳에서 관리된다.
	 */
	List<LibraryErrorListener> listener;

	/***
	 * 생성자를 외부에서 호출하지 않도록 제한을 건다.
	 */
	private LibraryErrorManager() {
		listener = new CopyOnWriteArrayList<LibraryErrorListener>();
	}
	
	/***
	 * 라이브러리의 에러값 매니저를 반환한다.
	 * @return 라이브러리의 에러값 매니저
	 */
	public static synchronized LibraryErrorManager getInstance() {
		if(instance == null){
			instance = new LibraryErrorManager();
		}
		
		return instance;
	}
	
	/***
	 * 라이브러리 에러 코드 수신처를 추가한다.
	 * 이미 추가된 수신처는 무시한다.
	 * @param listener 에러 코드 수신처
	 */
	public void addLibraryErrorListener(LibraryErrorListener listener){
		
		if(this.listener.contains(listener)){
			return;
		}
		
		this.listener.add(listener);
	}
	
	/***
	 * 모든 에러 코드 수신처를 제거한다.
	 */
	public void removeAllLibraryErrorListener(){
		listener.clear();
	}
	
	/***
	 * 에러코드 수신처를 개별적으로 제거하려 할 때 사용한다.
	 * @param libraryErrorListener 제거하려는 수신처
	 */
	public void removeLibraryErrorListener(LibraryErrorListener libraryErrorListener){
		listener.remove(libraryErrorListener);
	}
	
	/***
	 * 에러코드를 수신처들에게 전달한다.
	 * 에러코드는 {@link com.raltetix.rcve.LibraryError} 값이 사용된다.
	 * @param code {@link LibraryError}에 정의되어 있는 에러가 전달된다.
	 */
	public void notifyLibraryError(int code){
		new ErrorNotifier(this, code).start();
	}
	
	/***
	 * {@link com.raltetix.rs.error.LibraryException} 타입이 전달되는 경우 LibraryError로 변환하여 해당 값을 전송하는 역할을 담당한다.
	 * 그 외의 경우 20000 코드를 전송한다.
	 * @param e 예외 객체
	 */
	public void notifyLibraryError(Exception e){
		
		if(e == null || !(e instanceof LibraryException)){
			notifyLibraryError(20000);
			return;
		}
		
		int targetCode = ((LibraryException)e).errorCode;
		for(int i : LibraryError.ERRORS){
			if(i == targetCode){
				notifyLibraryError(i);
				return;
			}
		}
		
		notifyLibraryError(20000);
	}
	
	/***
	 * 권한 거절시 수행과정의 에러코드는 대부분 이 함수를 이용하여 호출된다.
	 * 거절된 권한 중 첫 번째 권한에 대한 에러코드만 전달한다.
	 * @param ctx 안드로이드 컨텍스트
	 */
	public void notifyPermissionDenyError(Context ctx){
		Iterator<DangerousPermission> deniedPermissions = RuntimePermissionManager.getInstance().getDeniedDangerousPermissions(ctx).iterator();
		
		if(deniedPermissions.hasNext()){
			int errorCode = toLibraryErrorCode(deniedPermissions.next());
			notifyLibraryError(errorCode);
		}
	}
	
	/***
	 * {@link DangerousPermission} 값을 일치하는 {@link LibraryError}값으로 변환해주는 역할을 한다.
	 * @param p 권한 타입
	 * @return 에러값
	 */
	public static int toLibraryErrorCode(DangerousPermission p){
		int result = 20000;

		switch (p) {
			case CAMERA:
				result = 20030;
				break;
			case READ_PHONE_STATE:
				result = 20031;
				break;
			default:
				break;
		}

		return result;
	}
}
