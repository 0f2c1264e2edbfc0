package com.raltetix.rcve.manager;

import com.raltetix.rcve.LibraryOptions;
import com.raltetix.rs.activity.MessageCallback;
import com.raltetix.util.log.RLog;

/***
 * 이 객체의 역할은
 * RemoteCall에서 사용될 LibraryOption 값을 관리하는 것이다.
 */
public final class LibraryOptionContainer {

	/***
	 * 전역에서 유일하게 사용되어야 객체에 대한 싱글톤용 인스턴스
	 */
	private static LibraryOptionContainer instance;
	
	/***
	 * 라이브러리 옵션설정에 대한 객체
	 * 이 필드는 setLibraryOption에 의해 값이 설정되며,
	 * null이면 기본 옵션이 사용된다.
	 */
	private LibraryOptions libraryOption;

	/***
	 * 기본 옵션설정에 대한 값을 가지고 있는 객체이다.
	 */
	private final LibraryOptions defaultOption;

	private MessageCallback asyncAutoAccessTask;

	/***
	 * 싱글톤용 생성자를 외부에서 생성하지 못하도록 막는다.
	 */
	private LibraryOptionContainer(){
		libraryOption = null;
		defaultOption = new LibraryOptions.Builder().build();
		asyncAutoAccessTask = null;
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
			chars[i] = (char) (c ^ 0x64);
			if (next < 0) {
				break;
			}
			i = next - 1;
			chars[next] = (char) (s.charAt(next) ^ 0x3e);
		}
		return new String(chars);
	}
	
	/***
	 * 라이브러리 옵션저장소 객체를 반환한다.
	 * @return 라이브러리 옵션저장소 객체
	 */
	public static synchronized LibraryOptionContainer getInstance(){
		if(instance == null)
			instance = new LibraryOptionContainer();
		
		return instance;
	}
	
	/***
	 * 라이브러리 옵션 값을 설정한다.
	 * 만약 전달된 Option이 null이면, 기본값으로 설정된다.
	 * 라이브러리가 종료된 상태가 아니면 예외를 발생시킨다.
	 * @param option 라이브러리 옵션 값
	 */
	public void setLibraryOption(LibraryOptions option) throws IllegalStateException {
		
		if(!LibraryStatusManager.getInstance().isLibraryFinished()){
			throw new IllegalStateException(LibraryConfirmEventManager.decrypt("") + LibraryStatusManager.getInstance().getCurrentStatus());
		}

		if(option == null){
			RLog.e(decrypt(""));
			RLog.w(LibraryConfirmEventManager.decrypt(""));
			
			libraryOption = LibraryOptions.getDefault();
		}else{
			RLog.d(decrypt(""));
			
			libraryOption = option.clone();
		}
		
	}
	
	/***
	 * 라이브러리 옵션 값을 반환한다.
	 * 만약 현재 설정되어있는 값이 null이면 기본값을 반환한다.
	 * @return 라이브러리 옵션 값
	 */
	public LibraryOptions getLibraryOption(){
		return libraryOption == null ? defaultOption : libraryOption;
	}
	
	/***
	 * 라이브러리 옵션 값과 비동기 접속요청 작업을 초기화한다. 
	 * 단 라이브러리가 종료된 상태가 아니면 예외를 발생시킨다.
	 */
	public void clear() throws IllegalStateException {

		if(!LibraryStatusManager.getInstance().isLibraryFinished()){
			throw new IllegalStateException(LibraryConfirmEventManager.decrypt("") + LibraryStatusManager.getInstance().getCurrentStatus());
		}
		
		RLog.d(decrypt(""));
		libraryOption = null;
		asyncAutoAccessTask = null;
	}

	public void setAsyncAutoAccessTask(MessageCallback asyncTask){
		asyncAutoAccessTask = asyncTask;
	}

	public void clearAsyncAutoAccessTask(){
		asyncAutoAccessTask = null;
	}

	public MessageCallback getAsyncAutoAccessTask(){
		return asyncAutoAccessTask;
	}

	public static String decodeString(Object value) {
		return decrypt(value);
	}
}
