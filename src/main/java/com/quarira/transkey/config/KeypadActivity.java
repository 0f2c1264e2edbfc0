/*
 * Holds only public static constants, readable through the class with no instance: ints named
 * after a digit and an ordinal, five String constants, string keys whose values begin with "mTK_",
 * and initially empty int arrays. It extends Activity yet overrides none of its methods.
 */
package com.quarira.transkey.config;

import android.app.Activity;

public class KeypadActivity extends Activity
{
	/**
	 * Each name spells its value plus an ordinal among constants of that value. Ten names are 0
	 * and ten are 1, four are 2, three each are 3 and 4, two each are 5, 6 and 7, and one each is
	 * 8 and 9. Declaration order is not numeric order. Being compile-time constants, they are
	 * inlined into compiled callers, so changing a value only reaches code that is recompiled.
	 */
	public static final int ValueZeroFirst=0;
	public static final int ValueZeroSecond=0;
	public static final int ValueThreeFirst=3;
	public static final int ValueOneFirst=1;
	public static final int ValueZeroThird=0;
	public static final int ValueZeroFourth=0;
	public static final int ValueZeroFifth=0;
	public static final int ValueSixFirst=6;
    public static final int ValueOneSecond=1;
    public static final int ValueOneThird=1;
    public static final int ValueZeroSixth=0;
    public static final int ValueZeroSeventh=0;
    public static final int ValueThreeSecond=3;
    public static final int ValueTwoFirst=2;
    public static final int ValueNine=9;
    public static final int ValueTwoSecond=2;
    public static final int ValueOneFourth=1;
    public static final int ValueSevenFirst=7;
    public static final int ValueOneFifth=1;
    public static final int ValueOneSixth=1;
    public static final int ValueFourFirst=4;
    public static final int ValueZeroEighth=0;
    public static final int ValueThreeThird=3;
    public static final int ValueTwoThird=2;
    public static final int ValueZeroNinth=0;
    public static final int ValueTwoFourth=2;
    public static final int ValueZeroTenth=0;
    public static final int ValueOneSeventh=1;
    public static final int ValueFourSecond=4;
    public static final int ValueOneEighth=1;
    public static final int ValueOneNinth=1;
    public static final int ValueSixSecond=6;
    public static final int ValueOneTenth=1;
    public static final int ValueFourThird=4;
    public static final int ValueSevenSecond=7;
    public static final int ValueEight=8;
    public static final int ValueFiveFirst=5;
    public static final int ValueFiveSecond=5;
	/**
	 * Also compile-time constants, inlined into callers the same way as the ints above.
	 */
	public static final String BlankFirst="";
	public static final String BlankSecond="";
	public static final String BlankThird="";
	public static final String BlankFourth="";
	public static final String BlankFifth="";
	
	/**
	 * Each key is matched by its text, not its field name. Renaming a field keeps the key, but
	 * editing the text changes it for every user, and the values mix camelCase, underscores and
	 * capitals, so copy them exactly.
	 */
	public static final String SetHint="mTK_setHint";
	public static final String SetHintTextSize="mTK_setHintTextSize";
	public static final String CryptAlgorithm="mTK_cryptAlgorithm";
	public static final String CryptType="mTK_cryptType";
	
	public static final String QwertyHeight="mTK_qwerty_height";
	public static final String NumberHeight="mTK_number_height";
	public static final String QwertyButtonMargin="mTK_qwerty_button_margin";
	public static final String NumberButtonMargin="mTK_number_button_margin";
	public static final String Label="mTK_label";
	
	public static final String TitleLabel="mTK_title_label";
	public static final String AlertdialogTitle="mTK_alertdialog_title";
	public static final String SecureData="mTK_secureData";
	/**
	 * Differs from SecureData only in the case of one letter; Java string comparison is
	 * case-sensitive, so these are two distinct keys.
	 */
	public static final String SecureDataPacked="mTK_securedata";
	public static final String Error="mTK_error";
	public static final String ErrorMessage="mTK_errorMessage";
	public static final String SecureKey="mTK_secureKey";
	/**
	 * The value's spelling and case differ from the field name; the value is what counts.
	 */
	public static final String SequencialKey="mTK_sequencialkey";
	public static final String DummyData="mTK_dummyData";
	
	public static final String CipherData="mTK_cipherData";
	public static final String CipherDataEx="mTK_cipherDataEx";
	public static final String CipherDataExPadding="mTK_cipherDataExPadding";
	public static final String ShowCursor="mTK_showCursor";
	public static final String ShowComplete="mTK_showComplete";
	public static final String DisableSpace="mTK_disableSpace";
	public static final String DisableSymbol="mTK_disableSymbol";
	/**
	 * Here too the value text does not match the field name letter for letter, so look up the
	 * value rather than deriving it from the name.
	 */
	public static final String QwertySwapSymbolRearrange="mTK_querty_swap_symbol_rearrage";
	public static final String NumberSwapBackspaceComplete="mTK_number_swap_backspace_complete";
	public static final String SetKeypadMargin="mTK_SetKeypadMargin";
	public static final String SetKeypadTopMargin="mTK_SetKeypadTopMargin";
	public static final String SetKeypadHighestTopMargin="mTK_SetKeypadHighestTopMargin";
	public static final String SupportOrientation="mTK_support_orientation";
	public static final String LeftRightMargin="mTK_LeftRightMargin";
	public static final String MinLength="mTK_minLength";
	public static final String MaxLength="mTK_maxLength";
	public static final String MinLengthMessage="mTK_minLengthMessage";
	public static final String MaxLengthMessage="mTK_maxLengthMessage";
	public static final String ToastMinAlert="mTK_toastMinAlert";
	public static final String ToastMaxAlert="mTK_toastMaxAlert";
	public static final String DataLength="mTK_dataLength";
	public static final String ParamsArray="mTK_ParamsArray";
	public static final String ResultsArray="mTK_ResultsArray";
	public static final String UseDummyString="mTK_use_dummy_string";
	public static final String SetEditCharReduceRate="mTK_SetEditCharReduceRate";
	public static final String UseCustomDummy="mTK_use_custom_dummy";
	
	public static final String ButtonEventListenerType="mTK_ButtonEventListenerType";
	public static final String DisableDragEffect="mTK_disable_drag_effect";
	public static final String KeypadType="mTK_keypadType";
	public static final String UseCustomCursor="mTK_use_custom_cursor";
	public static final String UseAutoFocusing="mTK_use_auto_focusing";	
	/**
	 * Mixed capitalisation inside the value ("Use_ClearButton"), unlike most neighbours.
	 */
	public static final String UseClearButton="mTK_Use_ClearButton";
	public static final String UseCustomMinAlert="mTK_use_custom_min_alert";	
	public static final String UseCustomMaxAlert="mTK_use_custom_max_alert";
	/**
	 * Value spelled "initalVector", not matching the field name.
	 */
	public static final String PbkdfInitialVector="mTK_Pbkdf_initalVector";
	public static final String UseTalkBack="mTK_UseTalkBack";
	public static final String PlayResButtonSound="mTK_PlayResButtonSound";	
	public static final String DialogKeypadWidth="mTK_Dialog_Keypad_Width";

	public static final String UseShiftOption="mTK_UseShiftOption";
	public static final String CustomNaviImagePrefix="mTK_Custom_NaviImage_Prefix";	
	public static final String UseNavibar="mTK_Use_Navibar";
	
	public static final String SupportSpeakPassword="mTK_SupportSpeakPassword";

	public static final String DisableButtonEffect="mTK_DisableButtonEffect";
	
	public static final String SameKeyEncrypt="mTK_SameKeyEncrypt";
	
	public static final String DisableSymbolMessage="mTK_disableSymbolMessage";
	public static final String InfoMessage="mTK_InfoMessage";
	public static final String NoticeMessage="mTK_Notice_Message";

	public static final String PopoverInputLabelHide="mTK_popover_inputLabel_hide";
	public static final String UseRandomNumpadCompleteButton="mTK_use_random_numpad_complete_button";

	public static final String InputType="mTK_inputType";

	public static final String RsaPublicKey="mTK_rsa_public_key";
	public static final String RsaDataFormat="mTK_rsa_data_format";
	/**
	 * Holds the same text as RsaDataFormat, so both names address one key: anything stored under
	 * one is found under the other.
	 */
	public static final String RsaDataFormatAlt="mTK_rsa_data_format";
	
	public static final String UseKeypadAnimation="mTK_Use_Keypad_Animation";
	public static final String PreventCapture="mTK_Prevent_Capture";
	public static final String HideTimerDelay="mTK_Hide_Timer_Delay";

	public static final String NumpadUseCancelBtn="mTK_NumpadUseCancelBtn";

	public static final String Language="mTK_Language";

	/**
	 * Each starts as a zero-length array, so indexing one before it is replaced throws
	 * ArrayIndexOutOfBoundsException. Not being final, any code can swap these arrays or write
	 * into them, and every reader sees the change.
	 */
	public static  int[] IntListFirst = {};
	public static  int[] IntListSecond = {};
	public static int[] IntListThird = {};
	public static int[] IntListFourth = {};
	public static int[] IntListFifth = {};
	public static int[] IntListSixth = {};
}
