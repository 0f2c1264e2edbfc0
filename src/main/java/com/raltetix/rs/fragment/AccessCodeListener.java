package com.raltetix.rs.fragment;

/**
 * 접속 코드 프래그먼트를 사용하는 클라이언트에서 접속 코드를 입력받고 확인 버튼을 눌렀을때
 * 접속 코드를 받는 역할을 한다.
 */
public interface AccessCodeListener {

	void onCodeEntered(String code);

}
