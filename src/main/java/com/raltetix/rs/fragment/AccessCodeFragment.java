/*
 * Fragment that inflates the access code keypad, picks one of two CodeInput implementations to
 * hold and show the code, and wires the clear, delete, connect and ten digit buttons to small
 * listener classes. Digit, delete and clear presses go to codeInput, which updates the display and
 * enables or disables connectButton. Connect reads codeInput.getCode() and forwards it to the
 * registered AccessCodeListener. The view fields are package-private so those helpers can reach
 * them, and they are set only once onCreateView has run.
 */
package com.raltetix.rs.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.rcve.manager.LibraryOptionContainer;
import com.raltetix.rs.device.DeviceUtils;
import com.raltetix.rs.http.PayloadBuilder;
import com.raltetix.rtc.R;

public final class AccessCodeFragment extends Fragment {
	// 키패드와 코드 입력란은 조건에 따라 다르게 구성된다.
	// 하나는 닷 타입의 키패드
	// 다른 하나는 Edit Text 사용
	ViewGroup inputLayout;
	TextView guideMessageView;
	ImageView clearButton;
	ImageView connectButton;
	CodeInput codeInput;
	/**
	 * Stays null until setListener is called; a code confirmed while it is null is dropped by
	 * notifyCodeEntered.
	 */
	private AccessCodeListener listener = null;
	
	public AccessCodeFragment() {
	}
	
	/**
	 * The CodeInput classes pass this as the package argument of Resources.getIdentifier;
	 * getActivity() is dereferenced, so the fragment must be attached.
	 */
	final String getAppPackage() {
		return getActivity().getPackageName();
	}
	
	protected View inflateLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.rsup_autoconnview, container, false);
	}
	
	public void setListener(AccessCodeListener listener) {
		this.listener = listener;
	}
	
	public void notifyCodeEntered(String code) {
		if (listener != null)
			listener.onCodeEntered(code);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateLayout(inflater, container);
		
		inputLayout = (ViewGroup)view.findViewById(R.id.input_layout);
		guideMessageView = (TextView)view.findViewById(R.id.guide_message_view);
		Spannable styledMsg = LibraryOptionContainer.getInstance().getLibraryOption().accessGuideMessage;
		if (styledMsg != null)
			guideMessageView.setText(styledMsg, TextView.BufferType.SPANNABLE);

		// The input mode is chosen once per view creation by comparing two strings: equal gives
		// the dot keypad, anything else gives the EditText field.
		if (PayloadBuilder.decodeString("").equals(DeviceUtils.decodeString(""))) {
			codeInput = new DotCodeInput(this, view);
		}
		else {
			codeInput = new EditTextCodeInput(this, view);
		}

		// 클리어 버튼의 동작 정의
		clearButton = (ImageView)view.findViewById(R.id.clear_button);
		clearButton.setOnClickListener(new ClearClickListener(this));

		// 0부터 9까지의 버튼들을 나열해둔다.
		ImageView[] digitButtons = {
				(ImageView)view.findViewById(R.id.num_0_key_button),
				(ImageView)view.findViewById(R.id.num_1_key_button),
				(ImageView)view.findViewById(R.id.num_2_key_button),
				(ImageView)view.findViewById(R.id.num_3_key_button),
				(ImageView)view.findViewById(R.id.num_4_key_button),
				(ImageView)view.findViewById(R.id.num_5_key_button),
				(ImageView)view.findViewById(R.id.num_6_key_button),
				(ImageView)view.findViewById(R.id.num_7_key_button),
				(ImageView)view.findViewById(R.id.num_8_key_button),
				(ImageView)view.findViewById(R.id.num_9_key_button)
		};

		// 삭제 버튼 동작 정의
		ImageView deleteButton = (ImageView)view.findViewById(R.id.delete_key_button);
		deleteButton.setOnClickListener(new DeleteClickListener(this));

		// 연결 버튼의 동작 정의
		connectButton = (ImageView)view.findViewById(R.id.connection_button);
		connectButton.setOnClickListener(new ConnectClickListener(this));
		connectButton.setEnabled(false); // 연결 버튼은 처음에 비활성화 해두고 n자리 이상을 만들었을때만 활성할 수 있다.

		// codeInput is assigned above before any click listener is attached, so a press never
		// finds it null; i is passed as the digit, so num_3_key_button appends 3.
		for (int i = 0; i < 10; ++i)
			digitButtons[i].setOnClickListener(new DigitClickListener(this, i));
		
		return view;
	}

	
}
