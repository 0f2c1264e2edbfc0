/*
 * Defines the numeric vocabulary of a remote-control message protocol as compile-time constants.
 * It covers top-level command codes, the message ids scoped under each command, bit masks for
 * advertised functions and session options, fixed sizes, and nested holder classes for
 * quick-setting menus, camera, platform and similar enumerations. Most top-level commands sit at
 * or above 200, many written as PROTOCOL_COMMAND_START plus an offset, while message ids restart
 * near zero inside each group, so the same small number means different things in different
 * groups. The rcpFunc and rcpOpt groups are single-bit long masks, combined with OR and tested
 * with AND. The class holds no state and no methods.
 */
package com.raltetix.rc.rcve.core.net.rc45.protocol;

/**
 * Every field is a static final primitive initialised by a constant expression, so javac copies
 * the value into each class that reads it. After changing a number here, recompile every user, or
 * it keeps the old value.
 */
public class RcpCmd {
	/**
	 * RCP_PROTOCOL_START and PROTOCOL_COMMAND_START are both 200. Every derived command below is
	 * written as PROTOCOL_COMMAND_START plus an offset, so moving that base would shift all of
	 * them together.
	 */
	public static final int 	RCP_PROTOCOL_START			= 200;
	public final static int PROTOCOL_COMMAND_START		= 200;
	
	/**
	 * rcpCaptureStart and rcpMonitorsInfoRequest share 0, so the value alone cannot tell them
	 * apart; the surrounding command decides which is meant.
	 */
	public static final int rcpCaptureStart				=   0;
	public static final int rcpMonitorsInfoRequest		=   0;
	public static final int rcpMonitorsInfoResponse		=   1;
	public static final int rcpMonitorSelect			=   2;
	
	/**
	 * The wheel masks use the same bits, 8 and 16, as rcpButton4Mask and rcpButton5Mask further
	 * down.
	 */
	public static final int rcpWheelUpMask				=   8;
	public static final int rcpWheelDownMask			=  16;
	
	/**
	 * rcpChannel equals PROTOCOL_COMMAND_START, so it is the lowest of the offset-based top-level
	 * commands.
	 */
	public static final int rcpChannel					= 200;		// Channel Control Command
	/**
	 * Listen ids run 0 to 3 and connect ids 5 to 7. The gap at 4 is taken by
	 * rcpChnnelMsgId.rcpChannelConnectRequest in the nested class below.
	 */
	public static final int rcpChannelListenRequest		=   0;
	public static final int rcpChannelListenConfirm		=   1;
	public static final int rcpChannelListenReject		=   2;
	public static final int rcpChannelListenFail		=   3;
	public static final int rcpChannelConnectConfirm	=   5;
	public static final int rcpChannelConnectReject		=   6;
	public static final int rcpChannelConnectFail		=   7;
	/**
	 * rcpChannelLast at 100 sits far above the listen and connect ids, which stop at 7, leaving
	 * room under it for more channel message ids.
	 */
	public static final int rcpChannelLast				= 100;
	public static final int rcpChannelNop				= 201;
	
	public static final int rcpChannelSession			=  99;
	
	/**
	 * Channel kinds use 0 to 7 and 9 across rcpChannelData, rcpChannelDragDropSFTP and the
	 * rcpChannelScreen block. No rcpChannel-named kind uses 8.
	 */
	public static final int rcpChannelData				=   0;
	public static final int rcpChannelDragDropSFTP		=   7;
	
	public static final int rcpChannelScreen		= 1;	
	public static final int rcpChannelSFTP		= 2;	
	public static final int rcpChannelRVS		= 3;
	public static final int rcpChannelPrint		= 4;
	public static final int rcpChannelVoice		= 5;
	public static final int rcpChannelSound		= 6;
	public static final int rcpChannelRVScreen 	= 9;
	/**
	 * rcpChat is 221. Open, close, input and text use 0 to 3, the TChat opened/closed ids continue
	 * at 4 and 5, and the text-chat request/confirm pair jumps to 10 and 11.
	 */
	public static final int rcpChat 				= 221;
	public static final int rcpChatOpen			= 0;
	public static final int rcpChatClose			= 1;
	public static final int rcpChatInput			= 2;
	public static final int rcpChatText			= 3;
	
	public static final int rcpTChatOpened			= 4;
	public static final int rcpTChatClosed			= 5;
	public static final int rcpTextChatRequest		= 10;
	public static final int rcpTextChatConfirm		= 11;
	
	public static final int rcpCpuMemInfoRequest		=   0;
	public static final int rcpCpuMemInfo				=   1;   
	
	/**
	 * 200 + 15 gives 215. The clipboard ids beneath run 0 to 4 without gaps.
	 */
	public static final int rcpClipboard				= PROTOCOL_COMMAND_START + 15;
	public static final int rcpClipboardDataRequest		=   0;
	public static final int rcpClipboardDataInfo		=   1;   
	public static final int rcpClipboardData			=   2;   
	public static final int rcpClipboardDataBegin		=   3;   
	public static final int rcpClipboardDataEnd			=   4;   
	
	/**
	 * Request, response, info and fail use 0, 1, 3 and 4. More rcpReboot ids, for confirm, reject
	 * and safe-mode, are declared next to rcpScreenBlankStart and fill 1, 2 and 5 to 9.
	 */
	public static final int rcpRebootConnect			= PROTOCOL_COMMAND_START + 12;	// 212
	public static final int rcpRebootConnectRequest		=   0;
	public static final int rcpRebootConnectResponse	=   1;   
	public static final int rcpRebootConnectInfo		=   3;   
	public static final int rcpRebootConnectFail			=   4;
	
	/**
	 * The rcpExp values span 31 to 57 but are not declared in numeric order (33 follows 34, 35
	 * follows 36). Scan the whole block before picking a new number.
	 */
	public static final int rcpExpPath					= 31;
	public static final int rcpExpPathList  			= 32;
	public static final int rcpExpFileDelete  			= 34;
	public static final int rcpExpPathListEnd			= 33;
	public static final int rcpExpFileExecute  			= 36;
	public static final int rcpExpFileDeleteEnd  		= 35;
	public static final int rcpExpDownloadStart  		= 37;
	public static final int rcpExpUploadStart  			= 38;
	public static final int rcpExpFileRequest  			= 41;
	public static final int rcpExpFTPReceiveFileHeader	= 42;
	public static final int rcpExpFTPData				= 43;
	public static final int rcpExpFTPFileDataEnd		= 44;
	public static final int rcpExpFTPSendEnd			= 45;
	public static final int rcpExpFTPFilePos			= 46;
	public static final int rcpExpFTPSendFileHeader		= 47;
	public static final int rcpExpFTPDiskFreeSpace		= 48;
	public static final int rcpExpFTPCancel				= 49;
	public static final int rcpExpFTPStart				= 50;
	public static final int rcpExpFTPGetEnd				= 51;
	public static final int rcpExpFTPOpt				= 52;
	public static final int rcpExpFTPSendExistFileHeader	= 53;
	public static final int rcpExpDownConfirmOK  		= 52;
	public static final int rcpExpDownConfirmCancel  	= 53;
	public static final int rcpExpUpConfirmOK  			= 54;
	public static final int rcpExppConfirmCancel  		= 55;
	public static final int rcpExpDelConfirmOK  		= 56;
	public static final int rcpExpDelConfirmCancel  	= 57;
	
	/**
	 * The hotkey values 150 and 151 lie well above the rcpExp range, which ends at 57.
	 */
	public static final int rcpHotkeyCtrlAltDel	  		= 150;
	public static final int rcpHotkeyFileSendDialog  	= 151;

	/**
	 * rcpFavorite is 206. Item kinds use 0 to 4, below rcpFavoriteMsgIdLast at 100. The CP list
	 * ids start at that same 100 and stay below rcpFavoriteCPMsgIdLast at 150, and the hotkey
	 * bound is 200, so each Last value marks where the next block begins.
	 */
	public static final int rcpFavorite					= 206;
	public static final int rcpFavoriteURL				= 0;
	public static final int rcpFavoriteCP				= 1;
	public static final int rcpFavoriteFolder			= 2;
	public static final int rcpFavoriteEX				= 3;
	public static final int rcpFavoriteHotkey			= 4;
	public static final int rcpFavoriteMsgIdLast		= 100;
	public static final int rcpFavoriteCPListRequest	= 100;
	public static final int rcpFavoriteCPList			= 101;
	public static final int rcpFavoriteCPMsgIdLast		= 150;
	public static final int rcpFavoriteHotkeyMsgIdLast	= 200;

	/**
	 * (byte)0xA2 narrows to the signed byte -94. Compare it against a byte, or mask a byte with
	 * 0xFF before comparing it to the int 0xA2.
	 */
	public static final byte rcpKT_INIT  				= (byte)0xA2;
	
	/**
	 * rcpDraw is 204. The shape kinds (0 to 4 and 7) and the draw message ids (0 to 6) are
	 * separate numbering spaces with overlapping values, so 2 is both rcpDrawRectangle and
	 * rcpDrawInfo.
	 */
	public static final int rcpDraw					= 204;
	
	public static final int rcpDrawFreeLine			=         0;	
	public static final int rcpDrawLine				=         1;	
	public static final int rcpDrawRectangle		=         2;	
	public static final int rcpDrawEllipse			= 		  3;	
	public static final int rcpDrawArrow			=         4;	
	public static final int rcpDrawClear			=         7;	
	
	public static final int rcpDrawStart			=         0;	
	public static final int rcpDrawEnd				= 		  1;	
	public static final int rcpDrawInfo				= 		  2;	
	public static final int rcpDrawData				= 		  3;	
	public static final int rcpDrawObjectType		= 		  4;	
	public static final int rcpDrawObjectColor		= 		  5;	
	public static final int rcpDrawObjectWidth		= 		  6;	
	/**
	 * rcpDrawLast and rcpDrawInteractiveStart are both 30, so the interactive ids begin exactly at
	 * the bound of the ordinary ones.
	 */
	public static final int rcpDrawLast				= 		 30;	
	public static final int rcpDrawInteractiveStart	= 		 30;	
	public static final int rcpDrawInteractiveEnd	= 		 31;	
	
	/**
	 * Unlike most top-level commands, key and mouse events use 20 and 21, below the 200 base.
	 */
	public static final int rcpKeyEvent					= 20;
	public static final int rcpMouseEvent				= 21;
	
	
	// MouseMessage 
	public static final int rcpButton1Mask				=   1;
	/**
	 * Button masks are the powers of two 1 through 16, so held buttons combine with OR: buttons 1
	 * and 3 together give 1 | 4 = 5.
	 */
	public static final int rcpButton2Mask				=   2;
	public static final int rcpButton3Mask				=   4;

	public static final int rcpButton4Mask				=   8;

	public static final int rcpButton5Mask   				=   16;

	/**
	 * The three lock keys take bits 1, 2 and 4, and Shift takes 8, so all four fit in one value:
	 * Caps Lock with Shift held is 1 | 8 = 9.
	 */
	public static final int rcpKeyShift			=         8;				     
	public static final int rcpKeyCapsLock 		=         1;				     
	public static final int rcpKeyNumLock		=         2;				     
	public static final int rcpKeyScrollLock	=         4;				     
	
	public static final int rcpKbdMouseControlAllow    	=	   2;			
	
	/**
	 * rcpKeyMouseCtrl is 202. Its ids use 0 to 4, 7 and 8, all below rcpKeyMouseCtrlMsgId_Last at
	 * 20.
	 */
	public static final int rcpKeyMouseCtrl				= 202;
	public static final int rcpKeyMouseCtrlRequest		=   0;
	public static final int rcpKeyMouseCtrlConfirm		=   1;
	public static final int rcpKeyMouseCtrlReject		=   2;
	public static final int rcpKeyMouseCtrlSuspend		=   3;
	public static final int rcpKeyMouseCtrlResume		=   4;
	public static final int rcpKeyMouseCtrlInputBlock	=   7;
	public static final int rcpKeyMouseCtrlInputBlockRelease	=   8;
	public static final int rcpKeyMouseCtrlMsgId_Last	=  20;
	
	/**
	 * 200 + 3 gives 203. The start/end/pos ids (0 to 2) and the arrow/circle shapes (0 and 1) are
	 * separate spaces that share values.
	 */
	public static final int rcpLaserPointer				= PROTOCOL_COMMAND_START + 3;
	public static final int rcpLaserPointerStart		=   0;				
	public static final int rcpLaserPointerEnd			=   1;				
	public static final int rcpLaserPointerPos			=   2;							
	public static final int rcpLaserPointerArrow		=   0;				
	public static final int rcpLaserPointerCircle		=   1;				

	/**
	 * 200 + 14 gives 214. Its five ids run 0 to 4 in request, confirm, reject, info, fail order.
	 */
	public static final int rcpReConnect				= PROTOCOL_COMMAND_START + 14;		
	public static final int rcpReConnectRequest			= 0;
	public static final int rcpReConnectConfirm			= 1;
	public static final int rcpReConnectReject			= 2;
	public static final int rcpReConnectInfo			= 3;
	public static final int rcpReConnectFail			= 4;
	/**
	 * 200 + 20 gives 220.
	 */
	public static final int rcpRemoteInfo				= PROTOCOL_COMMAND_START + 20;
	/**
	 * 200 + 16 gives 216.
	 */
	public static final int rcpWhiteBoard				= PROTOCOL_COMMAND_START + 16;
	/**
	 * 200 + 22 gives 222.
	 */
	public static final int rcpScreenCtrl				= PROTOCOL_COMMAND_START + 22;															

	/**
	 * Written as the literal 218 rather than an offset. Its response and info ids are 3 and 4.
	 */
	public static final int rcpAnotherAccountReConnect	= 218;
	public static final int rcpAnotherAccountResponse	= 3;
	public static final int rcpAnotherAccountReConnectInfo	= 4;
	public static final int rcpRVScreenShow				= 219;
	/**
	 * rcpResolution is 223, with current-mode, enumerate and change ids 0 to 2.
	 */
	public static final int rcpResolution				= 223;
	public static final int rcpResolutionCurrentMode	= 0;
	public static final int rcpResolutionEnumMode		= 1;
	public static final int rcpResolutionChange			= 2;
	public static final int rcpSoundShare				= 225;
	public static final int rcpDateTime					= 227;
	public static final int rcpMobile					= 231;
	public static final int rcpTerminalInfo				= 239;
	/**
	 * rcpVPPayload at 240 and rcpVEDocShare at 243 are top-level codes. The customer-id pair at
	 * 164 and 165 sits below the 200 base.
	 */
	public static final int rcpVPPayload				= 240;
	public static final int rcpVEDocShare				= 243;
	public static final int rcpVPCustomerIDInfo			= 164;
	public static final int rcpVPCustomerIDRequest		= 165;

	/**
	 * rcpSysInfo is 207 and rcpProcess is 208. The process list request, list and kill request ids
	 * use 0 to 2.
	 */
	public static final int rcpSysInfo					= 207;
	public static final int rcpProcess					= 208;
	public static final int rcpProcessListRequest		= 0;
	public static final int rcpProcessList				= 1;
	public static final int rcpProcessKillRequest		= 2;

	/**
	 * 200 + 13 gives 213. Transfer ids start at 6, right after the session-share ids declared
	 * further down end at 5.
	 */
	public static final int rcpSessionTransfer			= PROTOCOL_COMMAND_START + 13;
	public static final int rcpSessionTransferRequest	=  6;
	public static final int rcpSessionTransferConfirm	=  7;		                
	public static final int rcpSessionTransferReject	=  8;
	public static final int rcpSessionTransferInfo		=  9;
	public static final int rcpSessionTransferConnected	= 10;
	public static final int rcpSessionTransferDisconnected	= 11;


	public static final int rcpMonitors					= PROTOCOL_COMMAND_START + 5;		// 205
	public static final int rcpSFTP						= PROTOCOL_COMMAND_START + 9;		// 209
	/**
	 * -1 lies outside the 0 to 12 range of real SFTP ids, so it can stand for no message without
	 * matching any of them.
	 */
	public static final int rcpSFTPNone					=  -1;
	public static final int rcpSFTPRequest				=   0;		                
	public static final int rcpSFTPConfirm				=   1;
	public static final int rcpSFTPReject				=   2;
	public static final int rcpSFTPStart				=   3;
	public static final int rcpSFTPHeader				=   4;
	public static final int rcpSFTPStartPos				=   5;
	public static final int rcpSFTPNext					=   6;
	public static final int rcpSFTPData					=   7;
	public static final int rcpSFTPDataEnd				=   8;
	public static final int rcpSFTPEnd					=   9;
	public static final int rcpSFTPCancel				=  10;
	public static final int rcpSFTPError				=  11;
	public static final int rcpSFTPSendRequest			=  12;
	/**
	 * 13 is one past rcpSFTPSendRequest (12), so a loop or array over SFTP ids can use it as an
	 * exclusive bound.
	 */
	public static final int rcprcpSFTPMsgId_Last		=  13;	

	
	/**
	 * Each rcpFunc constant is a single bit of a long, from bit 0 up to bit 60, though not
	 * declared in bit order. A capability is present when (mask & rcpFuncX) != 0. Masks combining
	 * these must themselves be long, or bits above 31 are lost.
	 */
	public static final long rcpFuncKB					= 1;
	public static final long rcpFuncMO					= 2;
	public static final long rcpFuncDR					= 4;
	public static final long rcpFuncSF					= 8;
	public static final long rcpFuncVoice				= 0x10;
	public static final long rcpFuncRS					= 0x20;
	public static final long rcpFuncCT					= 0x80;
	public static final long rcpFuncPL					= 0x100;
	public static final long rcpFuncURLP				= 0x40;
	public static final long rcpFuncSI					= 0x200;
	public static final long rcpFuncSC					= 0x400;
	/**
	 * The products are evaluated in int and stay small: 0x04 * 1024 is 4096. Only the result
	 * widens to long.
	 */
	public static final long rcpFuncCB					= (0x04 * 1024);		// 0x1000
	public static final long rcpFuncCA					= (0x02 * 1024);		// 0x0800
	public static final long rcpFuncBlankScreen			= (0x40 * 1024);		// 0x0001_0000
	public static final long rcpFuncCtrlAltDel			= (0x20 * 1024);		// 0x8000
	public static final long rcpFuncFV					= (0x08 * 1024);		// 0x2000
	public static final long rcpFuncRC					= (0x10 * 1024);		// 0x4000
	public static final long rcpFuncLaserPointer		= (0x100 * 1024);		// 0x0004_0000
	public static final long rcpFuncMouseTrace			= (16 * 8 * 1024);		// 0x0002_0000
	public static final long rcpFuncWhiteBoard			= 0x80000;
	public static final long rcpFuncAPSH				= 0x100000;
	public static final long rcpFuncSoundShare			= 0x400000;
	public static final long rcpFuncPrint				= 0x2000000;
	public static final long rcpFuncSessionShare		= 0x4000000;
	public static final long rcpFuncLock				= 0x8000000;
	public static final long rcpFuncRCSafeMode			= 0x10000000;
	public static final long rcpFuncRCAnotherAccount	= 0x20000000;
	public static final long rcpFuncMobileApplicationInfo	= 0x40000000;
	/**
	 * The L suffix matters here: plain 0x80000000 is the int -2147483648, which would widen to
	 * 0xFFFFFFFF80000000 and set 33 bits instead of one.
	 */
	public static final long rcpFuncSendSMS				= 0x80000000L;
	/**
	 * From here up the literals exceed int range and need the L suffix to compile.
	 */
	public static final long rcpFuncMobileLogInfo		= 0x100000000L;
	public static final long rcpFuncUseReport			= 0x200000000L;
	public static final long rcpFuncMobileSupportUSB	= 0x400000000L;
	public static final long rcpFuncMobileNonePassword	= 0x800000000L;
	public static final long rcpFuncReceiveMobileControlInfo	= 0x1000000000L;
	public static final long rcpFuncSessionTran			= 0x2000000000L;
	public static final long rcpFuncMobileSupportLog	= 0x4000000000L;
	public static final long rcpFuncMobileChatting		= 0x8000000000L;
	public static final long rcpFuncMobileMessageTransfer	= 0x10000000000L;
	/**
	 * 128 * 1024 is computed in int as 131072, then multiplied by the long 2^30 to give 2^47. If
	 * the whole product were written in int, it would overflow before widening.
	 */
	public static final long rcpFuncCAMFlash				= 128 * 1024 * (1024L * 1024L * 1024L); // 0x0000_8000_0000_0000
	/**
	 * SF_DnD (2^23) and CrossRemoteCtrl (2^24) fill the bits between SoundShare (2^22) and Print
	 * (2^25).
	 */
	public static final long rcpFuncSF_DnD				= (0x2000 * 1024);		// 0x0080_0000
	public static final long rcpFuncCrossRemoteCtrl		= (0x4000 * 1024);		// 0x0100_0000
	/**
	 * 32 * 2^50 gives 2^55. With CamPos (2^53) and CamPicture (2^54), this forms a run of three
	 * adjacent bits.
	 */
	public static final long rcpFuncCamGPS				= 32 * (1024L * 1024L * 1024L * 1024L * 1024L); // 0x0080_0000_0000_0000
	/**
	 * 2 * 2^20 gives 2^21, between APSH (2^20) and SoundShare (2^22).
	 */
	public static final long rcpFuncCamChat				= 2 * (1024L * 1024L);		// 0x0020_0000
	public static final long rcpFuncCamPos				= 8 * (1024L * 1024L * 1024L * 1024L * 1024L);	// 0x0020_0000_0000_0000
	public static final long rcpFuncCamPicture			= 16 * (1024L * 1024L * 1024L * 1024L * 1024L); // 0x0040_0000_0000_0000
	/**
	 * 1024 * 2^50 gives 2^60, the highest bit used by any rcpFunc mask.
	 */
	public static final long rcpFuncCamPictureMode			= 1024 * 1024L * 1024L * 1024L * 1024L * 1024L; // 0x1000_0000_0000_0000

	/**
	 * Each rcpOpt constant is also a single bit of a long, tested with AND against an option mask.
	 * Bits 1, 2, 4 and 8 start here, and 0x10 is supplied by rcpOptCB_Auto near the clipboard
	 * types.
	 */
	public static final long rcpOptAP					= 0x01;		
	public static final long rcpOptUP					= 0x02;		
	public static final long rcpOptNP					= 0x04;		
	public static final long rcpOptNC					= 8;		
	public static final long rcpOpt_LocalRecord			= 32;		
	public static final long rcpOpt_ServerRecord		= 64;		
	public static final long rcpOpt_ChangeAccount		= 128;		
	public static final long rcpOpt_AutoDeleteModule	= 256;		
	public static final long rcpOpt_ConnectMail			= 512;		
	public static final long rcpOpt_AutoConfirmSS		= 1024;		
	/**
	 * 1024 * 64 is 2^16 and 1024 * 128 is 2^17; the two show-info bits below, 2^14 and 2^15, sit
	 * just under them.
	 */
	public static final long rcpOpt_AppInstallSMS		= (1024 * 64);
	public static final long rcpOpt_AppInstallEmail		= (1024 * 128);
	public static final long rcpOpt_ShowConnectCode 	= (1024 * 16);		
	public static final long rcpOpt_ShowBrowserInfo 	= (1024 * 32);	
	/**
	 * 1024 * 256 is 262144 in int, and multiplying by 1024L gives the long 2^28.
	 */
	public static final long rcpOpt_autorecord 		= (1024 * 256 * (1024L * 1)); // 0x1000_0000	
	
	/**
	 * 1024 * 16 * 1024 gives 2^24, the bit just above rcpOptAutoMouseTrace (2^23).
	 */
	public static final long rcpOpt_CopyClipboard 	= (1024 * 16 * (1024L * 1));		// 0x0000_0000_0100_0000
	/**
	 * 2^10 * 2^11 * 2^20 gives 2^41. The long factors keep the intermediate products from
	 * overflowing int.
	 */
	public static final long rcpOpt_Auto_Reconnect 	= (1024 * (1024L * 2) * (1024L * 1024L)); // 0x0000_0200_0000_0000
	
	/**
	 * 2^20 * 2^20 gives 2^40, one bit below rcpOpt_Auto_Reconnect.
	 */
	public static final long rcpOpt_CAM_GPSAgree 	= (1024L * 1024L) * (1024L * 1024L); // 0x0000_0100_0000_0000  
	/**
	 * 2^20 * 4 * 512 gives 2^31. Because the first factor is long, the result is the positive
	 * 0x80000000 and not a negative int.
	 */
	public static final long rcpOpt_MobileAgree_RunningApp 	= (1024L * 1024L)  * 4 *512L; // 0x0000_0000_8000_0000
	public static final long rcpOpt_MobileSurvey 	= 0x100000000L;
	/**
	 * 2^20 * 4 * 2048 gives 2^33. rcpOpt_MobileSurvey (2^32) and
	 * rcpOpt_MobileFileTransReceiveAgree (2^34) sit on either side of it.
	 */
	public static final long rcpOpt_MobileBeforeAgree 	= (1024L * 1024L)  * 4 * 2048; // 0x0000_0002_0000_0000
	public static final long rcpOpt_MobileFileTransReceiveAgree 	= 0x400000000L;
	
	/**
	 * 1024 * 512 gives 2^19, computed and kept in int range.
	 */
	public static final long rcpOpt_Rooting				 = (1024 * 512);		// 0x00080000
	/**
	 * These two are pure int products: 1048576 * 512 is 2^29 and 1048576 * 1024 is 2^30, both
	 * still positive ints. One more doubling would overflow before widening to long.
	 */
	public static final long rcpOpt_remove_background				 = (1048576 * 512);		// 0x20000000
	public static final long rcpOpt_display_outline				 = (1048576 * 1024);		// 0x40000000


	/**
	 * The DONOTUSE constants occupy 0x800 to 0x2000, 0x4_0000 and 0x200_0000 to 0x800_0000. A new
	 * option bit must avoid these, or two flags become indistinguishable in a mask.
	 */
	public static final long rcpOptDONOTUSE1			 = (1024 * 2);	  		// 0x00000800
	public static final long rcpOptDONOTUSE2			 = (1024 * 4);	  		// 0x00001000
	public static final long rcpOptDONOTUSE3			 = (1024 * 8);	  		// 0x00002000
	
	public static final long rcpOptDONOTUSE4			 = (1024 * 256);	  	// 0x0004_0000
	
	/**
	 * The four Auto options take the adjacent bits 2^20 through 2^23.
	 */
	public static final long rcpOptAutoKeyMouseCtrl		 = (1024 * 1024);		// 0x0010_0000
	public static final long rcpOptAutoBlankScreen		 = (1024 * 1024 * 2);	// 0x0020_0000
	public static final long rcpOptAutoSystemLock		 = (1024 * 1024 * 4);	// 0x0040_0000
	public static final long rcpOptAutoMouseTrace		 = (1024 * 1024 * 8);	// 0x0080_0000
	
	public static final long rcpOptDONOTUSE6			 = (1024 * 1024 * 32);	// 0x0200_0000	
	
	public static final long rcpOptDONOTUSE7			 = (1024 * 1024 * 64);	// 0x0400_0000
	public static final long rcpOptDONOTUSE8			 = (1024 * 1024 * 128);	// 0x0800_0000
	

	/**
	 * Clipboard types form an enumeration, not a bit set: Clipboard_Bitmap (3) equals Text |
	 * UnicodeText, so compare these with == rather than AND.
	 */
	public static final int Clipboard_None		= 0x00;	
	public static final int Clipboard_Text		= 0x01;	
	public static final int Clipboard_UnicodeText		= 0x02;	
	public static final int Clipboard_Bitmap		= 0x03;	
	
	/**
	 * The blank start and end values, 50 and 51, are a consecutive pair.
	 */
	public static final int rcpScreenBlankStart		= 50;
	public static final int rcpScreenBlankEnd		= 51;
	
	/**
	 * These complete the rcpReboot ids: confirm and reject take 1 and 2, and the safe-mode
	 * request, info, confirm, reject and fail take 5 through 9.
	 */
	public static final int rcpRebootConnectConfirm		= 1;
	public static final int rcpRebootConnectReject		= 2;
	public static final int rcpRebootSafemodeConnectRequest	= 5;
	public static final int rcpRebootSafemodeConnectInfo	= 6;
	public static final int rcpRebootSafemodeConnectConfirm	= 7;
	public static final int rcpRebootSafemodeConnectReject	= 8;
	public static final int rcpRebootSafemodeConnectFail	= 9;
	
	/**
	 * 200 + 17 gives 217. Its sub ids, from rcpOption_rcOption to rcpOption_SCap, run 0 to 4.
	 */
	public static final int rcpOption					= PROTOCOL_COMMAND_START + 17;
	public static final int rcpOption_rcOption			= 0;
	public static final int rcpOption_Funtion			= 1;
	public static final int rcpOption_Opt				= 2;
	public static final int rcpOption_SF_MaxFileSize	= 3;
	
	public static final int rcpOption_SCap				= 4;

	
	/**
	 * rcpAppShare is 224, just before rcpSoundShare at 225.
	 */
	public static final int rcpAppShare					= 224;

	/**
	 * Session-share ids run 0 to 5, and the session-transfer ids above continue the count from 6
	 * to 11.
	 */
	public static final int rcpSessionShareRequest		= 0;	
	public static final int rcpSessionShareConfirm		= 1;	
	public static final int rcpSessionShareReject		= 2;	
	public static final int rcpSessionShareInfo			= 3;	
	public static final int rcpSessionShareConnected	= 4;	
	public static final int rcpSessionShareDisconnected	= 5;	

	/**
	 * Voice-chat ids use 6 to 9 plus 12 and 13; 12 is declared after 13.
	 */
	public static final int rcpVoiceChatRequest			=   6;
	public static final int rcpVoiceChatConfirm			=   7;
	public static final int rcpVoiceChatReject			=   8;
	public static final int rcpVoiceChatStopRequest		=   9;
	public static final int rcpWhiteBoardChannel		=   8;
	public static final int rcpVoiceChatEffect			=  13;
	public static final int rcpVoiceChatCancel			=  12;
	
	/**
	 * 0x10 fills bit 4 of the option mask, between rcpOptNC (8) and rcpOpt_LocalRecord (32).
	 */
	public static final long rcpOptCB_Auto				=  0x00000010;
	
	/**
	 * (byte)0xA1 narrows to -95, one below rcpKT_INIT's -94. The same byte-versus-int comparison
	 * rule applies.
	 */
	public static final byte rcpMobileINIT  				= (byte)0xA1;	// INIT Communication Channel
	
	/**
	 * 200 + 32 gives 232. The start and stop ids are 1 and 2, not 0-based.
	 */
	public static final int rcpRecord					= PROTOCOL_COMMAND_START + 32;
	public static final int rcpRecordStart				= 1;
	public static final int rcpRecordStop				= 2;
	
	/**
	 * 200 + 31 gives 231.
	 */
	public static final int rcpPreviewFileHeader				= PROTOCOL_COMMAND_START + 31;
	
	/**
	 * The terminal info request/response ids are 0 and 1, the same values as in the
	 * rcpTerminalMsgId nested class.
	 */
	public static final int rcpTerminalInfoRequest		= 0;
	public static final int rcpTerminalInfoResponse		= 1;

	public static final int rcpRVScreenShowRequestAllow      = 5;

	/**
	 * rcpScreenCapture is 235. Its request, confirm and reject ids live in RcpScreenCaptureMsgId.
	 */
	public static final int rcpScreenCapture         	     = 235;
	
	/**
	 * rcpDragDropFTP is 210. Its sub ids start at 13 and run to 16.
	 */
	public static final int rcpDragDropFTP               = 210;
	public static final int rcpDragDropFTP_Data           = 13;
	public static final int rcpDragDropFTP_DND_LEAVE_LBTN = 14;
	public static final int rcpDragDropFTP_CNP_TARGET     = 15;
	public static final int rcpDragDropFTP_CNP_CLEAR      = 16;
	
	/**
	 * The support flag takes 122 and the not-support flag 123, the reverse of the usual order.
	 */
	public static final int rcpMobileKeyMouseNotSupport	= 123;
	public static final int rcpMobileKeyMouseSupport = 122;
	
	/**
	 * The values 208 and 209 equal rcpProcess and rcpSFTP, so these two are only meaningful inside
	 * a mobile message, not against the top-level command table.
	 */
	public static final int rcpMobileScreenOn			= 208;
	public static final int rcpMobileScreenOff			= 209;
	
	
	/**
	 * Mobile system info ids run 0 to 8 without gaps.
	 */
	public static final int rcpMobileSystemInfoRequest	= 0;
	public static final int rcpMobileSystemInfo		= 1;
	public static final int rcpMobileSystemInfoWIFIInfo	= 2;
	public static final int rcpMobileSystemInfoBatteryInfo	= 3;
	public static final int rcpMobileSystemInfoMemoryInfo	= 4;
	public static final int rcpMobileSystemInfoAPInfo	= 5;
	public static final int rcpMobileSystemClipboardInfo	= 6;
	public static final int rcpMobileSystemQuickSettings	= 7;
	public static final int rcpMobileSystemQuickSettings_ics	= 8;
	
	/**
	 * (byte)0xDA narrows to -38.
	 */
	public static final byte 	rcpMobileHome		= (byte)0xDA;
	
	
	 
	public static final int rcpSystemInfoRequest		= 2;
	public static final int rcpSystemInfo				= 3;

	/**
	 * (byte)0xA0 narrows to -96. The IP-address command below is 200 + 30, which gives 230.
	 */
	public static final byte	rcpMobileInformation  		= (byte)0xA0;
	public static final int	rcpMobileIPAddress			= PROTOCOL_COMMAND_START + 30;
	
	/**
	 * The three quick-setting bytes are the consecutive values 0xD7 to 0xD9, or -41, -40 and -39
	 * as signed bytes.
	 */
	public static final byte 	rcpQuickSettingSet		= (byte)0xD7; // QuickSetting
	public static final byte 	rcpQuickSettingGet		= (byte)0xD8; // QuickSetting
	public static final byte 	rcpQuickSettingOpenMenu		= (byte)0xD9; // QuickSetting
	
	
	/**
	 * Rotation ids alternate request and result: lock request 90 leads to locked 91, and release
	 * request 92 leads to released 93.
	 */
	public static final int rcpMobileRotateLockRequest = 90;
	public static final int rcpMobileRotateLocked = 91;
	public static final int rcpMobileRotateReleaseRequest = 92;
	public static final int rcpMobileRotateReleased = 93;
	
	
	/**
	 * Message and phone requests take 40 and 60. The camera ids at 50 and 51 and the speakerphone
	 * ids at 70 to 73 fall into other tens.
	 */
	public static final int rcpMobileMessageRequest = 40;
	public static final int rcpMobilePhoneRequest = 60;
	
	public static final int rcpMobileCameraRequest = 50;
	public static final int rcpMobileCameraKill = 51;
	
	public static final int rcpMobileSpeekerPhoneOnRequest = 70;
	public static final int rcpMobileSpeekerPhoneOnResponse = 71;
	public static final int rcpMobileSpeekerPhoneOffRequest = 72;
	public static final int rcpMobileSpeekerPhoneOffResponse = 73;
	
	/**
	 * These pause ids are negative ints. If carried in one unsigned byte, -66 to -62 would read
	 * back as 190 to 194.
	 */
	public static final int rcpMobilePauseRequest = -66;
	public static final int rcpMobilePauseRespose = -65;
	public static final int rcpMobileUnPauseRequest = -64;
	public static final int rcpMobileUnPauseResposeAgree = -63;
	public static final int rcpMobileUnPauseResposeReject = -62;
	
	public static final int rcpMobileDrawNonRect = 110;
	
	
	/**
	 * 200 and 201 coincide with PROTOCOL_COMMAND_START and rcpChannelNop, so they belong to a
	 * mobile-specific space.
	 */
	public static final int rcpMobileVersion = 200;
	public static final int rcpMobileEngineVersion = 201;
	
	public static final int rcpMobileScreenSupport = 120;
	public static final int rcpMobileScreenNotSupport = 121;
	
	public static final int rcpMobileUpdate = 130;
	
	/**
	 * Screen update ids take 140 to 142 and input update ids 150 to 152, each as a wait, data,
	 * complete triple.
	 */
	public static final int rcpMobileUpdate_ScreenWait = 140;
	public static final int rcpMobileUpdate_Screen = 141;
	public static final int rcpMobileUpdate_ScreenComplete = 142;
	
	public static final int rcpMobileUpdate_InputWait = 150;
	public static final int rcpMobileUpdate_Input = 151;
	public static final int rcpMobileUpdate_InputComplete = 152;
	
	public static final int rcpMobileConfig = 80;
	
	
	public static final int rcpMobileMessageChatRequest = 41;

	public static final byte rcpMobileAppOpt = (byte)0xA3;

	/**
	 * The file list, end and cancel ids are 202, 205 and 230.
	 */
	public static final int rcpMobileFTPFileList =202;
	public static final int rcpMobileFTPEnd =205;
	public static final int rcpMobileFTPCancle =230;
	
	// Process Info
	public static final int rcpMobileProcessInfoRequest = 10;
	/**
	 * Process ids run 10 to 16, then 18 and 17, with the memory clipboard id declared after the
	 * higher process one.
	 */
	public static final int rcpMobileProcessInfo = 11;
	public static final int rcpMobileProcessKill = 12;
	public static final int rcpMobileProcessInfoEnd = 13;
	public static final int rcpMobileProcessKillSuccess = 14;
	public static final int rcpMobileProcessKillFail = 15;
	public static final int rcpMobileProcessChartInfo = 16;
	public static final int rcpMobileProcessClipboardnfo = 18;
	public static final int rcpMobileMemoryClipboardInfo = 17;
	
	// MobileApplication Info
	public static final int rcpMobileApplicationInfoRequest = 20;
	/**
	 * Application ids fill 20 to 29, following the process block in the 10s. The
	 * run-receive/OK/cancel triple below jumps to 180 to 182.
	 */
	public static final int rcpMobileApplicationInfo = 21;
	public static final int rcpMobileApplicationRemove = 22;
	public static final int rcpMobileApplicationRun = 23;
	public static final int rcpMobileApplicationInfoEnd = 24;
	public static final int rcpMobileApplicationRemoveDone = 25;
	public static final int rcpMobileApplicationRunSuccess = 26;
	public static final int rcpMobileApplicationRunFail = 27;
	public static final int rcpMobileApplicationDetailInfo = 28;
	public static final int rcpMobileApplicationClipboardInfo = 29;

	public static final int  rcpMobileApplicationRunReceive   = 180;
	public static final int  rcpMobileApplicationRunOK        = 181;
	public static final int  rcpMobileApplicationRunCancel    = 182;
	
	
	// Log INFO
	public static final int rcpMobileLogInfoRequest = 30;
	/**
	 * Log ids take 30 to 33, continuing the tens pattern after the application block.
	 */
	public static final int rcpMobileLogInfo = 31;
	public static final int rcpMobileLogInfoFail = 32;
	public static final int rcpMobileLogInfoEnd = 33;
	
	/**
	 * 61 sits next to rcpMobilePhoneRequest at 60.
	 */
	public static final int rcpMobileDualSimChange = 61;
	
	/**
	 * (byte)0x9D narrows to -99 and (byte)0x9B on the next field to -101.
	 */
	public static final byte rcpMobileInputMethod = (byte)0x9D;
	
	public static final byte rcpMobileKeyMap = (byte)0x9B;
	
	// MobileMessage
	public static final int rcpMobileMessageHelper = 43;

	/**
	 * With rcpMobileMessageRequest at 40, rcpMobileMessageChatRequest at 41 and
	 * rcpMobileMessageHelper at 43, the message ids fill 40 to 43.
	 */
	public static final int rcpMobileMessageLogRequest = 42;
	
	/**
	 * 207 and 206 coincide with rcpSysInfo and rcpFavorite, so these too belong to a
	 * mobile-specific space.
	 */
	public static final int rcpMobileControllable	= 207;
	public static final int rcpMobileUnControllable = 206;
	
	/**
	 * The on/off request pair takes 225 and 226, and the app report takes 229.
	 */
	public static final int rcpMobileActivityAppRequestOn = 225;
	public static final int rcpMobileActivityAppRequestOFF = 226;
	public static final int rcpMobileActivityApp = 229;
	
	// SessionState
	public static final int rcpSessionState = 226;

	
	// supportMobile
	public static final int rcpMobileUSBStart 		= 170;
	/**
	 * The USB start, stop and status ids use 170 to 172, but the USB response uses 102, among the
	 * network responses below.
	 */
	public static final int rcpMobileUSBStop 		= 171;
	public static final int rcpMobileUSBResponse 	= 102;
	public static final int rcpMobileUSBStatus		= 172;

	/**
	 * Network responses occupy 100 to 104: WIFI is 100, 3G 101, 2G 103 and 4G 104, with 102 taken
	 * by rcpMobileUSBResponse.
	 */
	public static final int rcpMobile3GResponse 	= 101;
	public static final int rcpMobile2GResponse 	= 103;
	public static final int rcpMobile4GResponse 	=104;
	public static final int rcpMobileWIFIResponse = 100;
	
	/**
	 * Mouse trace on and off are 5 and 6.
	 */
	public static final int rcpMouseTraceActive		= 0x05;
	public static final int rcpMouseTraceInActive	= 0x06;
	
	/**
	 * 200 + 38 gives 238 and 200 + 41 gives 241.
	 */
	public static final int rcpIOSScreenShot		= PROTOCOL_COMMAND_START + 38;
	public static final int rcpIOSScreenMirror		= PROTOCOL_COMMAND_START + 41;
	
	//QUICKSETTING 
	public class QuickSettings {
		 /**
		  * QuickSettings is a non-static inner class, but its fields are compile-time constants,
		  * so RcpCmd.QuickSettings.x can be read without an RcpCmd instance. The Menu2 ids run 1
		  * to 16.
		  */
		 public static final short rcpGetMenu2WirelessNetworks = 1;
		 public static final short rcpGetMenu2CallSettings = 2;
		 public static final short rcpGetMenu2Sound = 3;
		 public static final short rcpGetMenu2Display = 4;
		 public static final short rcpGetMenu2SoundDisplay = 5;
		 public static final short rcpGetMenu2LocationSecurity = 6;
		 public static final short rcpGetMenu2Applications = 7;
		 public static final short rcpGetMenu2AccountsSync = 8;
		 public static final short rcpGetMenu2Privacy = 9;
		 public static final short rcpGetMenu2SDcardPhoneStorage = 10;
		 public static final short rcpGetMenu2LanguageKeyboard = 11;
		 public static final short rcpGetMenu2VoiceInputOutput = 12;
		 public static final short rcpGetMenu2Accessibility = 13;
		 public static final short rcpGetMenu2Dock = 14;
		 public static final short rcpGetMenu2DateTime = 15;
		 public static final short rcpGetMenu2AboutPhone = 16;
		 
		 /**
		  * The Menu3 ids lie between 31 and 45 but are declared out of order; 33 to 35 and 41 are
		  * unused.
		  */
		 public static final short rcpGetMenu3Bluetooth = 31;
		 public static final short rcpGetMenu3MobileNetwork = 32;
		 public static final short rcpGetMenu3SimCardSetting = 36;
		 public static final short rcpGetMenu3Status = 42;
		 public static final short rcpGetMenu3BatteryUse = 43;
		 public static final short rcpGetMenu3Development = 37;
		 public static final short rcpGetMenu3SdCardFormat = 38;
		 public static final short rcpGetMenu3SelectLanguage = 39;
		 public static final short rcpGetMenu3SelectTimeZone = 40;
		 public static final short rcpGetMenu3SetupScreenLock = 44;
		 public static final short rcpGetMenu3WifiSettings = 45;
		 
		 public static final short rcpGetMenuTTS = 59;
		 
		 public static final short rcpMenuVoiceAccept = 58;
		
		/**
		 * The BOOL and INT settings step by ten, from 100 to 410. All fit easily in a short, whose
		 * maximum is 32767.
		 */
		public static final short rcpBOOLPlaneMode = 100;
		public static final short rcpBOOLWifiMode = 110;
		public static final short rcpBOOLNetworkNoti = 120;
		public static final short rcpBOOLBluetooth = 130;
		public static final short rcpBOOLDiscoverable = 140;
		public static final short rcpBOOLDataRoaming = 150;
		public static final short rcpBOOLSilentMode = 160;
		public static final short rcpINTVibrate = 170;
		public static final short rcpBOOLAudibleTouchTones = 180;
		public static final short rcpBOOLAudibleSelection = 190;
		public static final short rcpBOOLScreenLockSounds = 200;
		public static final short rcpBOOLHapticFeedback = 210;
		public static final short rcpBOOLUseWirelessNetworks = 220;
		public static final short rcpBOOLUseGPSsatellites = 230;
		public static final short rcpBOOLSimCardLock = 240;
		public static final short rcpBOOLVisiblePasswords = 250;
		public static final short rcpBOOLUseSecureCredentials = 260;
		public static final short rcpBOOLUnknownSources = 270;
		public static final short rcpBOOLUsbDebugging = 280;
		public static final short rcpBOOLAllowMockLocations = 290;
		public static final short rcpBOOLBackgroundData = 300;
		public static final short rcpBOOLAutoSync =  310;
		public static final short rcpBOOLBackupMyData = 320;
		public static final short rcpBOOLAutomaticRestore = 330;

		public static final short rcpINTSelectLanguage = 340;
		/**
		 * 341 and 342 sit directly after rcpINTSelectLanguage at 340, so language list and name
		 * values share that ten.
		 */
		public static final short rcpSTRAvailLanguage = 341; // language array
		public static final short rcpSTRSelectLanguage = 342;
		public static final short rcpBOOLDateAutomatic = 350;
		public static final short rcpINTSelectTimeZone = 360;
		public static final short rcpBOOLUse24HourFormat = 370;
		public static final short rcpINTSelectDateFormat = 380;
		public static final short rcpBOOLAutoRotateScreen = 390;
		public static final short rcpINTAnimation = 400;
		public static final short rcpINTScreenTimeout = 410;
		/**
		 * rcpBOOLAccessibility (503) is declared before rcpBOOLTTSUseMySetting (501).
		 */
		public static final short rcpBOOLAccessibility = 503;
		public static final short rcpBOOLTTSUseMySetting = 501;
		
		/**
		 * The 51 to 59 block mixes action and menu ids: VPN at 51 is declared last, while 58 and
		 * 59 appear earlier in the class.
		 */
		public static final short rcpCallSettingAdd = 52;
		public static final short rcpGetDeviceSelect = 53;
		
		public static final short rcpGetAppManage = 54;
		
		public static final short rcpRunService = 55;

		/**
		 * Locale is a nested final holder whose two byte values, 0 and 1, select between two
		 * languages.
		 */
		public final class Locale {
			public static final byte LOC_KO = 0x00;
			public static final byte LOC_EN = 0x01;
		}

		public static final short rcpGetUseSave = 56;
		public static final short rcpGetUseBat = 57;

		public static final short rcpGetVPNSetting = 51;
		
	}
	
	/**
	 * Values are nested by digit: a section is a multiple of 1000, its items add hundreds,
	 * sub-items add tens, and a trailing 1 marks a list fetch. For example, 13311 sits under
	 * 13310, under 13300, under 13000.
	 */
	public class QuickSettings4 {
		public static final short rcpQSHome = 100;

		/**
		 * Wi-Fi is section 1000, with check at 1100, advanced at 1200 and the advanced network
		 * item at 1210.
		 */
		public static final short rcpQSWiFi					= 1000;
		public static final short rcpQSWiFi_Check			= 1100;
		public static final short rcpQSWiFi_Advanced		= 1200;		
		public static final short rcpQSWiFi_Advanced_Network	= 1210;
		
		public static final short rcpQSBlueTooth			= 2000;
		public static final short rcpQSBlueTooth_Check		= 2100;
		public static final short rcpQSBlueTooth_Device 	= 2200;	
		/**
		 * 2210 extends the device item at 2200, following the same digit nesting.
		 */
		public static final short rcpQSBlueTooth_Device_Limit 	= 2210;	
		
		public static final short rcpQSUSEData				= 3000;
		public static final short rcpQSUSEData_Mobile		= 3100;
		
		public static final short rcpQSUSENetwork			= 4000;	
		
		/**
		 * The network section's items take 4100 to 4500, with tethering children at 4210 to 4230
		 * and mobile children at 4510 and 4520.
		 */
		public static final short rcpQSUSENetwork_AirPlain		= 4100;
		public static final short rcpQSUSENetwork_Tethering		= 4200;	
		public static final short rcpQSUSENetwork_Tethering_USB	= 4210;	
		public static final short rcpQSUSENetwork_Tethering_WiFi= 4220;	
		public static final short rcpQSUSENetwork_Tethering_BT	= 4230;	
		public static final short rcpQSUSENetwork_NFC			= 4300;	
		public static final short rcpQSUSENetwork_Android 		= 4400;	
		
		public static final short rcpQSUSENetwork_Mobile		= 4500;	
		public static final short rcpQSUSENetwork_Mobile_Use	= 4510;	
		public static final short rcpQSUSENetwork_Mobile_Roaming= 4520;	
		
		public static final short rcpRepository					= 7000;
		
		
		/**
		 * Sections 7000 to 18000 are declared here, while 5000 and 6000 appear after
		 * rcpInformation at the end of the class.
		 */
		public static final short rcpBattery					= 8000;
		
		public static final short rcpApp						= 9000;	
		
		public static final short rcpAccount					= 10000;	
		public static final short rcpAccount_Check				= 10100;
		
		public static final short rcpLocService					= 11000;	
		public static final short rcpLocService_Google			= 11100;
		public static final short rcpLocService_GPS				= 11200;
		public static final short rcpLocService_GoogleSearch	= 11300;
		
		public static final short rcpSecurity					= 12000;	
		public static final short rcpSecurity_PWD				= 12100;
		public static final short rcpSecurity_NonknownSource	= 12200;				
		
		public static final short rcpLanguage					= 13000;	
		public static final short rcpLanguage_Lang				= 13100;
		/**
		 * 13101 is the list fetch under language item 13100.
		 */
		public static final short rcpLanguage_Lang_GetList		= 13101;
		public static final short rcpLanguage_Spelling			= 13200;
		public static final short rcpLanguage_Voice				= 13300;
		public static final short rcpLanguage_Voice_Lang				= 13310;
		public static final short rcpLanguage_Voice_Lang_GetList		= 13311;
		
		public static final short rcpBackup						= 14000;	
			
		public static final short rcpDate						= 15000;
		public static final short rcpDate_Auto					= 15100;
		public static final short rcpDate_24Format				= 15200;
		public static final short rcpDate_Format				= 15300;
		/**
		 * 15301 is the list fetch under date format item 15300.
		 */
		public static final short rcpDate_Format_GetList		= 15301;
		
		public static final short rcpAccess						= 16000;
		public static final short rcpAccess_TalkBack			= 16100;
		
		public static final short rcpDevelop					= 17000;
		public static final short rcpDevelop_USBDebug			= 17100;
		public static final short rcpDevelop_StayOn				= 17200;
		public static final short rcpDevelop_PracticeLoca		= 17300;		

		
		public static final short rcpDevelop_UsestrictMode		= 17500;	
		public static final short rcpDevelop_PtPosition			= 17600;		
		public static final short rcpDevelop_TouchDisplay		= 17700;				
		
		/**
		 * GPU (17900) is declared before DisplayCPUUsage (17800); the animation and process items
		 * continue at 17920 to 17950.
		 */
		public static final short rcpDevelop_GPU				= 17900;
		public static final short rcpDevelop_DisplayCPUUsage	= 17800;

		public static final short rcpDevelop_WindowAni			= 17920;		
		public static final short rcpDevelop_TransitionAni		= 17930;		
		public static final short rcpDevelop_DontKeepActi		= 17940;	
		public static final short rcpDevelop_LimitBGProcess		= 17950;
		
		/**
		 * 18000 is the highest value in this class, still well within short range.
		 */
		public static final short rcpInformation				= 18000;	
		
		
		/**
		 * The sound section is 5000, with list fetches at 5101 and 5201 under its 5100 and 5200
		 * items.
		 */
		public static final short rcpSound						= 5000;
		public static final short rcpSound_TelePhone			= 5100;					
		public static final short rcpSound_TelePhone_GetList	= 5101;
		
		public static final short rcpSound_Basic				= 5200;
		public static final short rcpSound_Basic_GetList		= 5201;			
		
		public static final short rcpSound_Dialpad				= 5300;
		public static final short rcpSound_Touch				= 5400;		
		
		public static final short rcpSound_Lock					= 5500;
		public static final short rcpSound_TouchVib				= 5600;
		
		/**
		 * Display is section 6000; bright auto (6110) nests under brightness (6100).
		 */
		public static final short rcpDisplay					= 6000;						
		public static final short rcpDisplay_Bright				= 6100;
		public static final short rcpDisplay_BrightAuto			= 6110;
		public static final short rcpDisplay_ScrRotation		= 6200;
		public static final short rcpDisplay_SleepMode			= 6300;

		public static final short rcpDisplay_TextSize			= 6400;
	}
	
	/**
	 * A static nested holder; Available is 0x01, a single bit.
	 */
	public static class RcpVoiceChat
	{
		public static final int Available = 0x01;
	}
	
	
	/**
	 * Doc-share start, end and data ids are 0 to 2, matching the order of the rcpVEDocShare flow
	 * constants' names.
	 */
	public static class RcpDocShareMsgId
	{
		public static final int rcpDocShareStart	=	0;
		public static final int rcpDocShareEnd	=	1;
		public static final int rcpDocShareData	=	2;
	}
	
	
	/**
	 * Capture request, confirm and reject are 0 to 2.
	 */
	public static class RcpScreenCaptureMsgId
	{
		public static final int rcpScreenCaptureRequest	=	0;
		public static final int rcpScreenCaptureConfirm	=	1;
		public static final int rcpScreenCaptureReject	=	2;
	}
	
	/**
	 * Record request, confirm and reject start at 2, above rcpRecordStart (1), and run to 4.
	 */
	public static class RcpRecordMsgId
	{
		public static final int rcpScreenRecordRequest	=	2;
		public static final int rcpScreenRecordConfirm	=	3;
		public static final int rcpScreenRecordReject	=	4;
	}
	
	/**
	 * A non-static inner class holding only constants; its two values equal rcpTerminalInfoRequest
	 * and rcpTerminalInfoResponse at the outer level.
	 */
	public class rcpTerminalMsgId{
		public static final int rcpTerminalInfoRequest		= 0;
		public static final int rcpTerminalInfoReponse		= 1;
	}
	
	/**
	 * Nop ids take 0 to 2, connect request takes 4 and close takes 8, while the listen and connect
	 * results live in the outer class.
	 */
	public class rcpChnnelMsgId
	{

		public static final int rcpNopRequest		= 0;
		public static final int rcpNopConfirm		= 1;
		public static final int rcpNopRequestNoAck	= 2;
		public static final int rcpChannelClose		= 8;
		public static final int rcpChannelConnectRequest	= 4;
		
	}

	
	/**
	 * Values 0 to 7 go clockwise round the compass from north, so adjacent values are neighbouring
	 * directions. Values 8 to 12 lie outside that ring.
	 */
	public static class RcpDirectMsgType
	{
		public static final int ARROW_CONTROL_NORTH = 0x00;
		public static final int ARROW_CONTROL_NORTHEAST = 0x01;
		public static final int ARROW_CONTROL_EAST = 0x02;
		public static final int ARROW_CONTROL_SOUTHEAST = 0x03;
		public static final int ARROW_CONTROL_SOUTH = 0x04;
		public static final int ARROW_CONTROL_SOUTHWEST = 0x05;
		public static final int ARROW_CONTROL_WEST = 0x06;
		public static final int ARROW_CONTROL_NORTHWEST = 0x07;
		public static final int ARROW_CONTROL_FORWARD = 0x08;
		public static final int ARROW_CONTROL_BACKWORD = 0x09;
		public static final int ARROW_ROTATE_TOP = 0x0A;
		public static final int ARROW_ROTATE_BOTTOM = 0x0B;
		public static final int ARROW_CONTROL_OK = 0x0C;
	}
	
	/**
	 * Camera and stream ids, with gaps: 0 to 15 cover camera switching and GPS, and 16 to 48 cover
	 * stream control.
	 */
	public class rcpVPMsgId
	{
		public static final int rcpFrontCam						= 0;
		public static final int rcpChangeCamOK					= 1;
		public static final int rcpChangeCamCancel					= 2;
		public static final int rcpChangeCamEmpty					= 3;
		public static final int rcpRearCam								= 4;
		public static final int rcpPauseCam								= 5;
		public static final int rcpPlayCam								= 6;
		public static final int rcpPicture								= 7;
		public static final int rcpGPSCam								= 9;
		public static final int rcpGPSCamOK								= 10;
		public static final int rcpGPSCamCancel								= 11;
		public static final int rcpGPSServiceOff								= 12;
		public static final int rcpGPSAppDenied								= 13;
		public static final int rcpCamWIFI								= 14;
		public static final int rcpCam3G								= 15;
		
		/**
		 * The VE-prefixed ids start at 200, above every camera id, and the PIP group-image pair
		 * takes 210 and 211.
		 */
		public static final int rcpVEPIPReceiveReady					= 200;
		
		// IDENITY
		public static final int rcpVEIdentityState				= 201;
		
	
		public static final int rcpVEPipGroupImgOpt_use 		= 210;
		public static final int rcpVEPipGroupImgOpt_nouse 		= 211;

		
		
		/**
		 * rcpVideo at 8 lies inside the 0 to 15 camera range, between rcpPicture (7) and rcpGPSCam
		 * (9).
		 */
		public static final int rcpVideo									= 8;
		public static final int rcpVPStartStream								= 16;
		public static final int rcpVPStopStreamManual								= 17;
		public static final int rcpVPResponseCamBitrate								= 18;
		public static final int rcpVPResponseCamFocus								= 19;
		public static final int rcpVPResVideoSize								= 20;
		public static final int rcpVPResponseCamSpeakerOn								= 21;
		public static final int rcpVPResponseCamSpeakerOff								= 22;
		public static final int rcpVPResponseCamFlashOn								= 23;
		public static final int rcpVPResponseCamFlashOff								= 24;
		public static final int rcpVPResponseCamFlashOptionOn								= 25;
		public static final int rcpVPResponseCamFlashOptionOff								= 26;
		public static final int rcpVPStopStramPower								= 27;
		public static final int rcpVPStopStreamApp								= 28;
		public static final int rcpVPStopStreamHome								= 29;
		public static final int rcpVPPowerWarning								= 34;
		public static final int rcpVPForegroundApp								= 35;
		public static final int rcpVPBackgroundApp								= 36;
		public static final int rcpVPRequestCamBitrate								= 37;
		public static final int rcpVPRequestCamFocus								= 38;
		public static final int rcpVPRequestDirection									= 39;
		public static final int rcpVPRequestChatMsg								= 40;
		public static final int rcpVPRequestCamSpeakerOn								= 41;
		public static final int rcpVPRequestCamSpeakerOff								= 42;
		public static final int rcpVPRequestCamFlashOn								= 43;
		public static final int rcpVPRequestCamFlashOff								= 44;
		public static final int rcpVPCamSpeakerOn						= 47;
		public static final int rcpVPCamSpeakerOff						= 48;
		
		// Camera information sender
		public static final int rcpVPCameraHeader						=	100;
		/**
		 * Header and end take 100 and 101. The frame-info, picture and image-info ids come in runs
		 * of four (103 to 106, 107 to 110, 115 to 118), and camera state is 119.
		 */
		public static final int rcpVPCameraEnd							=	101;
		public static final int rcpVPSTSDInfo							=	102;
		public static final int rcpVPFrameInfoSingle					=	103;
		public static final int rcpVPFrameInfoDivisionStart				=	104;
		public static final int rcpVPFrameInfoDivisionIng				=	105;
		public static final int rcpVPFrameInfoDivisionEnd				=	106;
		public static final int rcpVPPictureSingle						=	107;
		public static final int rcpVPPictureDivisionStart				=	108;
		public static final int rcpVPPictureDivisionIng					=	109;
		public static final int rcpVPPictureDivisionEnd					=	110;
		public static final int rcpVPPictureReady						=	111;
		public static final int rcpVPPictureCompleted					=	112;
		public static final int rcpVPImageInfoSingle					=	115;
		public static final int rcpVPImageInfoDivisionStart				=	116;
		public static final int rcpVPImageInfoDividionIng				=	117;
		public static final int rcpVPImageInfoDividionEnd				=	118;
		public static final int rcpVPCameraState						=	119;
		
	} // rcpVPMSGID
	
	/**
	 * Accepted and declined are 0 and 1; idle is -1, outside both.
	 */
	public class RcpIdentityState
	{
		public static final int RCP_IDENTITY_STATE_ACCEPTED	=	0;
		public static final int RCP_IDENTITY_STATE_DECLINED	=	1;
		public static final int RCP_IDENTITY_STATE_IDLE		=	-1;
	}

	/**
	 * CAMERA_STATE_COUNT is 3, one past the highest state (0x02), so it sizes an array indexed by
	 * state.
	 */
	public static class RcpCameraState
	{
		public static final int CAMERA_STATE_COUNT	=	3;
		public static final int CAMERA_STATE_IDLE	=	0x00;
		public static final int CAMERA_STATE_START	=	0x01;
		public static final int CAMERA_STATE_STOP	=	0x02;
	}
	
	/**
	 * Platform codes run 1 to 5; none uses 0.
	 */
	public static class RcpPlatformType
	{
		public static final short Platform_Windows = 0x01;
		public static final short Platform_Mac = 0x02;
		public static final short Platform_Linux = 0x03;
		public static final short Platform_Android = 0x04;
		public static final short Platform_Iphone = 0x05;
	}
	
	/**
	 * PC standby is 0, so it cannot be detected with AND; the other three are the single bits 1, 2
	 * and 4.
	 */
	public static class RcpStandbyType
	{
		public static final short StandBy_PC = 0x00;
		public static final short StandBy_MP = 0x01;
		public static final short StandBy_VP = 0x02;
		public static final short StandBy_VE = 0x04;
	}
	
	/**
	 * Program codes 4, 6 and 7 share their MP, VP and VE suffixes with the standby types, but use
	 * different values.
	 */
	public static class RcpProgramType
	{
		public static final short Program_MP = 4;
		public static final short Program_VP = 6;
		public static final short Program_VE = 7;
	}

	/**
	 * 0x40 is a single bit, to be tested with AND against a host extension value.
	 */
	public static class RcpEnterpriseType
	{
		public static final int HostExt_Enterprise = 0x40; 
	}
	
	
	/**
	 * Four of these sizes share the value 5, so they cannot be told apart by number.
	 */
	public final static int sz_rcpMessage        =   1;
	public final static int sz_rcpDataMessage   	=   5;
	public final static int sz_rcpZipHeader		=   8;
	public final static int sz_ChannelMsg		= 5;
	public final static int sz_rcpMouseEventMsg	= 5;
	public final static int sz_rcpPacket		= 5;
	
	/**
	 * 9 is one past rcpPrintCancel (8), so it works as an exclusive bound over print message ids.
	 */
	public final static int rcprcpPrintMsgId_Last				= 9;

	/**
	 * Keyboard, mouse and suspend are the bits 1, 2 and 4, so both input kinds together give 3;
	 * None is 0, the absence of every bit.
	 */
	public static final int KeyMouseControl_None			= 0x00;
	public static final int KeyMouseControl_Keyboard			= 0x01;
	public static final int KeyMouseControl_Mouse			= 0x02;
	public static final int KeyMouseControl_Suspend			= 0x04;
	
	/**
	 * 0x7D * 0x2000 is 125 * 8192 = 1,024,000.
	 */
	public static final int szrcpSFTPDataSize           = (0x7D * 0x2000); 
	
	// Print
	public final static int rcpPrintEvent	= 0;
	/**
	 * Print ids run 0 to 8 in the order event, start, doc info, start doc, start page, page data,
	 * end page, end, cancel.
	 */
	public final static int rcpPrintStart	= 1;
	public final static int rcpPrintDocInfo	= 2;
	public final static int rcpPrintStartDoc	= 3;
	public final static int rcpPrintStartPage	= 4;
	public final static int rcpPrintPageData	= 5;
	public final static int rcpPrintEndPage	= 6;
	public final static int rcpPrintEnd	= 7;
	public final static int rcpPrintCancel	= 8;
	
	/**
	 * 200 + 11 gives 211.
	 */
	public static final int rcpPrint				= PROTOCOL_COMMAND_START + 11;
	
}
