/*
 * Builds and drives the app's sliding navigation drawer from a flat list of menu maps, where each
 * row's "attached_menu_id" names its parent. initMenuList turns the level-1 entries into radio
 * buttons. Tapping one makes showChildMenu walk the list recursively and inflate its level-2, 3
 * and 4 rows into one container; level-4 rows stay hidden until their level-3 toggle is tapped. A
 * selected row is highlighted and then either loaded in the hosting web view activity or handed
 * back to the caller as a result. The header area is refreshed from the stored login info each
 * time the drawer's visibility changes, and logout can go through a server call first.
 */
package com.quavonex.cbzbank.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.navigation.NavigationView;
import com.gun0912.tedpermission.PermissionListener;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.WebViewMainActivity;
import com.quavonex.cbzbank.comm.CBZActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

import unnamed.ApiClient;
import unnamed.AppConfig2;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;
import unnamed.JsonUtil;
import unnamed.ResponseResult;
import unnamed.ResultCallback;
import unnamed.SecurePreferences;

/**
 * Acts as the click listener for the fixed header buttons, the level-1 radios and the level-4
 * toggles, and forwards any other id to the hosting activity.
 */
public class CBZNavigationView extends NavigationView implements View.OnClickListener {
    public static final String TAG = CBZNavigationView.class.getSimpleName();
    /**
     * Values stored under the "LVL4_OPEN_CONDITION" key of a level-3 map. OPEN means the toggle
     * shows the open icon and its level-4 rows are hidden. CLOSE means they are shown.
     */
    public static final String LVL4_OPEN_CONDITION_OPEN = "LVL4_OPEN_CONDITION_OPEN";
    public static final String LVL4_OPEN_CONDITION_CLOSE = "LVL4_OPEN_CONDITION_CLOSE";

    /**
     * Flat menu tree shared by initMenuList, showChildMenu and setSlideMenu. Parent and child
     * links exist only through "menu_id" and "attached_menu_id", and leaf "0" marks an entry that
     * has children.
     */
    public List<Map<String, String>> menuList;
    public ViewGroup radiogroup_menu_lvl1;
    public ScrollView scroll_menu_lvl234;
    public ViewGroup layout_menu_lvl234;
    /**
     * Taken from the view's context in initUI, so the drawer can only be built inside a
     * CBZActivity; any other context fails the cast during construction.
     */
    public CBZActivity cbzActivity;

    //테스트용 메뉴 임시 변수
    public List<Map<String, String>> testMenuList = new ArrayList<>();

    /**
     * Every constructor ends in initUI, so the layout, listeners and initial menu are ready no
     * matter how the view is inflated.
     */
    public CBZNavigationView(Context context) {
        super(context);
        initUI();
    }

    public CBZNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public CBZNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    /**
     * Routes the fixed header buttons. It does not highlight a row or close the drawer at the end,
     * because onClick has already closed it before calling here.
     */
    private void goMenu(String menu_id, String menu_name) {
        // Target is the base URL, then the menu path prefix, then the id. For example, base +
        // prefix + "CSBMAN010000" is the home page.
        String go_menu_url = new StringBuilder()
                .append(AppConfig2.sbizBaseUrl)
                .append(AppConfig2.MENU_PATH_PREFIX)
                .append(menu_id)
                .toString();

        // This one id skips the built URL and loads a fixed page in the current activity instead.
        if (menu_id.equalsIgnoreCase("CSBCSC110212")) {
            cbzActivity.loadWebUrl("https://m.bank.example/ib20/mnu/CBRCSC090100");
        } else {
            if (cbzActivity instanceof WebViewMainActivity) {
                WebViewMainActivity webViewMainActivity = (WebViewMainActivity) cbzActivity;
                DeviceUtil.log(TAG, "메뉴이동2 ===== " + go_menu_url);
                // While the finishing flag is set, the user must confirm first. The first button
                // only closes the drawer. The second clears the flag, closes the drawer and then
                // loads the page.
                if (AppConfig2.isFinishing) {
                    CommonDialog.showNonFaceToFaceFinishDialog(getContext(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cbzActivity.closeSlidingMenu();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppConfig2.isFinishing = false;
                            cbzActivity.closeSlidingMenu();
                            webViewMainActivity.loadWebViewUrl(go_menu_url);
                        }
                    });
                } else {
                    webViewMainActivity.loadWebViewUrl(go_menu_url);
                }
            } else {

                // Outside the web view activity, the URL and title go back to the caller with
                // result code 801, and this activity finishes so the caller can load them.
                Intent intent = new Intent();
                intent.putExtra("go_menu_url", go_menu_url);
                intent.putExtra("menu_name", menu_name);
                cbzActivity.setResult(801, intent);
                cbzActivity.finish();
            }

        }
    }
    /**
     * Same routing as the id-based overload, but for a tapped tree or test row. It first restyles
     * that row as selected, and it closes the drawer itself on the paths that finish at once.
     */
    private void goMenu(Map<String, String> info) {

        showSelectedMenu(layout_menu_lvl234, info);
        String menu_id = info.get("menu_id");
        String menu_name = info.get("menu_name");

        String go_menu_url = new StringBuilder()
                .append(AppConfig2.sbizBaseUrl)
                .append(AppConfig2.MENU_PATH_PREFIX)
                .append(menu_id)
                .toString();

        DeviceUtil.log(TAG, "메뉴이동1 ===== " + go_menu_url);
        if (menu_id.equalsIgnoreCase("CSBCSC110212")) {
            cbzActivity.loadWebUrl("https://m.bank.example/ib20/mnu/CBRCSC090100");
            return;
        } else {
            if (cbzActivity instanceof WebViewMainActivity) {
                WebViewMainActivity webViewMainActivity = (WebViewMainActivity) cbzActivity;

                if (AppConfig2.isFinishing) {
                    CommonDialog.showNonFaceToFaceFinishDialog(getContext(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cbzActivity.closeSlidingMenu();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppConfig2.isFinishing = false;
                            cbzActivity.closeSlidingMenu();
                            webViewMainActivity.loadWebViewUrl(go_menu_url);
                        }
                    });
                    // Returns without closing the drawer here, because both dialog buttons close
                    // it when pressed.
                    return;
                } else {
                    webViewMainActivity.loadWebViewUrl(go_menu_url);
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("go_menu_url", go_menu_url);
                intent.putExtra("menu_name", menu_name);
                cbzActivity.setResult(801, intent);
                cbzActivity.finish();
            }

        }

        // Reached only after a direct web view load or after finishing with a result. The special
        // id returns earlier without closing the drawer.
        cbzActivity.closeSlidingMenu();
    }

    /**
     * Inflates the drawer layout into this view, caches the three menu containers, wires the
     * header buttons, then builds the menu if a stored list string exists.
     */
    private void initUI() {
        inflate(getContext(), R.layout.layout_cbz_navigation_view, this);

        cbzActivity = (CBZActivity) getContext();

        radiogroup_menu_lvl1 = findViewById(R.id.radiogroup_menu_lvl1);
        scroll_menu_lvl234 = findViewById(R.id.scroll_menu_lvl234);
        layout_menu_lvl234 = findViewById(R.id.layout_menu_lvl234);

        // Returns true for every touch delivered to the drawer itself, so touches that no child
        // handles are consumed here and not passed on.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        findViewById(R.id.text_home).setOnClickListener(this);
        findViewById(R.id.text_setting).setOnClickListener(this);
        findViewById(R.id.text_logout).setOnClickListener(this);
        findViewById(R.id.text_close).setOnClickListener(this);


        // The signed-out placeholder name is clickable too, and onClick sends it through the same
        // path as the logout button.
        findViewById(R.id.text_user_name_nologin).setOnClickListener(this);

        DeviceUtil.log(TAG, "CBZPreferenceManager menuList =====>>" + AppConfig2.deviceUuid);
        // The menu list is parsed from the string held in AppConfig2.deviceUuid. When that string
        // is empty the drawer starts without menus until initMenuList is called.
        if (!TextUtils.isEmpty(AppConfig2.deviceUuid)) {
            initMenuList(DeviceUtil.parseMenuList(AppConfig2.deviceUuid));
        }
    }

    /**
     * The stored "loginout" flag decides the path. When it is true, a confirmation dialog and a
     * server logout run first. Otherwise the native logout runs at once.
     */
    public void actLogout() {
        boolean loginout = SecurePreferences.getBoolean(getContext(), "loginout", false);
        if (loginout) {
            showLogoutDialog();
        } else {
            processLogout(null);
        }
    }

    /**
     * Replaces the whole menu. Both containers are emptied, the new list is kept for later child
     * lookups, and one radio is added per level-1 entry, each tagged with its map. Any exception
     * is only logged, leaving a partly built menu.
     */
    public void initMenuList(List<Map<String, String>> menuList) {
        try {
            // Removing the level-1 views also drops a developer radio added by initTestMenuList,
            // so that method has to be called after this one for the radio to stay.
            radiogroup_menu_lvl1.removeAllViews();
            layout_menu_lvl234.removeAllViews();
            this.menuList = menuList;
            if (menuList != null && menuList.size() > 0) {
                for (Map<String, String> info : menuList) {

                    String lvl = info.get("lvl");

                    if ("1".equalsIgnoreCase(lvl)) {
                        View itemView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.layout_menu_item_lvl1, null);
                        RadioButton text_menu_name = itemView.findViewById(R.id.radio_menu_name);
                        text_menu_name.setText(info.get("menu_name"));
                        text_menu_name.setTag(info);
                        text_menu_name.setOnClickListener(this);

                        radiogroup_menu_lvl1.addView(itemView);
                    }
                }

                // Each level-1 item is a layout whose first child is the radio. Clicking the first
                // one runs onClick, which shows its children, or navigates straight away if that
                // entry is a non-blank leaf.
                if (radiogroup_menu_lvl1.getChildCount() > 0) {
                    ViewGroup layout = (ViewGroup) radiogroup_menu_lvl1.getChildAt(0);
                    View childView = layout.getChildAt(0);
                    if (childView instanceof RadioButton) {
                        childView.performClick();
                    }

                }
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * Depth-first render of every entry whose "attached_menu_id" equals the given menu_id. Each
     * child row is added and then, if its leaf is "0", its own children are added right after it.
     * A level-2 row is followed by its level-3 rows, and each level-3 row by its level-4 rows, all
     * in one flat container.
     */
    private void showChildMenu(final Map<String, String> menuListInfo) {
        String menu_id = menuListInfo.get("menu_id");
        DeviceUtil.log(TAG, "lvl1 menu_id = " + menu_id);
        DeviceUtil.log(TAG, "menuList.size() = " + menuList.size());

        if (menuList != null && menuList.size() > 0) {
            for (int i = 0; i < menuList.size(); i++) {
                final Map<String, String> info = menuList.get(i);
                String attached_menu_id = info.get("attached_menu_id");

                // Every call scans the whole list, so rows for one parent keep their list order,
                // and a full render costs one list scan per parent that has children.
                if (menu_id.equalsIgnoreCase(attached_menu_id)) {

                    DeviceUtil.log(TAG, info.get("lvl") + "단계 ===== " + info.get("menu_name"));

                    View infoView = null;
                    // A row whose is_blank is "Y" is still drawn but does nothing when tapped.
                    if("2".equalsIgnoreCase(info.get("lvl"))) {
                        try {

                            infoView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.layout_menu_item_lvl2, null);
                            TextView text_menu_name = infoView.findViewById(R.id.text_menu_name);
                            text_menu_name.setTag(info);
                            text_menu_name.setText(info.get("menu_name"));

                            text_menu_name.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!"Y".equalsIgnoreCase(info.get("is_blank"))) {
                                        goMenu(info);
                                    }

                                }
                            });
                            layout_menu_lvl234.addView(infoView);
                        }catch (Exception e) {
                            DeviceUtil.logError(TAG, "[Exception]", e);
                        }

                    }else if("3".equalsIgnoreCase(info.get("lvl"))) {
                        try {
                            infoView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.layout_menu_item_lvl3, null);
                            TextView text_menu_name = infoView.findViewById(R.id.text_menu_name);
                            text_menu_name.setTag(info);
                            text_menu_name.setText(info.get("menu_name"));
                            text_menu_name.setContentDescription(info.get("menu_name"));
                            text_menu_name.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!"Y".equalsIgnoreCase(info.get("is_blank"))) {
                                        goMenu(info);
                                    }

                                }
                            });
                            // The level-3 toggle is tagged with the same map as its row. Setting
                            // OPEN here matches the hidden state of the level-4 rows, so the first
                            // tap takes the CLOSE route and shows them.
                            TextView text_lvl4_open = infoView.findViewById(R.id.text_lvl4_open);
                            text_lvl4_open.setOnClickListener(this);
                            info.put("LVL4_OPEN_CONDITION", LVL4_OPEN_CONDITION_OPEN);
                            text_lvl4_open.setTag(info);
                            // The toggle is shown only when this level-3 entry has children.
                            if ("0".equalsIgnoreCase(info.get("leaf"))) {
                                text_lvl4_open.setVisibility(View.VISIBLE);
                            } else {
                                text_lvl4_open.setVisibility(View.GONE);
                            }
                            layout_menu_lvl234.addView(infoView);
                        }catch (Exception e) {
                            DeviceUtil.logError(TAG, "[Exception]", e);
                        }

                    }else if("4".equalsIgnoreCase(info.get("lvl"))){
                        try {

                            infoView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.layout_menu_item_lvl4, null);
                            TextView text_menu_name = (TextView)infoView.findViewById(R.id.text_menu_name);
                            text_menu_name.setTag(info);
                            text_menu_name.setText(info.get("menu_name"));
                            text_menu_name.setContentDescription(info.get("menu_name"));

                            text_menu_name.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!"Y".equalsIgnoreCase(info.get("is_blank"))) {
                                        goMenu(info);
                                    }
                                }
                            });

                            // Margins are chosen by the neighbours in menuList, not in the
                            // rendered order. For example, with indices 5 lvl3, 6 lvl4, 7 lvl4 and
                            // 8 lvl3, row 6 gets the top margin and row 7 the bottom one, so
                            // level-4 siblings need to sit next to each other in the list.
                            final View view_margin_top = infoView.findViewById(R.id.view_margin_top);
                            final View view_margin_bottom = infoView.findViewById(R.id.view_margin_bottom);
                            view_margin_top.setVisibility(View.GONE);
                            view_margin_bottom.setVisibility(View.GONE);
                            //해당 항목이 4레벨 셋트의 첫번째일 때 윗쪽에 마진을 준다.
                            if(i > 1 && !"4".equalsIgnoreCase(menuList.get(i-1).get("lvl"))) {
                            	view_margin_top.setVisibility(View.VISIBLE);

                            }
                            //해당 항목이 4레벨 셋트의 마지막일 때 아랫쪽에 마진을 준다.
                            if(i == menuList.size()-1 || !"4".equalsIgnoreCase(menuList.get(i+1).get("lvl"))) {
                            	view_margin_bottom.setVisibility(View.VISIBLE);

                            }

                            //4레벨 메뉴는 열기 전까지 숨긴다.
                            infoView.setVisibility(View.GONE);

                            // Hidden level-4 rows are still added, so showLvl4 can find them later
                            // by scanning this container.
                            layout_menu_lvl234.addView(infoView);
                        } catch (Exception e) {
                            DeviceUtil.logError(TAG, "[Exception]", e);
                        }
                    }

                    String leaf = info.get("leaf");

                    // Only entries with leaf "0" have children to render. Anything else, including
                    // a missing leaf value, ends the branch here.
                    if (!"0".equalsIgnoreCase(leaf)) {
                        continue;
                    }
                    int level = 0;
                    try {
                        level = Integer.parseInt(info.get("lvl"));
                        // Recursion continues only for levels 1 to 4. A "lvl" that is not a number
                        // is logged, and that entry's children are skipped.
                        if (level < 5) {
                            showChildMenu(info);
                        }
                    } catch (Exception e) {
                        DeviceUtil.logError(TAG, "[Exception]", e);
                    }
                }
            }
        }
    }

    /**
     * Adds a developer level-1 radio and fills testMenuList with five level-2 entries. Both the
     * radio and the entries are flagged with is_test_menu, so onClick takes the test path for
     * them.
     */
    public void initTestMenuList() {
        View itemView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.layout_menu_item_lvl1, null);

        Map<String, String> check = new HashMap<>();
        check.put("lvl", "1");
        check.put("is_test_menu", "true");

        RadioButton text_menu_name = itemView.findViewById(R.id.radio_menu_name);
        text_menu_name.setText("[개발자]");
        text_menu_name.setContentDescription("[개발자]");
        text_menu_name.setTag(check);

        text_menu_name.setOnClickListener(this);
        radiogroup_menu_lvl1.addView(itemView);

        // The list is cleared first, so repeated calls do not duplicate the entries in it.
        testMenuList.clear();

        //개발자 페이지
        Map<String, String> info = new HashMap<>();
        info.put("lvl", "2");
        info.put("menu_name", getResources().getString(R.string.sliding_menu_dev_test_product));
        info.put("menu_id", "CSBCOM050011");
        info.put("is_test_menu", "true");

        testMenuList.add(info);

        //개발자 페이지
        info = new HashMap<>();
        info.put("lvl", "2");
        info.put("menu_name", getResources().getString(R.string.sliding_menu_dev_test_ocr_page));
        info.put("menu_id", "CSBCOM080800");
        info.put("is_test_menu", "true");

        testMenuList.add(info);
        //예시페이지
        info = new HashMap<>();
        info.put("lvl", "2");
        info.put("menu_name", getResources().getString(R.string.sliding_menu_dev_test_sample_page));
        info.put("menu_id", "CSBCOM990002");
        info.put("is_test_menu", "true");

        testMenuList.add(info);
        //원격제어
        info = new HashMap<>();
        // Action entries use their display string as menu_id too. showChildTestMenu recognises
        // them by comparing menu_name with the same resource string, not by id.
        info.put("lvl", "2");
        info.put("menu_name", getResources().getString(R.string.sliding_menu_dev_test_remote_call));
        info.put("menu_id", getResources().getString(R.string.sliding_menu_dev_test_remote_call));
        info.put("is_test_menu", "true");
        info.put("is_action", "true");

        testMenuList.add(info);

        //OCR
        info = new HashMap<>();
        info.put("lvl", "2");
        info.put("menu_name", getResources().getString(R.string.sliding_menu_dev_test_ocr));
        info.put("menu_id", getResources().getString(R.string.sliding_menu_dev_test_ocr));
        info.put("is_test_menu", "true");
        info.put("is_action", "true");

        testMenuList.add(info);
    }

    /**
     * Renders the test entries as level-2 rows. Rows marked is_action run a device feature, while
     * the rest navigate like normal menu rows. The drawer is closed after any tap.
     */
    private void showChildTestMenu() {
        for (int i = 0; i < testMenuList.size(); i++) {
            final Map<String, String> info = testMenuList.get(i);

            try {

                View itemView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.layout_menu_item_lvl2, null);
                TextView text_menu_name = itemView.findViewById(R.id.text_menu_name);
                text_menu_name.setTag(info);
                text_menu_name.setText(info.get("menu_name"));

                text_menu_name.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("true".equals(info.get("is_action"))) {
                            showSelectedMenu(layout_menu_lvl234, info);

                            // The remote-control entry launches its app directly. The OCR entry
                            // first asks for the phone, camera and storage permission set.
                            if (getResources().getString(R.string.sliding_menu_dev_test_remote_call).equalsIgnoreCase(info.get("menu_name"))) {
                                cbzActivity.runRcApp(true);
                            } else if (getResources().getString(R.string.sliding_menu_dev_test_ocr).equalsIgnoreCase(info.get("menu_name"))) {
                                cbzActivity.checkTedPermission(new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        cbzActivity.goOcr();
                                    }

                                    // Unless the activity reports the denial as already handled,
                                    // one toast names the first denied permission that is camera
                                    // or storage. Other denied permissions produce no message.
                                    @Override
                                    public void onPermissionDenied(List<String> deniedPermissions) {
                                        if(!cbzActivity.isCheckedNecessaryPermission(deniedPermissions)) {
                                            for(String permission:deniedPermissions) {
                                                if(Manifest.permission.CAMERA.equals(permission)) {
                                                    Toast.makeText(cbzActivity, R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                                    Toast.makeText(cbzActivity, R.string.storage_permission_not_granted, Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            }

                                        }
                                    }
                                }, AppConfig2.PERMISSIONS_PHONE_CAMERA_STORAGE);
                            }
                        } else {
                            goMenu(info);
                        }

                        // Runs after either branch. On the goMenu path the drawer may already be
                        // closed by then.
                        cbzActivity.closeSlidingMenu();
                    }
                });
                layout_menu_lvl234.addView(itemView);

            } catch (Exception e) {
                DeviceUtil.logError(TAG, "[Exception]", e);
            }
        }
    }

    /**
     * Walks the view tree recursively and restyles every TextView whose tag is a menu map. The row
     * with a matching menu_id gets the selected style for its level, and every other row gets the
     * default style.
     */
    private void showSelectedMenu(ViewGroup viewGroup, Map<String, String> info) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);

            if (view instanceof ViewGroup) {
                showSelectedMenu((ViewGroup) view, info);
            } else if (view instanceof TextView) {
                TextView textView = (TextView) view;
                try {
                    // Views without a map tag, or without a menu_id, throw here. The failure is
                    // logged for that view only, and the walk goes on with the next one.
                    Map<String, String> textInfo = (Map<String, String>) textView.getTag();

                    // Level-3 toggles carry their row's map, so they are matched and restyled
                    // along with that row.
                    boolean isSelected = textInfo.get("menu_id").equalsIgnoreCase(info.get("menu_id"));
                    if (isSelected) {
                        if ("2".equalsIgnoreCase(textInfo.get("lvl"))) {
                            textView.setTextAppearance(cbzActivity, R.style.CBZMenuLvl2SelectedStyle);
                        } else if ("3".equalsIgnoreCase(textInfo.get("lvl"))) {
                            textView.setTextAppearance(cbzActivity, R.style.CBZMenuLvl3SelectedStyle);
                        } else if ("4".equalsIgnoreCase(textInfo.get("lvl"))) {
                            textView.setTextAppearance(cbzActivity, R.style.CBZMenuLvl4SelectedStyle);
                        }
                    } else {
                        if ("2".equalsIgnoreCase(textInfo.get("lvl"))) {
                            textView.setTextAppearance(cbzActivity, R.style.CBZMenuLvl2DefaultStyle);
                        } else if ("3".equalsIgnoreCase(textInfo.get("lvl"))) {
                            textView.setTextAppearance(cbzActivity, R.style.CBZMenuLvl3DefaultStyle);
                        } else if ("4".equalsIgnoreCase(textInfo.get("lvl"))) {
                            textView.setTextAppearance(cbzActivity, R.style.CBZMenuLvl4DefaultStyle);
                        }
                    }
                } catch (Exception e) {
                    DeviceUtil.logError(TAG, "[Exception]", e);
                }
            }
        }
    }

    /**
     * All handling is wrapped so a failed click is logged rather than crashing the drawer.
     */
    @Override
    public void onClick(View v) {
        try {
            int viewId = v.getId();

            if (viewId == R.id.text_logout) {
                cbzActivity.closeSlidingMenu();
                actLogout();
            } else if (viewId == R.id.text_home) {
                cbzActivity.closeSlidingMenu();
                goMenu("CSBMAN010000", getResources().getString(R.string.sliding_menu_button_home));
            } else if (viewId == R.id.text_setting) {
                cbzActivity.closeSlidingMenu();
                goMenu("CSBCOM090003", getResources().getString(R.string.sliding_menu_button_setting));
            } else if (viewId == R.id.text_close) {
                cbzActivity.closeSlidingMenu();
            } else if (viewId == R.id.text_user_name_nologin) {
                cbzActivity.closeSlidingMenu();
                actLogout();

            } else if (viewId == R.id.radio_menu_name) {
                RadioButton clickedRadioButton = (RadioButton) v;
                // Each radio sits inside its own wrapper layout, not directly in the RadioGroup,
                // so the group cannot keep them exclusive. Every radio is unchecked by hand and
                // then the tapped one is checked.
                for (int i = 0; i < radiogroup_menu_lvl1.getChildCount(); i++) {
                    ViewGroup layout = (ViewGroup) radiogroup_menu_lvl1.getChildAt(i);
                    View childView = layout.getChildAt(0);
                    if (childView instanceof RadioButton) {
                        RadioButton radioButton = (RadioButton) childView;
                        radioButton.setChecked(false);
                    }
                }

                clickedRadioButton.setChecked(true);
                Map<String, String> info = (Map<String, String>) v.getTag();
                // Test radios rebuild the test rows and return, so the real-menu handling below
                // never sees them.
                if ("true".equals(info.get("is_test_menu"))) {
                    if ("1".equalsIgnoreCase((String) info.get("lvl"))) {
                        scroll_menu_lvl234.setScrollY(0);
                        layout_menu_lvl234.removeAllViews();
                        showChildTestMenu();
                    }
                    return;
                }

                String lvl = info.get("lvl");
                String leaf = info.get("leaf");
                String is_blank = info.get("is_blank");

                // A level-1 tap resets the scroll and clears the child container. A parent then
                // shows its children, while a non-blank leaf navigates directly.
                if ("1".equalsIgnoreCase(lvl)) {
                    scroll_menu_lvl234.setScrollY(0);
                    layout_menu_lvl234.removeAllViews();

                    if ("0".equalsIgnoreCase(leaf)) {
                        showChildMenu(info);
                        // The delay gives the new rows time to lay out before accessibility focus
                        // is sent to the first child's name, so a screen reader starts at the
                        // first submenu.
                        try {
                            // 첫 하위 메뉴로 접근성 포커스를 옮긴다.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View itemView = layout_menu_lvl234.getChildAt(0);
                                    int viewId = R.id.text_menu_name;
                                    TextView textView = itemView.findViewById(viewId);

                                    textView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                                }
                            }, 200);
                        } catch (Exception e) {
                            DeviceUtil.logError(TAG, "[Exception]", e);
                        }
                    } else if (!"Y".equalsIgnoreCase(is_blank)) {
                        goMenu(info);
                    }
                }
            } else if (viewId == R.id.text_lvl4_open) {
                TextView view = (TextView) v;
                Map<String, String> info = (Map<String, String>) view.getTag();

                // CLOSE means the rows are shown, so the tap hides them and switches the icon to
                // open. Any other state shows them. Trace: starting from OPEN, the first tap shows
                // the rows and stores CLOSE, and the second tap hides them and stores OPEN again.
                if (LVL4_OPEN_CONDITION_CLOSE.equalsIgnoreCase(info.get("LVL4_OPEN_CONDITION"))) {
                    view.setBackground(getResources().getDrawable(R.drawable.cbz_ico_menu_open));
                    view.setContentDescription(getResources().getString(R.string.sliding_menu_ico_menu_open_desc));

                    info.put("LVL4_OPEN_CONDITION", LVL4_OPEN_CONDITION_OPEN);
                    showLvl4(info, false);

                } else {
                    view.setBackground(getResources().getDrawable(R.drawable.cbz_ico_menu_close));
                    view.setContentDescription(getResources().getString(R.string.sliding_menu_ico_menu_close_desc));
                    info.put("LVL4_OPEN_CONDITION", LVL4_OPEN_CONDITION_CLOSE);
                    showLvl4(info, true);
                }
            } else {
                // Ids not handled here go to the hosting activity's own click handler.
                cbzActivity.onClick(v);
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * Shows or hides every row in the child container whose parent is the given level-3 entry.
     * Only rows that name this menu_id as their parent change.
     */
    private void showLvl4(Map<String, String> menuListInfo, boolean isVisible) {
        try {
            for (int i = 0; i < layout_menu_lvl234.getChildCount(); i++) {
                View childView = layout_menu_lvl234.getChildAt(i);


                TextView text_menu_name = childView.findViewById(R.id.text_menu_name);
                Map<String, String> info = (Map<String, String>) text_menu_name.getTag();


                if (menuListInfo.get("menu_id").equalsIgnoreCase(info.get("attached_menu_id"))) {
                    if (isVisible) {
                        childView.setVisibility(View.VISIBLE);
                    } else {
                        childView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public void setSlideMenu(String menu_id) {
        if (TextUtils.isEmpty(menu_id)) {
            return;
        }

        if (menuList == null || menuList.size() == 0) {
            return;
        }
        try {
            Map<String, String> menuListInfo = null;

            for (Map<String, String> info : menuList) {

                String menu_id2 = info.get("menu_id");
                if (menu_id.equalsIgnoreCase(menu_id2)) {
                    menuListInfo = info;
                    break;
                }
            }

            if (menuListInfo != null) {

                if ("Y".equalsIgnoreCase((String) menuListInfo.get("is_blank"))) {
                    return;
                }
            }


        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * Asks the user to confirm logout. On confirm, it shows a progress indicator and posts the
     * logout form to the server.
     */
    private void showLogoutDialog() {
        CommonDialog.showDoubleLoginDialog(getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((CBZActivity) getContext()).showCommonProgress();
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                bodyBuilder.add("mediaType", "MA");
                bodyBuilder.add("lgoutDsCd", "1");

                bodyBuilder.add("actionCallYn", "Y");
                ApiClient.getInstance((CBZActivity) getContext())
                        .postForm(new StringBuilder().append(AppConfig2.sbizBaseUrl).append(AppConfig2.actionPathCsbcom0203000000A).toString()
                        , bodyBuilder, new ResultCallback() {
                            @Override
                            public void onResult(Call call, ResponseResult netResult) {

                            }

                            // Success and failure both end in processLogout, so the local logout
                            // happens even when the server call fails.
                            @Override
                            public void onFailure(Call call, Exception e) {
                                processLogout(null);
                            }

                            @Override
                            public void onSuccess(Call call, final String result) {
                                processLogout(result);
                            }
                        });

            }
        });
    }

    /**
     * Hides the progress indicator from showLogoutDialog and hands over to the activity's native
     * logout. It is also called directly when no confirmation is needed.
     */
    private void processLogout(String result) {
        ((CBZActivity) getContext()).dismissCommonProgress();

        cbzActivity.callNativeLogout();
    }

    /**
     * Re-reads the login info on every visibility change, for example when the drawer opens, so
     * the header matches the current session.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        showUserInfo();
    }

    /**
     * Fills the header from the secure "KEY_LOGIN_INFO" JSON string. A non-empty string counts as
     * signed in, and an empty or missing one produces the signed-out layout. Any exception is
     * logged, and the header stays as it was.
     */
    private void showUserInfo() {
        try {
            String login_info = SecurePreferences.getSecureString(cbzActivity, "KEY_LOGIN_INFO", null);

            TextView text_user_grade = findViewById(R.id.text_user_grade);

            TextView text_user_name_nologin = findViewById(R.id.text_user_name_nologin);

            TextView text_user_name_01 = findViewById(R.id.text_user_name_01);
            TextView text_user_name_02_sub_after = findViewById(R.id.text_user_name_02_sub_after);
            TextView text_user_name_02_sub_front = findViewById(R.id.text_user_name_02_sub_front);
            TextView text_user_name_02 = findViewById(R.id.text_user_name_02);
            TextView text_user_name_03 = findViewById(R.id.text_user_name_03);
            ViewGroup layout_user_name = findViewById(R.id.layout_user_name);

            TextView button_login_time_title = findViewById(R.id.button_login_time_title);
            TextView text_login_time = findViewById(R.id.text_login_time);
            if (!TextUtils.isEmpty(login_info)) {

                findViewById(R.id.text_home).setVisibility(View.VISIBLE);
                findViewById(R.id.text_setting).setVisibility(View.VISIBLE);
                findViewById(R.id.text_logout).setVisibility(View.VISIBLE);
                findViewById(R.id.text_close).setVisibility(View.VISIBLE);


                String userId = JsonUtil.getString(login_info, "userid");
                String custRprsnDsCd = JsonUtil.getString(login_info, "custRprsnDsCd");
                String receiverName = JsonUtil.getString(login_info, "custNm");
                JsonUtil.getString(login_info, "corpnNm");
                String delegaterName = JsonUtil.getString(login_info, "custRprsnFunm");
                String lastLogin = JsonUtil.getString(login_info, "lastlointmstmp");


                // Grade "1" and "3" each get an underlined label, with the master and default
                // colours. Any other code keeps a generic label but hides it.
                int visibilityTextUserGrade = View.VISIBLE;
                if ("1".equalsIgnoreCase(custRprsnDsCd)) {
                    SpannableString content = new SpannableString(getResources().getString(R.string.sliding_menu_name_user_grade_1));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0); // 밑줄

                    text_user_grade.setText(content);
                    text_user_grade.setContentDescription(getResources().getString(R.string.sliding_menu_name_user_grade_1));
                    text_user_grade.setTextColor(getResources().getColor(R.color.cbz_user_grade_master));
                } else if ("3".equalsIgnoreCase(custRprsnDsCd)) {
                    SpannableString content = new SpannableString(getResources().getString(R.string.sliding_menu_name_user_grade_3));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0); // 밑줄

                    text_user_grade.setText(content);
                    text_user_grade.setContentDescription(getResources().getString(R.string.sliding_menu_name_user_grade_3));
                    text_user_grade.setTextColor(getResources().getColor(R.color.cbz_user_grade_default));
                } else {
                    SpannableString content = new SpannableString(getResources().getString(R.string.sliding_menu_name_user_grade));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0); // 밑줄

                    text_user_grade.setText(content);
                    text_user_grade.setContentDescription(getResources().getString(R.string.sliding_menu_name_user_grade));
                    text_user_grade.setTextColor(getResources().getColor(R.color.cbz_user_grade_master));
                    visibilityTextUserGrade = View.GONE;
                }
                text_user_grade.setVisibility(visibilityTextUserGrade);
                // For grade "1", custNm decides between the placeholder and the name block. The
                // user id and its surrounding texts are shown only when userid is present.
                if ("1".equalsIgnoreCase(custRprsnDsCd)) {
                    if (TextUtils.isEmpty(receiverName)) {
                        text_user_name_nologin.setVisibility(View.VISIBLE);
                        layout_user_name.setVisibility(View.GONE);
                        text_user_name_01.setText(getResources().getString(R.string.sliding_menu_name_user_name_01));
                        text_user_name_01.setContentDescription(getResources().getString(R.string.sliding_menu_name_user_name_01));
                    } else {
                        if (!TextUtils.isEmpty(userId)) {
                            text_user_name_nologin.setVisibility(View.GONE);
                            layout_user_name.setVisibility(View.VISIBLE);
                            text_user_name_01.setText(receiverName);
                            text_user_name_01.setContentDescription(receiverName + userId + getResources().getString(R.string.sliding_menu_name_user_name_01_desc));
                            text_user_name_02.setText(userId);
                            text_user_name_02.setContentDescription(userId);
                            text_user_name_01.setVisibility(View.VISIBLE);
                            text_user_name_02_sub_front.setVisibility(View.VISIBLE);
                            text_user_name_02.setVisibility(View.VISIBLE);
                            text_user_name_02_sub_after.setVisibility(View.VISIBLE);
                        } else {
                            text_user_name_nologin.setVisibility(View.GONE);
                            layout_user_name.setVisibility(View.VISIBLE);
                            text_user_name_01.setText(receiverName);
                            text_user_name_01.setContentDescription(receiverName + getResources().getString(R.string.sliding_menu_name_user_name_01_desc));

                            text_user_name_01.setVisibility(View.VISIBLE);
                            text_user_name_02_sub_front.setVisibility(View.GONE);
                            text_user_name_02.setVisibility(View.GONE);
                            text_user_name_02_sub_after.setVisibility(View.GONE);

                        }
                        text_user_name_03.setVisibility(View.VISIBLE);
                    }

                } else {
                    // For other grades, custRprsnFunm decides whether the name block appears. With
                    // no user id the block shows custNm alone; with one it shows custRprsnFunm
                    // followed by the id.
                    if (TextUtils.isEmpty(delegaterName)) {
                        text_user_name_nologin.setVisibility(View.VISIBLE);
                        layout_user_name.setVisibility(View.GONE);
                        text_user_name_01.setText("");
                        text_user_name_01.setContentDescription("");
                    } else if (TextUtils.isEmpty(userId)) {
                        // Here text_user_name_02 keeps whatever text it had, because only its
                        // visibility changes.
                        text_user_name_nologin.setVisibility(View.GONE);
                        layout_user_name.setVisibility(View.VISIBLE);
                        text_user_name_01.setText(receiverName);
                        text_user_name_01.setContentDescription(receiverName);
                        text_user_name_01.setVisibility(View.VISIBLE);
                        text_user_name_02_sub_front.setVisibility(View.GONE);
                        text_user_name_02.setVisibility(View.GONE);
                        text_user_name_02_sub_after.setVisibility(View.GONE);
                        text_user_name_03.setVisibility(View.VISIBLE);
                    } else {
                        text_user_name_nologin.setVisibility(View.GONE);
                        layout_user_name.setVisibility(View.VISIBLE);
                        text_user_name_01.setText(delegaterName);
                        text_user_name_01.setContentDescription(delegaterName);
                        text_user_name_02.setText(userId);
                        text_user_name_02.setContentDescription(userId);
                        text_user_name_01.setVisibility(View.VISIBLE);
                        text_user_name_02_sub_front.setVisibility(View.VISIBLE);
                        text_user_name_02.setVisibility(View.VISIBLE);
                        text_user_name_02_sub_after.setVisibility(View.VISIBLE);
                        text_user_name_03.setVisibility(View.VISIBLE);
                    }
                }
                /**
                 * 최종로그인 정보 표시/미표시
                 */
				if(TextUtils.isEmpty(lastLogin)) {
					// Without a last-login time, both the time and its title are hidden; the
					// default text is only a placeholder.
					text_login_time.setText(getResources().getString(R.string.sliding_menu_name_login_time));
					text_login_time.setContentDescription(getResources().getString(R.string.sliding_menu_name_login_time));
					button_login_time_title.setVisibility(View.GONE);
					text_login_time.setVisibility(View.GONE);

				}else {
					text_login_time.setText(lastLogin);
					text_login_time.setContentDescription(lastLogin);
					button_login_time_title.setVisibility(View.VISIBLE);
					text_login_time.setVisibility(View.VISIBLE);
				}

            } else {
                // Signed-out layout: logout is hidden while home, settings and close remain
                // visible. The grade label and login time are reset and hidden, and the
                // placeholder name is shown.
                findViewById(R.id.text_home).setVisibility(View.VISIBLE);
                findViewById(R.id.text_setting).setVisibility(View.VISIBLE);
                findViewById(R.id.text_logout).setVisibility(View.GONE);
                findViewById(R.id.text_close).setVisibility(View.VISIBLE);

                SpannableString content = new SpannableString(getResources().getString(R.string.sliding_menu_name_user_grade));
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0); // 밑줄

                text_user_grade.setText(content);
                text_user_grade.setContentDescription(getResources().getString(R.string.sliding_menu_name_user_grade));
                text_user_grade.setTextColor(getResources().getColor(R.color.cbz_user_grade_master));
                text_user_grade.setVisibility(View.GONE);

                text_user_name_nologin.setVisibility(View.VISIBLE);
                layout_user_name.setVisibility(View.GONE);
                text_user_name_01.setText(getResources().getString(R.string.sliding_menu_name_user_name_01));
                text_user_name_01.setContentDescription(getResources().getString(R.string.sliding_menu_name_user_name_01));
                text_login_time.setText(getResources().getString(R.string.sliding_menu_name_login_time));
                text_login_time.setContentDescription(getResources().getString(R.string.sliding_menu_name_login_time));

                button_login_time_title.setVisibility(View.GONE);
                text_login_time.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

    }
}
