/*
 * Keeps the code as text in an EditText, found by name in the layout, and inserts a separator
 * string after the third digit. Edits go through the field's Editable. A CodeTextWatcher attached
 * in the constructor reacts to every change by toggling the input layout, the guide message and
 * the connect button, so these methods never touch the button themselves.
 */
package com.raltetix.rs.fragment;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.raltetix.rs.http.HttpClient2;
import com.raltetix.util.log.RLog;

final class EditTextCodeInput implements CodeInput {

    private EditText editText;
    // 이 코드 인풋이 속해있는 상위 fragment의 참조
    final AccessCodeFragment fragment;

    EditTextCodeInput(AccessCodeFragment instance, View view) {
        fragment = instance;
        editText = (EditText)view.findViewById(getResourceId(HttpClient2.decodeString("")));
        editText.addTextChangedListener(new CodeTextWatcher(this, instance));
    }

    private int getResourceId(String source) {
        Resources resources = fragment.getResources();
        String appPackage = fragment.getAppPackage();
        int id = resources.getIdentifier(source, HttpClient2.decodeString(""), appPackage);
        // getIdentifier returns 0 for an unknown name, so a missing field id throws during
        // construction.
        if (id == 0)
            throw new RuntimeException(HttpClient2.decodeString("") + source);
        return id;
    }

    /**
     * Called by CodeTextWatcher while text is present; the guide message becomes INVISIBLE, so it
     * still keeps its space in the layout.
     */
    final void showInputLayout() {
        RLog.d(HttpClient2.decodeString(""));
        fragment.inputLayout.setVisibility(View.VISIBLE);
        fragment.guideMessageView.setVisibility(View.INVISIBLE);
    }

    final void hideInputLayout() {
        RLog.d(HttpClient2.decodeString(""));
        fragment.inputLayout.setVisibility(View.INVISIBLE);
        fragment.guideMessageView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getCode() {
        String text = editText.getText().toString();
        // replaceAll treats the string as a regular expression and removes every match before the
        // code is returned.
        return text.replaceAll(HttpClient2.decodeString(""), "");
    }

    @Override
    public void deleteLast() {
        Editable editable = editText.getText();
        if (TextUtils.isEmpty(editable))
            return; // nothing to delete

        // The length is read before the first delete; at five characters a second trailing
        // character is removed too, so for example five characters become three.
        boolean need_redelete = editable.length() == 5;

        editable.delete(editable.length() - 1, editable.length());

        // also remove the separator before the deleted digit
        if (need_redelete) {
            editable.delete(editable.length() - 1, editable.length());
            return;
        }
    }

    @Override
    public void appendDigit(int digit) {
        String digitString = Integer.toString(digit);
        Editable editable = editText.getText();
        // The separator is added only when exactly three characters are present, so it falls
        // between the third and fourth digits.
        boolean need_add_dot = editable.length() == 3;
        // insert the separator after the third digit
        if (need_add_dot)
            editable.append(HttpClient2.decodeString(""));
        editable.append(digitString);
    }

    @Override
    public void clear2() {
        editText.getText().clear();
    }
}
