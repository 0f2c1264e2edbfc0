package com.raltetix.rs.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.rtc.R;

public final class RCToolbar extends Fragment {
	// 제목을 바꿀 때 이 필드값을 사용한다.
	private TextView titleView;
	
	// 좌측 버튼은 두가지 컴포넌트로 구성된다.
	// 첫번째는 좌측 버튼을 감싸고 있는, 좌측 버튼을 추가한 뒤에 클릭 이벤트를 추가할 때
	// 사용하는 클릭 가능한 레이아웃이다.
	// 두번째는 좌측에 들어가는 이미지 버튼이다.
	
	// 만일 좌측 클릭 레이아웃에 클릭 이벤트를 제거할 경우 좌측 이미지도 사라지기 위해
	// 두개의 필드값을 가진다.
	private View leftClickableLayout;
	private View leftButton;
	
	// 우측 버튼은 하나의 필드로 표시 여부와 클릭 이벤트를 함께 다룬다.
	private View rightButton;
	
	public RCToolbar() {
	}
	
	protected View inflateLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.rsup_toolbar, container, false);
	}
	
	/**
	 * 좌측 클릭 가능 레이아웃에 클릭 이벤트를 추가한다.
	 * 만일 listener 값이 null이라면 좌측 버튼은 비활성화된다.
	 * @param listener 클릭이벤트를 처리하는 리스너 객체
	 */
	public void setLeftClickListener(View.OnClickListener listener) {
		if (listener != null) {
			leftButton.setVisibility(View.VISIBLE);
			leftClickableLayout.setClickable(true);
			leftClickableLayout.setOnClickListener(listener);
		}
		else {
			leftButton.setVisibility(View.GONE);
			leftClickableLayout.setClickable(false);
		}
 	}
	
	/**
	 * 툴바의 제목을 지정한다.
	 */
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}
	
	/**
	 * 우측 버튼 클릭 이벤트를 추가한다.
	 * @param listener 클릭 이벤트를 처리하는 리스너 객체
	 */
	public void setRightClickListener(View.OnClickListener listener) {
		if (listener != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setClickable(true);
			rightButton.setOnClickListener(listener);
		}
		else {
			rightButton.setVisibility(View.GONE);
			rightButton.setClickable(false);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View toolbar = inflateLayout(inflater, container);
		
		// 제목을 다루는 객체를 준비해둔다.
		titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		
		// 좌측 버튼은 클릭 가능 레이아웃과 버튼 그림을 가진 버튼을 필드로 가진다.
		leftClickableLayout = toolbar.findViewById(R.id.toolbar_left_clickable_layout);
		leftButton = toolbar.findViewById(R.id.toolbar_left_button);
		
		// 우측 버튼 뷰를 준비해둔다.
		rightButton = toolbar.findViewById(R.id.toolbar_right_button);
		
		return toolbar;
	}

}
