/*
 * Shows the device's stored certificates and hands the chosen one back to the caller or passes it
 * on to a sign or export screen. The integer extra "purpose_of_intent" is read before the storage
 * permission check, and it decides both which list is loaded and what a tap does. Once permission
 * is granted, initCertificateList fills the list, and a tap runs onClickChoiceActivity, which may
 * start a child screen. onActivityResult forwards that child's result and closes this screen,
 * unless the child reports that it was backed out of. onBackPressed always returns RESULT_CANCELED
 * with a "code" extra.
 */
package com.quavonex.cbzbank.natvicecrtificate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.gun0912.tedpermission.PermissionListener;
import com.lordara.xsafe.cert.CertInfo;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CertListAdapter;
import unnamed.CertificateInfo;
import unnamed.CertificateWrapper;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;
import unnamed.AppConfig2;
import unnamed.AppToast;
import unnamed.ItemWrapper;

/**
 * 인증서 리스트 보여주는 Activity
 */
public class CertListActivity extends CBZActivity {

	public static final String TAG = "CertListActivity";
	/**
	 * Backing list of the adapter, rebuilt from scratch each time the certificate list is loaded,
	 * in the same order as certManager.getCertList2().
	 */
	public ArrayList<ItemWrapper> certList = new ArrayList<ItemWrapper>();
	public ListView certListView;
	public CertListAdapter certAdapter;
	/**
	 * Recreated on every list load and read again on every tap, so taps must come after a
	 * successful load.
	 */
	public CertificateWrapper certManager;

	public TextView titleView;
	public ViewGroup certListLayout;
	public ViewGroup emptyLayout;

	public String pendingValue = null;

	public String callbackId = "";
	/**
	 * Filled from the "colname" extra and compared with a string resource only when the purpose is
	 * 3.
	 */
	public String columnName = "";

	/**
	 * Defaults to -1 when the extra is missing, which loads no list and makes taps do nothing.
	 */
	public int purpose;

	/**
	 * 권한체크
	 */
	public PermissionListener permissionListener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Loading the list waits for the permission grant, so the screen shows no
					// certificates until then.
					initCertificateList();
				}
			});
		}

		@Override
		public void onPermissionDenied(List<String> deniedPermissions) {
			// The toast is shown only when isCheckedNecessaryPermission rejects the denied list,
			// but the screen is cancelled and closed on any denial.
			if (!isCheckedNecessaryPermission(deniedPermissions)) {
				Toast.makeText(getActivity(),
						R.string.storage_permission_not_granted_certificate,
						Toast.LENGTH_SHORT).show();
			}

			getActivity().setResult(RESULT_CANCELED);
			getActivity().finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 화면 캡쳐 방지
		setContentView(R.layout.activity_cert_list);
		DeviceUtil.log(TAG, "캡쳐방지기능 동작");
		// FLAG_SECURE makes the window content secure, so screenshots and screen recording of the
		// certificate list are blocked.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		initUI();
	}

	/**
	 * initUi 화면 초기화 진행 ( 레이아웃 구성)
	 */
	private void initUI() {

		final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		if(drawerLayout != null) {
			// Locked closed stops the user opening the drawer by swiping, while the menu button
			// below can still open it in code.
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		navHeaderLayout = findViewById(R.id.layout_nav_header);
		navHeaderLayout.setHeaderType(0);
		navHeaderLayout.setTextTitle(getString(R.string.cert_list_title));
		navHeaderLayout.getButtonBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		navHeaderLayout.getButtonMenu().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceUtil.hideKeyboard(getActivity(), v);
				if (drawerLayout != null) {
					if (!drawerLayout.isDrawerOpen(Gravity.END)) {
						drawerLayout.openDrawer(Gravity.END);
					}
				}
			}
		});

		certListLayout = (ViewGroup) findViewById(R.id.layout_cert_list);
		certListView = (ListView) findViewById(R.id.list_cert);
		emptyLayout = (ViewGroup) findViewById(R.id.layout_empty);
		emptyLayout.setVisibility(View.GONE);

		// initData must run before the permission check, because the grant callback reads purpose
		// and relies on the click listener being in place.
		initData();

		checkTedPermission(permissionListener, AppConfig2.PERMISSIONS_PHONE_STORAGE);
	}

	/**
	 * 인증서 리스트 선택 시 들어오는 값에 따라 이동할 화면을 구분하는 함수
	 *
	 * @param idx 선택한 인증서 위치
	 */
	private void onClickChoiceActivity(int idx) {
		DeviceUtil.log(TAG, "onClickChoiceActivity idx = " + idx + ", mPurpose = "
				+ purpose);
		CertInfo tempCert;
		// The tap position is used directly as an index into a fresh getCertList2() result; this
		// holds only while that call returns the same order as the list shown.
		ArrayList<CertInfo> temp = certManager.getCertList2();
		tempCert = temp.get(idx);
		try {
			DeviceUtil.log(TAG, "index : " + tempCert.index);
			DeviceUtil.log(TAG, "user : " + tempCert.user);
			DeviceUtil.log(TAG, "issuer : " + tempCert.issuer);
			DeviceUtil.log(TAG, "type : " + tempCert.type);
			DeviceUtil.log(TAG, "beforeDate : " + tempCert.beforeDate);
			DeviceUtil.log(TAG, "expireDate : " + tempCert.expireDate);
			DeviceUtil.log(TAG, "serialnumber : " + tempCert.serialNumber);
		} catch (Exception e) {
			DeviceUtil.logError(TAG,"Exception",e);
		}

		String expireStatus = "";
		// Purpose 6 only reports certificate details, so it skips the expiry check; every other
		// purpose checks it before acting.
		if (purpose != 6) {
			if (certManager != null) {
				expireStatus = DeviceUtil.getExpireStatus(tempCert.expireDate);
				DeviceUtil.log(TAG, "CertUpdate :" + expireStatus);
				try {
					// Status "-1" shows a dialog and ends the tap with no result, "0" shows a
					// toast and goes on, and "1" goes on silently.
					if ("-1".equals(expireStatus)) {
						CommonDialog.showMessage(getActivity(), getResources().getString(R.string.alert_cert_update_type_01));
						return;
					} else if ("0".equals(expireStatus)) {
						AppToast.makeText(getActivity(), getResources().getString(R.string.alert_cert_update_type_02), Toast.LENGTH_SHORT).show();
					} else if ("1".equals(expireStatus)) {
					}
				} catch (Exception e) {
					DeviceUtil.logError(TAG,"[Exception]",e);
				}
			}
		}

		switch (purpose) {
		// The login caller gets only the tapped position as "cert_index", and the break leads to
		// finish() at the end.
		case 1:
			// 로그인
			DeviceUtil.log(TAG, "PURPOSE_OF_INTENT_CERT_LOGIN");
			DeviceUtil.log(TAG, "idx = " + idx);
			Intent backIntent = new Intent();
			backIntent.putExtra("cert_index", idx);
			setResult(RESULT_OK, backIntent);
			break;
		case 3:
			// When the caller's "colname" equals the update text, only status "0" goes on. For
			// example, status "1" shows alert_out_expire here and no sign screen opens.
			if ((getString(R.string.msg_cert_update_text)).equals(columnName) && !"0".equals(expireStatus)) {
				CommonDialog.showMessage(getActivity(), getResources().getString(R.string.alert_out_expire));
				return;
			}
			DeviceUtil.log(TAG, "PURPOSE_OF_INTENT_CERT_LIST_WITH_SIGN");
			DeviceUtil.log(TAG, "idx = " + idx);

			Intent singleCertSignIntent = new Intent(getActivity(), CertSignActivity.class);
			// All of the caller's extras are passed through so the sign screen sees the same
			// request, with "cert_index" added after them.
			singleCertSignIntent.putExtras(getIntent());
			singleCertSignIntent.putExtra("cert_index", idx);
			startActivityForResult(singleCertSignIntent,
					106);
			// 애니메이션 제거
			overridePendingTransition(0, 0);
			// The screen stays open here; it closes only when onActivityResult gets request 106
			// back.
			return;
		case 8:
			DeviceUtil.log(TAG, "PURPOSE_OF_INTENT_FIND_ID_SEARCH_CERT");
			DeviceUtil.log(TAG, "idx = " + idx);

			Intent certSignIntent = new Intent(getActivity(),
					CertSignActivity.class);
			certSignIntent.putExtras(getIntent());
			certSignIntent.putExtra("cert_index", idx);
			startActivityForResult(certSignIntent,
					109);
			// 애니메이션 제거
			overridePendingTransition(0, 0);
			return;
		case 6:
			DeviceUtil.log(TAG, "PURPOSE_OF_INTENT_CERT_LIST_WITH_INFO");
			DeviceUtil.log(TAG, "idx = " + idx);

			// A second getCertList2() call fetches the same entry as tempCert, at the same
			// position.
			CertInfo certInfo = certManager.getCertList2().get(idx);
			CertificateInfo certificateInfo = new CertificateInfo(certInfo);

			String resultObject = null;
			String resultData = null;
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("index", certificateInfo.getIndex());
				jsonObject.put("user", certificateInfo.getUser());
				jsonObject.put("issuer", certificateInfo.getIssuer());
				jsonObject.put("type", certificateInfo.getType());
				jsonObject.put("beforedate",
						certificateInfo.getBeforeDate());
				jsonObject.put("expire", certificateInfo.getExpireDate());
				// The serial number is stored as a string, so the receiver reads it with the same
				// type whatever it is in CertificateInfo.
				jsonObject.put("serialnumber",
						String.valueOf(certificateInfo.getSerialNumber()));

			} catch (JSONException e) {
				DeviceUtil.logError(TAG,"[Exception]",e);
			}
			resultObject = jsonObject.toString();

			// Code "-1" marks an empty JSON string and "1" any other string; the JSON itself goes
			// in "ResultData".
			if(TextUtils.isEmpty(resultObject)) {
				resultData = "-1";
			}else {
				resultData = "1";
			}

			Intent returnIntent = new Intent();
			returnIntent.putExtras(getIntent());
			returnIntent.putExtra("code", resultData);
			returnIntent.putExtra("ResultData", resultObject);
			returnIntent.putExtra("msg", "");
			setResult(RESULT_OK, returnIntent);
			break;
		case 5:
			DeviceUtil.log(TAG, "PURPOSE_OF_INTENT_CERT_EXPORT");
			DeviceUtil.log(TAG, "idx = " + idx);
			Intent intent = new Intent(getActivity(), CertExportActivity.class);
			intent.putExtras(getIntent());
			intent.putExtra("cert_index", idx);
			// Request code 140 lets onActivityResult tell the export screen's result apart from
			// the sign screens' results.
			startActivityForResult(intent,
					140);
			overridePendingTransition(0, 0);
			return;
		// Purposes with no case here, 7 included, ignore taps and leave the screen open.
		default:
			return;
		}
		finish();
	}

	/**
	 * initData 들어오는 intent값으로 data처리.
	 */
	private void initData() {
		Intent current = getIntent();
		callbackId = current.getStringExtra("callbackid");
		columnName = current.getStringExtra("colname");
		DeviceUtil.log(TAG, "cert 1T");
		Intent intent = getIntent();
		// The same launching intent is read again here, so the purpose comes from the extras that
		// callbackid and colname came from.
		purpose = intent.getIntExtra("purpose_of_intent", -1);
		DeviceUtil.log(TAG, "cert mPurpose = " + purpose);

		certListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onClickChoiceActivity(position);

			}
		});
		// The login purpose shows a close button, and it cancels the same way as the back button.
		if (purpose == 1) {
			navHeaderLayout.setHeaderType(1);
			navHeaderLayout.getButtonClose().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	@Override
	public void onResume() {
		DeviceUtil.log(TAG, "@@@@  onResume ~~");
		super.onResume();
	}

	/**
	 * initCertificateList 이전에 저장된 인증서(들)을 호출하여 list화 하는 과정
	 */
	private void initCertificateList() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				ArrayList<CertInfo> sCertList = null;
				// Clearing first stops a repeated load from adding the certificates twice to the
				// adapter's list.
				certList.clear();
				certManager = new CertificateWrapper(getActivity());
				DeviceUtil.log(TAG, "cert 3T mPurpose = " + purpose);
				switch (purpose) {
				case 6:
				case 5:
					sCertList = certManager.getCertList2();
					break;
				// Only the second call's result is shown.
				case 3:
					certManager.getCertList2();
					sCertList = certManager.getCertList2();
					break;
				// Purpose 7 closes through onBackPressed when no match was found.
				// A certificate matching "mfilter" starts the sign screen with request 108 instead.
				case 7:
					sCertList = certManager.getCertList2();
					// mfilter 로 지정된 인증서가 있으면 바로 서명 화면 실행
					if (getIntent() != null) {
						String targetCertDn = getIntent().getStringExtra("mfilter");
						// A null intent or an empty "mfilter" also falls through to onBackPressed,
						// the same as a filter that matches nothing.
						if (!TextUtils.isEmpty(targetCertDn)) {
							int foundCertIndex = DeviceUtil.findCertPosition(sCertList, targetCertDn);
							if (foundCertIndex > -1) {
								Intent certSignIntent = new Intent(getActivity(), CertSignActivity.class);
								certSignIntent.putExtras(getIntent());
								certSignIntent.putExtra("cert_index", foundCertIndex);
								startActivityForResult(certSignIntent, 108);
								// 애니메이션 제거
								overridePendingTransition(0, 0);
								// This break leaves the whole switch, so the list is still filled
								// behind the sign screen.
								break;
							}
						}
					}
					// After this the list below is still filled even though the screen is
					// finishing.
					onBackPressed();
					break;
				case 8:
					sCertList = certManager.getCertList2();
					break;
				case 1:
					sCertList = certManager.getCertList2();
					break;
				// Unknown purposes leave sCertList null, which shows the empty layout.
				default:
					break;
				}

				// A null list and an empty list both show the empty layout and create no adapter.
				if (sCertList == null) {
					DeviceUtil.log(TAG, "cert 4T sCertList = null");
					certListLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				} else if (sCertList.size() == 0) {
					DeviceUtil.log(TAG, "cert 4T sCertList = null");
					certListLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					certListLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					// Each certificate is wrapped in the same order, which keeps a list position
					// equal to its index in getCertList2().
					for (int i = 0; i < sCertList.size(); i++) {
						certList.add(new ItemWrapper(new CertificateInfo(sCertList.get(i))));
					}
					DeviceUtil.log(TAG, "this.arryCertList =" + certList.size());

					// A new adapter is set on every load rather than reusing the old one.
					certAdapter = new CertListAdapter(getActivity(), R.layout.layout_certificate_item, certList);
					certListView.setAdapter(certAdapter);

					certAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// The mfilter sign screen's result is passed straight to the caller, with no check for a
		// back press.
		if (requestCode == 108) {

			setResult(resultCode, data);
			finish();
		} else if (requestCode == 106) {
			// The sign, export and find-ID screens mark a back press with "onBackPressed" true;
			// this screen then stays open so the user can pick another certificate.
			boolean backPressFlag = false;
			if (data != null) {
				backPressFlag = data.getBooleanExtra("onBackPressed", false);
			}
			if (backPressFlag) {
				return;
			}
			setResult(resultCode, data);
			finish();
		} else if (requestCode == 140) {
			boolean backPressFlag = false;
			if (data != null) {
				backPressFlag = data.getBooleanExtra("onBackPressed", false);
			}
			if (backPressFlag) {
				return;
			}
			setResult(resultCode, data);
			finish();
		} else if (requestCode == 109) {
			boolean backPressFlag = false;
			if (data != null) {
				backPressFlag = data.getBooleanExtra("onBackPressed", false);
			}
			if (backPressFlag) {
				return;
			}
			setResult(resultCode, data);
			finish();
		} else if (requestCode == 702) {
			// Request 702 is forwarded like 108, with no back-press check.
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// 호출 목적에 따라 취소 결과를 설정하고 종료
		if (purpose == 3) {
			// The flag lets a parent list screen tell a back press from a real failure, the same
			// way this screen checks its own child screens.
			Intent resultIntent = new Intent();
			resultIntent.putExtra("onBackPressed", true);
			// The caller's extras are copied first, so the "code", "ResultData" and "msg" put next
			// replace any caller extras of the same name.
			resultIntent.putExtras(getIntent());
			resultIntent.putExtra("code", "F");
			resultIntent.putExtra("ResultData", "");
			resultIntent.putExtra("msg", "");
			setResult(RESULT_CANCELED, resultIntent);
		} else if (purpose == 6) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("onBackPressed", true);
			resultIntent.putExtras(getIntent());
			resultIntent.putExtra("code", "F");
			resultIntent.putExtra("ResultData", "");
			resultIntent.putExtra("msg", "");
			setResult(RESULT_CANCELED, resultIntent);
		}  else if (purpose == 5) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("onBackPressed", true);
			resultIntent.putExtras(getIntent());
			resultIntent.putExtra("code", "F");
			resultIntent.putExtra("ResultData", "");
			resultIntent.putExtra("msg", "");
			setResult(RESULT_CANCELED, resultIntent);
		} else {
			// Any purpose other than 3, 6 or 5, the missing-purpose value -1 included, gets code
			// "-1" instead of "F".
			Intent resultIntent = new Intent();
			resultIntent.putExtra("onBackPressed", true);
			resultIntent.putExtras(getIntent());
			resultIntent.putExtra("code", "-1");
			resultIntent.putExtra("ResultData", "");
			resultIntent.putExtra("msg", "");
			setResult(RESULT_CANCELED, resultIntent);
		}
		// finish() already ends the screen, and super.onBackPressed() then runs the platform's own
		// back handling on top of it.
		finish();
		super.onBackPressed();
	}

}
