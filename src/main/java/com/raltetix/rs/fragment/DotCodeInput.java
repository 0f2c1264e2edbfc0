/*
 * Shows up to six entered digits as a row of image slots and keeps the digits themselves in a
 * StringBuilder. Each edit keeps three things in step: the text in entered, the image in the slot
 * at the same index, and the fragment's connect button, which is enabled only once all six digits
 * are present. The clear button appears with the first digit and is hidden when the code becomes
 * empty.
 */
package com.raltetix.rs.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.raltetix.rcve.manager.LibraryExecuteManager;
import com.raltetix.rcve.manager.LibraryOptionContainer;
import com.raltetix.util.log.RLog;

final class DotCodeInput implements CodeInput {

    private StringBuilder entered;
    private ImageView[] dotViews;
    private int blankDotResource;
    private int[] digitResources;
    // 이 코드 인풋이 속해있는 상위 fragment의 참조
    final AccessCodeFragment fragment;

    DotCodeInput(AccessCodeFragment instance, View view) {
        fragment = instance;
        entered = new StringBuilder();

        // Slot views are looked up by a name built from a prefix plus the index, so the layout
        // must define six such ids, numbered 0 to 5.
        dotViews = new ImageView[6];
        for (int i = 0; i < 6; i++) {
            StringBuilder builder = new StringBuilder();
            builder.append(LibraryExecuteManager.decrypt(""));
            builder.append(i);

            dotViews[i] = (ImageView)view.findViewById(getViewId(builder.toString()));
        }

        blankDotResource = getResourceId(LibraryOptionContainer.decrypt(""));

        // digitResources[d] is the image shown for digit d; appendDigit indexes it directly, so
        // digit must lie in 0 to 9.
        digitResources = new int[10];
        for (int i = 0; i < 10; i++) {
            StringBuilder builder = new StringBuilder();
            builder.append(LibraryExecuteManager.decrypt(""));
            builder.append(i);
            digitResources[i] = getResourceId(builder.toString());
        }
    }

    private int getViewId(String source) {
        Resources resources = fragment.getResources();
        String appPackage = fragment.getAppPackage();
        int id = resources.getIdentifier(source, LibraryOptionContainer.decrypt(""), appPackage);
        // getIdentifier returns 0 when no resource of that name and type exists, so a missing view
        // fails during construction rather than on a later key press.
        if (id == 0)
            throw new RuntimeException(LibraryExecuteManager.decrypt("") + source);
        return id;
    }

    private int getResourceId(String source) {
        Resources resources = fragment.getResources();
        String appPackage = fragment.getAppPackage();
        int id =
                resources.getIdentifier(source, LibraryOptionContainer.decrypt(""), appPackage);
        if (id == 0)
            throw new RuntimeException(LibraryExecuteManager.decrypt("") + source);
        return id;
    }

    private void showClearButton() {
        RLog.d(LibraryOptionContainer.decrypt(""));
        fragment.clearButton.setVisibility(View.VISIBLE);
    }

    private void hideClearButton() {
        RLog.d(LibraryExecuteManager.decrypt(""));
        fragment.clearButton.setVisibility(View.GONE);
    }

    @Override
    public String getCode() {
        return entered.toString();
    }

    @Override
    public void deleteLast() {
        int index = entered.length() - 1;
        if (index < 0) {
            RLog.w(LibraryOptionContainer.decrypt(""));
            return;
        }
        // index is the last filled slot; for example, with "123" entered, slot 2 is blanked and
        // the text becomes "12".
        dotViews[index].setImageResource(blankDotResource);
        entered.deleteCharAt(index);
        // Index 0 means the removed digit was the only one, so the code is now empty.
        if (index == 0)
            hideClearButton();
        // 접속 버튼을 비활성화 시킨다.
        fragment.connectButton.setEnabled(false);
    }

    @Override
    public void appendDigit(int digit) {
        int index = entered.length();
        // A seventh digit is ignored with a warning, leaving the text, slots and connect button
        // unchanged.
        if (index >= 6) {
            RLog.w(LibraryExecuteManager.decrypt(""));
            return;
        }
        dotViews[index].setImageResource(digitResources[digit]);
        entered.append(digit);
        // index is the slot being filled: 0 is the first digit, so the clear button appears, and 5
        // is the sixth, which completes the code.
        if (index == 0) {
            showClearButton();
        }
        else if (index >= 5) {
            // 첫 인덱스가 0부터 시작되므로 이 값은 해당 인덱스만큼 접속 코드가 생겼음을 의미한다.
            // 접속 버튼을 활성화 시킨다.
            fragment.connectButton.setEnabled(true);
        }
    }

    @Override
    public void clear2() {
        int index = entered.length() - 1;
        if (index < 0) {
            RLog.w(LibraryOptionContainer.decrypt(""));
            return;
        }
        // Only slots 0 through index, the filled ones, are reset to the blank image.
        while(index >= 0) {
            dotViews[index--].setImageResource(blankDotResource);
        }
        // A new builder replaces the old text, so getCode returns "" afterwards.
        entered = new StringBuilder();
        hideClearButton();
        // 접속 버튼을 비활성화 시킨다.
        fragment.connectButton.setEnabled(false);
    }
}
