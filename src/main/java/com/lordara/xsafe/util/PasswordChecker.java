package com.lordara.xsafe.util;

import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.util.Arrays;

/**
 * Holds one password as a char array and runs separate checks on it. Each check returns its own
 * result and nothing combines them. Call clearPassword when done.
 */
public class PasswordChecker {
	/** The Constant CONTINOUSE_LETTER_ALPHA. */
	public static final int CONTINOUSE_LETTER_ALPHA = 1;
	
	/** The Constant CONTINOUSE_LETTER_NUMBER. */
	public static final int CONTINOUSE_LETTER_NUMBER = 2;
	
	/** The Constant CONTINOUSE_DIRECTION_FORWARD. */
	public static final int CONTINOUSE_DIRECTION_FORWARD = CONTINOUSE_LETTER_ALPHA;
	
	/** The Constant CONTINOUSE_DIRECTION_REVERSE. */
	public static final int CONTINOUSE_DIRECTION_REVERSE = CONTINOUSE_LETTER_NUMBER;
	/**
	 * Both bounds are inclusive: checkMinLength passes at exactly 8 chars and checkMaxLength at
	 * exactly 30. Lengths count char units.
	 */
	public int minLength = 8;

	public int maxLength = 30;

	public char[] password;

	/**
	 * Instantiates a new password checker.
	 * 
	 * @param password the password
	 * @deprecated
	 */
	@Deprecated
	public PasswordChecker(String password) {
		// A String cannot be zeroed, so its text stays in memory even after clearPassword.
		this(password.toCharArray());
	}
	
	/**
	 * Instantiates a new password checker.
	 *
	 * @param password the password
	 * @param mode the mode
	 * @throws Exception the exception
	 * @deprecated
	 */
	@Deprecated
	public PasswordChecker(String password, int mode) throws Exception {
		this(password.toCharArray(), mode);
	}

	/**
	 * Instantiates a new password checker.
	 * 
	 * @param password
	 *            the password
	 * @param isEnc
	 *            the is enc
	 * @throws Exception
	 *             the exception
	 * @deprecated 
	 */
	@Deprecated
	public PasswordChecker(String password, boolean isEnc) throws Exception {
		this.password = KeyPadCipher.decryptNFilterString(password, isEnc).toCharArray();
	}

	/**
	 * Instantiates a new password checker.
	 *
	 * @param password the password
	 */
	public PasswordChecker(char[] password) {
		// Kept as a clone, so the caller may wipe its own array, and clearPassword zeroes only
		// this copy.
		this.password = password.clone();
	}
	
	/**
	 * Instantiates a new password checker.
	 *
	 * @param password the password
	 * @param isEnc the is enc
	 * @throws Exception the exception
	 */
	public PasswordChecker(char[] password, int isEnc) throws Exception {
		this.password = KeyPadCipher.decryptByMode(password, isEnc);
	}

	/**
	 * True only when input2's code is exactly input1's plus one and the pattern removes both chars
	 * of the two-char string. With [a-zA-Z], "ab" is true; with [0-9], "9:" is false because ':'
	 * remains.
	 */
	public final boolean isConsecutivePair(char input1, char input2, String pattern) {
		// 2文字目が1文字目の次の文字で、両方とも pattern に一致する場合
		if (input1 + 1 == input2) {
			String input = "" + input1 + input2;
			input = input.replaceAll(pattern, "");
			if (input != null && input.length() == 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 文字タイプのチェック<br/>
	 * 英字をチェックします。<br/>
	 * <br/>
	 * <br/>
	 * <br/>
	 * <b>戻り値</b><br/>
	 * <table border="1">
	 * <tr>
	 * <th>戻り値</th>
	 * <td>内容</td>
	 * </tr>
	 * <tr>
	 * <td>true</td>
	 * <td>一つ以上の英字を含んでいる</td>
	 * </tr>
	 * <tr>
	 * <td>false</td>
	 * <td>含んでいない</td>
	 * </tr>
	 * </table>
	 * 
	 * 
	 * 
	 * @return 結果
	 */
	public boolean checkAlphabetType() {
		boolean result = false;
		char[] tmp = password;
		for (char c : tmp) {
			// Only ASCII A–Z (65–90) and a–z (97–122) count; other letters do not.
			if (c >= 65 && c <= 90 || c >= 97 && c <= 122) {
				result = true;
				break;
			}
		}

		IniSafeLog.debug("[checkAlphabetType >> ]" + result);
		return result;
	}

	/**
	 * 連続文字チェック<br/>
	 * 数字と英字の連続使用をまとめてチェックします。<br/>
	 * <br/>
	 * <br/>
	 * <br/>
	 * <b>基本設定値</b><br/>
	 * 連続文字使用チェック : 3<br/>
	 * <br/>
	 * <b>戻り値</b><br/>
	 * <table border="1">
	 * <tr>
	 * <th>戻り値</th>
	 * <td>内容</td>
	 * </tr>
	 * <tr>
	 * <td>true</td>
	 * <td>数字と文字の両方に対して連続値が許可範囲内である</td>
	 * </tr>
	 * <tr>
	 * <td>false</td>
	 * <td>数字あるいは文字のどちらか一つでも連続値が許可範囲を超える</td>
	 * </tr>
	 * </table>
	 * 
	 * 
	 * 
	 * <pre>
	 * 
	 * [例]
	 * 
	 * 基本設定時
	 * 1234 → false
	 * abcd → false
	 * 
	 * 111 → true
	 * .
	 * .
	 * 999 → true
	 * 
	 * AAA → true
	 * .
	 * .
	 * ZZZ → true
	 * </pre>
	 * 
	 * @return 結果
	 */
	public boolean checkContinousLetter() {
		return checkContinousLetter(3);
	}

	/**
	 * 連続文字チェック<br/>
	 * 数字と英字の連続使用をまとめてチェックします。<br/>
	 * <br/>
	 * <br/>
	 * <br/>
	 * <b>基本設定値</b><br/>
	 * 連続文字使用チェック : 3<br/>
	 * <br/>
	 * <b>戻り値</b><br/>
	 * <table border="1">
	 * <tr>
	 * <th>戻り値</th>
	 * <td>内容</td>
	 * </tr>
	 * <tr>
	 * <td>true</td>
	 * <td>数字と文字の両方に対して連続値が許可範囲内である</td>
	 * </tr>
	 * <tr>
	 * <td>false</td>
	 * <td>数字あるいは文字のどちらか一つでも連続値が許可範囲を超える</td>
	 * </tr>
	 * </table>
	 * 
	 * 
	 * 
	 * <pre>
	 * 
	 * [例]
	 * 
	 * 基本設定時
	 * 1234 → false
	 * abcd → false
	 * 
	 * 111 → true
	 * .
	 * .
	 * 999 → true
	 * 
	 * AAA → true
	 * .
	 * .
	 * ZZZ → true
	 * </pre>
	 * 
	 * @param continuseLimit
	 *            the continuse limit
	 * @return 結果
	 */
	public boolean checkContinousLetter(int continuseLimit) {
		return checkContinousLetter(continuseLimit, 3, CONTINOUSE_DIRECTION_FORWARD);
	}

	/**
	 * 連続文字チェック<br/>
	 * 入力した連続値が許可範囲を超えているかをチェックします。<br/>
	 * <br/>
	 * <br/>
	 * 
	 * <pre>
	 * 
	 * 
	 * 
	 * 引数 1. 連続値（何文字まで連続で許可するのか <br/>
	 *        2. 文字（数字・英字・両方） <br/>
	 *        3. 方向（正方向・逆方向）
	 * 
	 * 基本設定値 連続文字使用チェック : ３
	 * </pre>
	 * 
	 * 
	 * 
	 * @param continuseLimit
	 *            3文字以上で使用不可、2文字なら使用可能 - 連続値
	 * @param obj
	 *            1 : 英字、2 : 数字、それ以外 : 数字と英字の両方
	 * @param direction
	 *            1 : 正方向、2 : 逆方向、それ以外の値では正方向のみ確認される
	 * @return 結果
	 */
	public boolean checkContinousLetter(int continuseLimit, int obj, int direction) {
		IniSafeLog.debug("[checkContinousLetter continuousCnt : " + continuseLimit + "]");

		// 1 が指定された場合は常に false
		if (continuseLimit == 1) {
			// A limit of 1 would flag every single char, so the check fails at once without
			// scanning. Zero or negative limits fall back to 3 below.
			return false;
		}

		// 1以下なら有効値ではないと判断
		if (continuseLimit <= 1) {
			IniSafeLog.debug("- default continuousCnt : 3");
			continuseLimit = 3;
		}

		String pattern = "[a-zA-Z0-9]";
		// 数字のみの場合
		if (obj == CONTINOUSE_LETTER_NUMBER) {
			pattern = "[0-9]";
		} else if (obj == CONTINOUSE_LETTER_ALPHA) {
			pattern = "[a-zA-Z]";
		}

		char[] item = null;
		int loopcnt;
		// Reverse mode scans a reversed copy, so ascending pairs there are descending runs in the
		// password: "cba" becomes "abc" and fails. Reverse mode does not check ascending runs. Any
		// other direction value runs the same forward scan twice over the same array.
		if (direction == CONTINOUSE_DIRECTION_FORWARD) {
			loopcnt = 1;
		} else if (direction != CONTINOUSE_DIRECTION_REVERSE) {
			// その他の指定では正方向の確認を2回行う
			loopcnt = 2;
		} else {
			// 逆に見るためのデータ保管
			item = new char[password.length];

			int count = 0;
			for (int i = password.length - 1; i >= 0; i--) {
				item[count] = password[i];
				count++;
			} // end for

			loopcnt = 1;
		} // end if

		boolean result = true;

		// 逆方向の場合は反転したデータ、それ以外は元のPWを対象指定
		char[] target = item != null ? item : password;
		for (int i = 0; result && i < loopcnt; i++) {
			int ch = 0;

			while (ch < (target.length - 1)) {
				int count = 0;

				// Java evaluates target[ch++] before target[ch], so this compares the chars at ch
				// and ch+1 and moves ch on by one whether or not they pair up; the outer loop
				// therefore always advances. count counts pairs, so a run of n chars gives n-1:
				// with the limit 3, "abc" reaches count 2 and fails, while "ab" passes.
				while (ch < (target.length - 1) && isConsecutivePair(target[ch++], target[ch], pattern)) {
					count++;
					// 連続値が許可範囲を超えた
					if (count >= (continuseLimit - 1)) {
						result = false;
						break;
					}
				}

				if (!result) {
					break;
				}
			}
		}

		// The reversed copy holds password chars, so it is zeroed before returning.
		if (item != null) {
			// 反転したデータの消去
			Arrays.fill(item, '\0');
		}

		return result;
	}

	/**
	 * 文字長チェック<br/>
	 * 入力した文字列が最大文字数を超えているかをチェックします。<br/>
	 * <br/>
	 * <br/>
	 * <br/>
	 * <b>基本設定値</b><br/>
	 * 最大文字長 : 30<br/>
	 * <br/>
	 * <b>戻り値</b><br/>
	 * <table border="1">
	 * <tr>
	 * <th>戻り値</th>
	 * <td>内容</td>
	 * </tr>
	 * <tr>
	 * <td>true</td>
	 * <td>最大文字数が許可範囲内である</td>
	 * </tr>
	 * <tr>
	 * <td>false</td>
	 * <td>最大文字数が許可範囲を超える</td>
	 * </tr>
	 * </table>
	 * 
	 * 
	 * 
	 * <pre>
	 * 
	 * [例]
	 * 基本設定値の最大文字数( 30 )
	 * </pre>
	 * 
	 * 
	 * 
	 * @return 結果
	 */
	public boolean checkMaxLength() {
		boolean result = password.length <= maxLength;
		return result;
	}

	/**
	 * 文字長チェック<br/>
	 * 入力した文字列が最小文字数以上かをチェックします。<br/>
	 * <br/>
	 * <br/>
	 * <br/>
	 * <b>基本設定値</b><br/>
	 * 最小文字長 : 8<br/>
	 * <br/>
	 * <b>戻り値</b><br/>
	 * <table border="1">
	 * <tr>
	 * <th>戻り値</th>
	 * <td>内容</td>
	 * </tr>
	 * <tr>
	 * <td>true</td>
	 * <td>最小文字数以上である</td>
	 * </tr>
	 * <tr>
	 * <td>false</td>
	 * <td>最小文字数に満たない</td>
	 * </tr>
	 * </table>
	 * 
	 * 
	 * 
	 * <pre>
	 * 
	 * [例]
	 * 基本設定値の最小文字数( 8 )
	 * </pre>
	 * 
	 * 
	 * 
	 * @return 結果
	 */
	public boolean checkMinLength() {
		boolean result = password.length >= minLength;
		return result;
	}

	/**
	 * 文字タイプのチェック<br/>
	 * 数字をチェックします。<br/>
	 * <br/>
	 * <br/>
	 * <br/>
	 * <b>戻り値</b><br/>
	 * <table border="1">
	 * <tr>
	 * <th>戻り値</th>
	 * <td>内容</td>
	 * </tr>
	 * <tr>
	 * <td>true</td>
	 * <td>一つ以上の数字を含んでいる</td>
	 * </tr>
	 * <tr>
	 * <td>false</td>
	 * <td>含んでいない</td>
	 * </tr>
	 * </table>
	 * 
	 * 
	 * 
	 * @return 結果
	 */
	public boolean checkNumberType() {
		boolean result = false;
		char[] tmp = password;
		for (char c : tmp) {
			// Only ASCII 0–9 (48–57) count.
			if (c >= 48 && c <= 57) {
				result = true;
				break;
			}
		}
		IniSafeLog.debug("[checkNumberType >> ]" + result);
		return result;
	}

	/**
	 * 繰り返し文字チェック<br/>
	 * 繰り返し使用をチェックします。<br/>
	 * <br/>
	 * <br/>
	 * <br/>
	 * <b>基本設定値</b><br/>
	 * 繰り返し文字使用チェック : 3<br/>
	 * <br/>
	 * <b>戻り値</b><br/>
	 * <table border="1">
	 * <tr>
	 * <th>戻り値</th>
	 * <td>内容</td>
	 * </tr>
	 * <tr>
	 * <td>true</td>
	 * <td>入力された文字列が繰り返し文字の使用制限範囲をクリアしている</td>
	 * </tr>
	 * <tr>
	 * <td>false</td>
	 * <td>使用制限範囲を超えている</td>
	 * </tr>
	 * </table>
	 * 
	 * 
	 * 
	 * <pre>
	 * [例]
	 * 
	 * 基本設定値
	 * 
	 * aaa → false
	 * ddd → false
	 * Qqqq → false
	 * </pre>
	 * 
	 * 
	 * @return 結果
	 */
	public boolean checkRepeatedLetter() {
		return checkRepeatedLetter(3);
	}

	/**
	 * 繰り返し文字チェック<br/>
	 * 繰り返し使用をチェックします。<br/>
	 * <br/>
	 * <br/>
	 * <br/>
	 * <b>基本設定値</b><br/>
	 * 繰り返し文字使用チェック : 3<br/>
	 * <br/>
	 * <b>戻り値</b><br/>
	 * <table border="1">
	 * <tr>
	 * <th>戻り値</th>
	 * <td>内容</td>
	 * </tr>
	 * <tr>
	 * <td>true</td>
	 * <td>入力された文字列が繰り返し文字の使用制限範囲をクリアしている</td>
	 * </tr>
	 * <tr>
	 * <td>false</td>
	 * <td>使用制限範囲を超えている</td>
	 * </tr>
	 * </table>
	 * 
	 * 
	 * 
	 * <pre>
	 * [例]
	 * 基本設定値
	 * 
	 * aaa → false
	 * ddd → false
	 * Qqqq → false
	 * 
	 * 設定変更(4)
	 * aaa → true
	 * ddd → true
	 * Qqqq → true
	 * qqqq→ false
	 * </pre>
	 * 
	 * 
	 * @param repeatLimti
	 *            繰り返し許容リミット 基体設定は、３文字以上の繰り返しは使用不可。２文字なら可能
	 * @return 結果
	 */
	public boolean checkRepeatedLetter(int repeatLimti) {
		// 戻り値の定義 false が発生すると非承認の判定
		boolean result = false;
		IniSafeLog.debug("[checkRepeatedLetter repeatCnt : " + repeatLimti + "]");
		// 1 が指定された場合は常に false
		if (repeatLimti == 1) {
			return result;
		}

		if (repeatLimti <= 1) {
			IniSafeLog.debug("- default repeatCnt : 3");
			repeatLimti = 3;
		}

		result = true;

		int ch = 0;
		while (ch < (password.length - 1)) {
			int count = 0;

			// Same scan as the consecutive check, but a pair must be two equal chars, compared
			// case-sensitively. With the limit 4, "Qqqq" holds a run of three q, count 2 < 3, so
			// it passes; "qqqq" reaches 3 and fails. Empty or one-char passwords skip the loop and
			// pass.
			while (ch < (password.length - 1) && password[ch++] == password[ch]) {
				count++;
				if (count >= (repeatLimti - 1)) {
					result = false;
					break;
				}
			}

			if (!result) {
				break;
			}
		}

		return result;
	}

	/**
	 * 記号使用チェック<br/>
	 * 使用可能な記号を含むかをチェックします。 <br/>
	 * 英数字以外で使用可能な記号に含まれない文字(日本語、制御系文字など)がある場合は exception となります。<br/>
	 * <br/>
	 * <b>戻り値</b><br/>
	 * <table border="1">
	 * <tr>
	 * <th>戻り値</th>
	 * <td>内容</td>
	 * </tr>
	 * <tr>
	 * <td>true</td>
	 * <td>使用可能な記号を一つ以上含んでいる</td>
	 * </tr>
	 * <tr>
	 * <td>false</td>
	 * <td>記号を含んでいない</td>
	 * </tr>
	 * </table>
	 * 
	 * 
	 * 
	 * <pre>
	 * [例]
	 * 基本設定値
	 * 
	 * number01 → false
	 * number01! → true
	 * </pre>
	 * 
	 * 
	 * @param valid
	 *            使用可能な記号の一覧。null または空の場合は基本設定の記号を使用する
	 * @return 結果
	 * @throws INIXSAFEException
	 *             指定されたパスワードが使用不可文字列を含む場合に発生する exception。<br/>
	 * <br/>
	 *             全角文字は全面使用不可です。<br/>
	 * <br/>
	 *             使用不可な文字は ", ' , \, |<br/>
	 * <br/>
	 *             そして carriage return, line feed<br/>
	 * <br/>
	 *             を含む制御系文字です。<br/>
	 * <br/>
	 *             <br/>
	 */
	public boolean checkSpecialCharType(String valid) throws INIXSAFEException {
		// 使用不可文字列の確認
		for (char ch : password) {
			// 1. ’が含まれている
			// 2. ”が含まれている
			// 3. |が含まれている
			// 4. ＼が含まれている
			if (ch == '\'' || ch == '\"' || ch == '|' || ch == '\\') {
				// This runs before the symbol list is built, so these four chars throw code 5000
				// even when valid lists them.
				IniSafeLog.debug("[checkSpecialCharType >> SPECIAL_CHARACTER_INVALID_ARGUMENT_ERROR : ' \" | \\ ]");
				throw new INIXSAFEException("SPECIAL CHARACTER INVALID ARGUMENT ERROR(' \" | \\)",
						"5000");
			}
		}

		char[] exclude;
		// 除外記号指定を変更したい場合を考慮
		if (valid != null && valid.length() > 0) {
			// A non-empty valid replaces the default list rather than adding to it. The result is
			// compared char by char below, not used as a regex, so each backslash the escaping
			// inserts is just one more entry.
			exclude = valid.replaceAll("\\[", "\\\\[")
				.replaceAll("\\]", "\\\\]")
				.replaceAll("\\(", "\\\\(").
				 replaceAll("\\)", "\\\\)")
				.replaceAll("\\{", "\\\\{")
				.replaceAll("\\}", "\\\\}")
				.replaceAll("\\^", "\\\\^")
				.replaceAll("\\\"", "\\\\\"").toCharArray();
		} else {
			// 基本設定
			exclude = "` ~!@#$%^&*()-=_+[]{};:,./<>?".replaceAll("\\[", "\\\\[")
				.replaceAll("\\]", "\\\\]")
				.replaceAll("\\(", "\\\\(")
				.replaceAll("\\)", "\\\\)")
				.replaceAll("\\{", "\\\\{")
				.replaceAll("\\}", "\\\\}")
				.replaceAll("\\^", "\\\\^")
				.replaceAll("\\\"", "\\\\\"").toCharArray();
		}

		// 使用可能文字列の確認
		boolean hasSpecialChar = false;
		// ASCII letters and digits are passed over. Every other char, including non-ASCII letters,
		// full-width chars and control chars, must appear in exclude, or the whole check throws
		// code 5000. So this loop validates and detects symbols at once; an empty password returns
		// false.
		for (char ch : password) {
			// 1. 0〜9
			// 2.A〜Z
			// 3.a〜z
			if (ch >= 48 && ch <= 57 || ch >= 65 && ch <= 90 || ch >= 97 && ch <= 122) {

			} else {
				boolean flag = true;
				// 1. それ以外の文字(記号)で、基本記号あるいは除外記号に含まれていない
				for (char tmp : exclude) {
					if (ch == tmp) {
						// 基本除外記号は、使用可能文字列
						flag = false;
						break;
					}
				}

				// 使用可能文字列以外の文字列範囲のため異常終了
				if (flag) {
					IniSafeLog.debug("[checkSpecialCharType >> SPECIAL_CHARACTER_INVALID_ARGUMENT_ERROR : " + valid
					        + "]");
					throw new INIXSAFEException("SPECIAL CHARACTER INVALID ARGUMENT ERROR(" + valid + ")",
					        "5000");
				} else {
					// 使用可能な文字列であるため、記号であることをチェックしておく
					hasSpecialChar = true;
				}
			}
		}

		boolean result = false;
		if (hasSpecialChar) {
			result = true;
		}

		IniSafeLog.debug("[checkSpecialCharType >> " + result + "]");
		return result;
	}

	/**
	 * 英字 数字 記号で２種類以上組み合わせのチェック.
	 * 
	 * @return true, if successful
	 */
	public boolean checkTypeOfCharacter() {
		boolean result = false;
		boolean[] DEFAULT = { false, false, false };
		boolean[] checker = DEFAULT.clone();

		for (char c : password) {
			// Symbols here are the ASCII ranges 32–47, 58–64 and 91–96, so space counts, while { |
			// } ~ (123–126) and non-ASCII chars count as none of the three. Nothing throws.
			// "abc123" has two kinds and passes; "abcdef" has one and fails.
			if (c >= 32 && c <= 47 || c >= 58 && c <= 64 || c >= 91 && c <= 96) {
				// 記号
				checker[0] = true;
			} else if (c >= 48 && c <= 57) {
				// 数字
				checker[1] = true;
			} else if (c >= 65 && c <= 90 || c >= 97 && c <= 122) {
				// 英字
				checker[2] = true;
			}
		}

		int count = 0;
		for (boolean flag : checker) {
			if (flag) {
				count++;
			}
		}

		// 2種類あるいは3種類の組み合わせをtrueで返す
		if (count >= 2) {
			result = true;
		}
		return result;
	}

	/**
	 * 引数で指定した文字数の種類を使用しているかを判断する.<br/>
	 * <br/>
	 * <br/>
	 * <br/>
	 * <b>戻り値</b><br/>
	 * <table border="1">
	 * <tr>
	 * <th>戻り値</th>
	 * <td>内容</td>
	 * </tr>
	 * <tr>
	 * <td>true</td>
	 * <td>入力された文字列が指定された文字タイプの最低数をクリアしている</td>
	 * </tr>
	 * <tr>
	 * <td>false</td>
	 * <td>指定された文字タイプの最低数をクリアしていない</td>
	 * </tr>
	 * </table>
	 *
	 * @param cmpcount the cmpcount
	 * @param valid the valid
	 * @return 結果
	 * 
	 * @throws INIXSAFEException
	 *             the INIXSAFE exception
	 */
	public boolean checkUsedCharTypeCount(int cmpcount, String valid) throws INIXSAFEException {
		// matchCount ends between 0 and 3, so a cmpcount of 0 or less passes any password and more
		// than 3 fails every one. checkSpecialCharType can throw, so disallowed chars surface as
		// an exception, not as false.
		IniSafeLog.debug("[checkUsedCharTypeCount typeCount : " + cmpcount + ", specialCharList : " + valid + "]");
		int matchCount = 0;

		// 英字を含んでいる場合
		if (checkAlphabetType()) {
			matchCount++;
		}

		// 数字を含んでいる場合
		if (checkNumberType()) {
			matchCount++;
		}

		// 特殊文字を含んでいる場合
		if (checkSpecialCharType(valid)) {
			matchCount++;
		}

		IniSafeLog.debug("- typeCount : " + cmpcount + " , matchCount " + matchCount);
		if (matchCount >= cmpcount) {
			IniSafeLog.debug("[checkUsedCharTypeCount >> ture]");
			return true;
		}

		IniSafeLog.debug("[checkUsedCharTypeCount >> false]");
		return false;
	}

	/**
	 * <pre>
	 * 保存したパスワードを消去する
	 * 
	 * </pre>
	 * 
	 * 
	 */
	public void clearPassword() {
		// The stored copy is zeroed before the reference is dropped. Afterwards every check, and a
		// second call here, throws NullPointerException because password is null.
		Arrays.fill(password, '\0');
		password = null;
	}

	/**
	 * <pre>
	 * 最大文字数の事前指定を行う
	 * 
	 * 基本値を変更したい場合は事前に指定
	 * </pre>
	 * 
	 * @param maxLength
	 *            最大文字数の設定値
	 */
	public void setMaxLength(int maxLength) {
		// Any value is taken as is and applies from the next checkMaxLength call.
		this.maxLength = maxLength;
	}

	/**
	 * 最小文字数の事前指定を行う.
	 * 
	 * @param minLength
	 *            the new min length
	 */
	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}
}
