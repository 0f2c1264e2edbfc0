package com.raltetix.rs.fragment;

interface CodeInput {

    /**
     * 현재 입력된 코드를 문자열로 가지고 온다. 숫자 버튼으로 입력된 숫자만 모은 값이다.
     */
    String getCode();

    /**
     * 입력된 문자열로부터 가장 마지막 문자를 삭제한다.
     */
    void deleteLast();

    /**
     * 입력된 문자열에 숫자를 추가한다.
     * @param digit 0에서 9까지의 숫자 버튼에서 나오는 값
     */
    void appendDigit(int digit);

    /**
     * 모든 문자를 지운다.
     */
    void clear2();

}
