/*
 * Supplies the resources that VEMainActivity asks for on the preview screen: layout and main view
 * IDs, the low-battery message and the dialog builder. It also gives a title, message and two
 * button labels for each agreement or confirmation dialog: capture, record, GPS, system GPS,
 * camera switch and finish. Each getter builds a fresh DialogResInfo from string resources, so
 * changing a dialog's text only means changing its entry here or in the resources. Toasts are
 * routed to the UI thread.
 */
package com.raltetix.rs.activity;

import com.raltetix.rc.rcve.core.ui.activity.VEMainActivity;
import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;
import com.raltetix.rs.s.AlertDialogBuilder;
import com.raltetix.rtc.R;

public abstract class AbstractPreviewActivity extends VEMainActivity {

  /**
   * Returning true turns on the agreement dialog shown before switching to the front camera.
   */
  @Override
  protected boolean enableShowChangeToFrontCamAgreeDialog() {
    return true;
  }

  @Override
  protected DialogResInfo getCaptureAgreeDialogResInfo() {
    return new DialogResInfo(
        R.string.rsup_cam_capture_title,
        R.string.rsup_cam_captureagree_desc,
        R.string.rsup_user_accept,
        R.string.rsup_user_reject);
  }

  @Override
  protected DialogResInfo getChangeToFrontCamAgreeDialogResInfo() {
    return new DialogResInfo(
        R.string.rsup_cam_front_cam_agree_title,
        R.string.rsup_cam_front_cam_agree_message,
        R.string.rsup_user_accept,
        R.string.rsup_user_reject);
  }

  @Override
  protected DialogResInfo getChangeToRearCamAgreeDialogResInfo() {
    return new DialogResInfo(
        R.string.rsup_cam_rear_cam_agree_title,
        R.string.rsup_cam_rear_cam_agree_message,
        R.string.rsup_user_accept,
        R.string.rsup_user_reject);
  }

  @Override
  protected RcAbstractDialog.Builder getDialogBuilder() {
    return new AlertDialogBuilder();
  }

  /**
   * Unlike the agreement dialogs, this one uses end and cancel labels rather than accept and
   * reject.
   */
  @Override
  protected DialogResInfo getFinishConfirmDialogResInfo() {
    return new DialogResInfo(
        R.string.rsup_popup_closetitle,
        R.string.rsup_popup_closeconfirm,
        R.string.rsup_popup_end,
        R.string.rsup_popup_cancel);
  }

  @Override
  protected DialogResInfo getGpsAgreeDialogResInfo() {
    return new DialogResInfo(
        R.string.rsup_cam_gps_title,
        R.string.rsup_cam_gpsagree_desc,
        R.string.rsup_user_accept,
        R.string.rsup_user_reject);
  }

  @Override
  protected int getLayoutResID() {
    return R.layout.rsup_activity_preview;
  }

  @Override
  protected int getLowBatteryWarningMessage() {
    return R.string.rsup_cam_battery_warning;
  }

  @Override
  protected int getMainLayoutViewId() {
    return R.id.view_ve_main;
  }

  @Override
  protected DialogResInfo getRecordAgreeDialogResInfo() {
    return new DialogResInfo(
        R.string.rsup_cam_record_title,
        R.string.rsup_cam_recordagree_desc,
        R.string.rsup_user_accept,
        R.string.rsup_user_reject);
  }

  @Override
  protected DialogResInfo getSystemGpsAgreeDialogResInfo() {
    return new DialogResInfo(
        R.string.rsup_cam_gpssys_title,
        R.string.rsup_cam_gpssysagree_desc,
        R.string.rsup_user_accept,
        R.string.rsup_user_reject);
  }

  /**
   * Shares its title with the system GPS dialog and differs only in the description string.
   */
  @Override
  protected DialogResInfo getSystemGpsNetworkAgreeDialogResInfo() {
    return new DialogResInfo(
        R.string.rsup_cam_gpssys_title,
        R.string.rsup_cam_gpssysnetagree_desc,
        R.string.rsup_user_accept,
        R.string.rsup_user_reject);
  }

  /**
   * Posts to the UI thread so that callers on other threads can show the toast.
   */
  @Override
  public void showVPMessageToast(CharSequence message) {
    runOnUiThread(new ToastRunnable(this, message));
  }
}
