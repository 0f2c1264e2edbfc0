/*
 * Public camera type; all behavior comes from RCameraController unchanged.
 */
package com.raltetix.rc.hardware.rcamera;

import com.raltetix.rc.hardware.rcamera.control.RCameraController;

public class RCamera extends RCameraController { }
