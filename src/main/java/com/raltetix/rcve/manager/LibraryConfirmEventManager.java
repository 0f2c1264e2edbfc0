package com.raltetix.rcve.manager;

import com.raltetix.rc.rcve.core.net.rc45.channel.IdentityCodeReceiver;
import com.raltetix.rcve.LibraryConfirmEventListener;
import com.raltetix.rs.media.QueryStringBuilder;
import com.raltetix.util.log.RLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/***
 * 라이브러리 사용자 승인/거절 이벤트 관리를 담당한다.
 * 되도록 라이브러리 전역에서 이 클래스를 통해 콜백을 호출한다.
 */
public final class LibraryConfirmEventManager {
    /***
     * 사용자가 승인버튼을 누른 경우
     */
	public static final int CONFIRM_CODE_ACCEPTED = 0;
	
	/***
	 * 사용자가 거절버튼을 누른 경우
	 */
    public static final int CONFIRM_CODE_DECLINED = 1;
	
	/***
	 * 아무 승인/거절도 수신하지 않은 경우
	 */
    public static final int CONFIRM_CODE_DEFAULT = -1;

    /***
     * 승인/거절 코드수신 리시버
     */
    private class ConfirmIdentityReceiver implements IdentityCodeReceiver {
        @Override
        public void onReceiveIdentityCode(int confirmCode) {
            setConfirmCode(confirmCode);
        }
    }

    /***
     * 전역에서 유일하게 사용되어야하는 객체에 대한 싱글톤용 인스턴스
     */
    private static LibraryConfirmEventManager instance;

    /***
     * 싱글톤 객체의 기본 승인/거절코드
     */
    private int confirmCode = CONFIRM_CODE_DEFAULT;

    /***
     * 승인/거절 코드수신 이벤트 복수 수신처리를 위해 사용한다.
     * 모든 수신처는 List에서 관리된다.
     */
    List<LibraryConfirmEventListener> listeners;

    /***
     * 승인/거절 코드수신 리시버. 항상 같은 객체가 반환된다.
     */
    private final IdentityCodeReceiver confirmCodeReceiver = new ConfirmIdentityReceiver();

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
            chars[i] = (char) (c ^ 0x4d);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 0x5d);
        }
        return new String(chars);
    }

    /***
     * Receiver의 코드가 변화하면 호출되는 작업에 해당한다.
     * @param replacedCode 이 값이 {@link #CONFIRM_CODE_DEFAULT}면 아무 값도 수신하지 않은것이다
     */
    void receiveConfirmCode(int code) {
        setConfirmCode(code);
    }

    private void setConfirmCode(int replacedCode){
        confirmCode = replacedCode;
        RLog.d(QueryStringBuilder.decrypt("") + replacedCode);

        notifyConfirmListeners(replacedCode);
    }

    /***
     * 승인/거절 코드수신 이벤트 리스너들에 게 Receiver가 수신한 코드를 전달한다.
     * 이 함수는 대기하지않고 내부에서 {@linkplain ConfirmEventNotifier}를 통해 수행된다.
     * @param replacedCode 승인/거절 코드
     */
    private void notifyConfirmListeners(int replacedCode){
        if(listeners.isEmpty())
            return;

        new ConfirmEventNotifier(this, replacedCode).start();
    }

    /***
     * 라이브러리의 승인/거절 이벤트핸들링 매니저를 반환한다.
     * @return 이 객체가 유일한 존재이므로 null이 반환되는 경우는 없다
     */
    public static synchronized LibraryConfirmEventManager getInstance(){
        if(instance == null)
            instance = new LibraryConfirmEventManager();

        return instance;
    }

    /***
     * 생성자를 private으로 제한하여 외부에서 지정할 수 없도록 막는다.
     */
    private LibraryConfirmEventManager(){
        listeners = new CopyOnWriteArrayList<LibraryConfirmEventListener>();
    }

    /***
     * 사용자 승인/거절 이벤트 수신처를 추가한다.
     * @param eventListener 이벤트 수신처
     */
    public void addConfirmEventListener(LibraryConfirmEventListener eventListener){
        if(listeners.contains(eventListener)){
            RLog.w(QueryStringBuilder.decrypt(""));
            return;
        }

        listeners.add(eventListener);
        RLog.d(decrypt(""));
    }

    /***
     * 사용자 승인/거절 이벤트 수신처를 제거한다.
     * @param eventListener 이벤트 수신처
     */
    public void removeConfirmEventListener(LibraryConfirmEventListener eventListener){
        if(!listeners.contains(eventListener)){
            RLog.w(QueryStringBuilder.decrypt(""));
            return;
        }

        listeners.remove(eventListener);
        RLog.d(decrypt(""));
    }

    /***
     * 사용자 승인/거절 이벤트 수신처를 모두 제거한다.
     */
    public void clearConfirmEventListener(){
        listeners.clear();
    }

    /***
     * Receiver가 수신한 승인/거절 코드를 반환한다.
     * @return 승인/거절 코드
     */
    public int getLastConfirmCode(){
        return confirmCode;
    }

    /***
     * Receiver가 승인/거절 코드를 수신한적이 있는지 조사한다.
     * 수신한 적이 없으면 {@link #CONFIRM_CODE_DEFAULT} 값을 가지게된다.
     * 이 함수가 false를 반환하는 경우 승인/거절 코드가 수신되지않은 것이다.
     * @return 참 : 승인/거절 코드를 수신한 적이 있음, 거짓 : 승인/거절 코드를 수신한 적이 없음
     */
    public boolean isConfirmCodeReceived(){
        return confirmCode != CONFIRM_CODE_DEFAULT;
    }

    /***
     * 승인/거절 코드를 {@link #CONFIRM_CODE_DEFAULT} 값으로 초기화한다.
     */
    public void resetConfirmCode(){
        RLog.d(decrypt(""));

        confirmCode = CONFIRM_CODE_DEFAULT;
    }

    /***
     * 승인/거절 코드수신 리시버를 반환한다.
     * @return 승인/거절 코드수신 리시버
     */
    public IdentityCodeReceiver getConfirmCodeReceiver(){
        return confirmCodeReceiver;
    }
}
