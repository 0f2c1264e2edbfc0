/*
 * Maps the checked radio button to "develop", "staging" or "product" and passes the name to
 * AppConfig2.configureEnvironment. Any other id is ignored, including -1 when the group is
 * cleared, so the current environment stays in place.
 */
package unnamed;

import android.widget.RadioGroup;

import com.quavonex.cbzbank.R;

/**
 * 환경설정창의 '개발, 스테이징, 상용' 체크 리스너
 */
public class EnvSelectListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        String env = null;

        if (checkedId == R.id.radio_select_develop) {
            env = "develop";
        } else if (checkedId == R.id.radio_select_staging) {
            env = "staging";
        } else if (checkedId == R.id.radio_select_product) {
            env = "product";
        } else {
            return;
        }

        AppConfig2.configureEnvironment(env);
    }
}
