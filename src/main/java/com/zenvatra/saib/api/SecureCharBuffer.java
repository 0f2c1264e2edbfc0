package com.zenvatra.saib.api;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 
 * char[] 배열을 이용해 String 을 대체할 수 있게 한 클래스 CharSequence 상속이라 String 을 대체할 수 있음(메모리 유출 방지 목적) 메모리를
 * 보안에 이슈가 생길만한 코딩을 해선 안되고, GC 에 따라 언제 사라질지 모르니. 언제든 메모리로부터(dump를 뜰 경우) 메모리 위치를 알수 있기 때문에
 * StringBuilder 나 String 은 비 추천
 */
public final class SecureCharBuffer implements Closeable, Appendable, CharSequence {
	private char[] chars;

	/**
	 * There is a security vulnerability in this function because the contents of
	 * the original String parameter are fixed in memory. Recommended for use: android.text.Editable
	 * edittable.getChars(&#x20;int&#x20;srcBegin,&#x20;int&#x20;srcEnd,&#x20;char&#x5b;&#x5d;&#x20;dst,&#x20;int&#x20;dstBegin)
	 * 
	 * @see android.text.Editable#getChars(int,
	 *      int, char[], int)
	 */
	
	 @Deprecated//이 어노테이션은 자바 소스코드에서 이 메소드가 더 이상 권장되지 않거나 사용되면 안 된다는 것을 나타냅니다. 대신 편집 가능한 인터페이스에서 문자 시퀀스를 문자 배열로 복사하는 getChars() 메소드를 사용하세요.

	public SecureCharBuffer(String s) {
		this(s.toCharArray());
	}

	public SecureCharBuffer(char[] original) {
		this.chars = ObjectUtils.requireNonNull(original);
	}

	public SecureCharBuffer(char[] original, int start, int end) {
		this.chars = new char[end - start];
		System.arraycopy(original, start, this.chars, 0, this.chars.length);
	}

	public static SecureCharBuffer fromBytes(byte[] src) {
		if (src == null) {
			throw new IllegalStateException("Not valid src, src is null");
		}
		char[] toChars = new char[src.length];
		for (int i = 0; i < src.length; i++) {
			toChars[i] = (char) src[i];
		}
		return new SecureCharBuffer(toChars);
	}
	//서브메소드
	public static SecureCharBuffer fromBytesRange(byte[] src, int startIndex, int endIndex) {
		if (src == null) {
			throw new IllegalStateException("Not valid src, src is null");
		}
		char[] toChars = new char[endIndex - startIndex];
		int i = 0;
		for (int index = startIndex; index < endIndex; index++, i++) {
			toChars[i] = (char) src[index];
		}
		return new SecureCharBuffer(toChars);
	}
	// 이미 닫힌 경우 예외를 던짐
	private void ensureOpen() {
		if (chars == null) {
			throw new IllegalStateException("CustomCharSequence has already been closed");
		}
	}
//데이터가 지정된 문자열을 포함하는 지 확인하는 indexof
	public int indexOf(String containString) {
		if (containString == null) {
			return -1;
		} else if (containString.length() == 0) {
			return -1;
		} else if (chars == null) {
			return -1;
		} else {
			char[] containChars = containString.toCharArray();
			if (chars.length < containChars.length) {
				return -1;
			} else {
				block: for (int startIndex = 0; startIndex <= chars.length - containChars.length; startIndex++) {
					int maCount = 0;
					for (int index = 0; index < containChars.length; index++) {
						if (chars[startIndex + index] != containChars[index]) {
							continue block;
						} else {
							maCount++;
						}
						if (maCount == containChars.length) {
							return startIndex;
						}
					}
				}
				return -1;
			}
		}
	}

	public int indexOf(String containString, int startIndex) {
		if (containString == null) {
			return -1;
		} else if (containString.length() == 0) {
			return -1;
		} else if (chars == null) {
			return -1;
		} else if (startIndex < 0) {
			return -1;
		} else if (startIndex >= chars.length) {
			return -1;
		} else {
			char[] containChars = containString.toCharArray();
			if (chars.length < containChars.length + startIndex) {
				return -1;
			} else {
				block: for (int index = startIndex; index <= chars.length - containChars.length; index++) {
					int maCount = 0;
					for (int searchIndex = 0; searchIndex < containChars.length; searchIndex++) {
						if (chars[index + searchIndex] != containChars[searchIndex]) {
							continue block;
						} else {
							maCount++;
						}
						if (maCount == containChars.length) {
							return index;
						}
					}
				}
				return -1;
			}
		}
	}

	public SecureCharBuffer slice(int startIndex, int endIndex) {
		return new SecureCharBuffer(chars, startIndex, endIndex);
	}

	/**
	 * startIndex 부터 endIndex 까지(둘 다 포함) value 로 채움. 범위가 벗어나면 아무것도 하지 않음
	 */
	public void fill(int startIndex, int endIndex, char value) {
		 this.ensureOpen();//안전장치
		if (startIndex < 0 || startIndex >= chars.length) {
			return;
		}
		if (endIndex < startIndex || endIndex >= chars.length) {
			return;
		}
		for (;startIndex <= endIndex; startIndex++) {
			chars[startIndex] = (char) value;
		}
	}

	public void replace(int startIndex, int replaceLength, CharSequence replaceWith) {
		ensureOpen();
		// 길이가 같으면 기존 배열에서 바로 교체
		if (replaceLength == replaceWith.length()) {
				for (int i = startIndex; i < startIndex + replaceLength; i++) {
					chars[i] = (char) replaceWith.charAt(i - startIndex);
				}
			return;
		}
		char[] temp = new char[(chars.length - replaceLength) + replaceWith.length()];
		System.arraycopy(chars, 0, temp, 0, startIndex);
		for (int i = startIndex; i < startIndex + replaceWith.length(); i++) {
			temp[i] = (char) replaceWith.charAt(i - startIndex);
		}
		System.arraycopy(chars, startIndex + replaceLength, temp, startIndex + replaceWith.length(), chars.length - startIndex - replaceLength);
		Arrays.fill(chars, '\0');
		chars = temp;
	}

	public byte[] toBytes() {
		byte[] dest = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			dest[i] = (byte) chars[i];
		}
		return dest;
	}

	@Override
	public Appendable append(char c) {
		ensureOpen();
		char[] temp = new char[chars.length + 1];
		System.arraycopy(chars, 0, temp, 0, chars.length);
		temp[temp.length - 1] = c;
		Arrays.fill(chars, '\0');
		chars = temp;
		return this;
	}

	@Override
	public Appendable append(CharSequence csq) {
		char[] temp = new char[chars.length + csq.length()];
		System.arraycopy(chars, 0, temp, 0, chars.length);
		for (int i = chars.length; i < chars.length + csq.length(); i++) {
			temp[i] = csq.charAt(i - chars.length);
		}
		Arrays.fill(chars, '\0');
		chars = temp;
		return this;
	}

	@Override
	public Appendable append(CharSequence csq, int start, int end) {
		char[] temp = new char[chars.length + end - start];
		System.arraycopy(chars, 0, temp, 0, chars.length);
		for (int i = chars.length; i < chars.length + end - start; i++) {
			temp[i] = csq.charAt(start + i - chars.length);
		}
		Arrays.fill(chars, '\0');
		chars = temp;
		return this;
	}

	public synchronized SecureCharBuffer copy() {
		ensureOpen();
		return new SecureCharBuffer(Arrays.copyOf(this.chars, this.chars.length));
	}
	// charsetName 은 사용하지 않고 항상 euc-kr 로 변환함
	public synchronized String toEucKrString(String charsetName) {
		byte[] dest = this.toBytes();
		String result;
		try {
			result = new String(dest, "euc-kr");
		} catch (UnsupportedEncodingException e) {
			result = new String(this.chars);
		}
		Arrays.fill(dest, (byte) 0x00);
		return result;
	}

	public synchronized char[] getChars() {
		ensureOpen();
		return this.chars;
	}

	@Override
	public synchronized char charAt(int index) {
		this.ensureOpen();
		return this.chars[index];
	}

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public synchronized void close() {
		if (this.chars != null) {
			Arrays.fill(this.chars, '\0');
			this.chars = null;
		}
	}

	@Override
	public synchronized boolean equals(Object obj) {
		ensureOpen();
		if (this == obj) return true;
		if (obj == null || !(obj instanceof CharSequence)) return false;

		CharSequence other = (CharSequence) obj;
		if (this.chars.length != other.length()) {
			return false;
		}

		int result = 0;
		for (int i = 0; i < this.chars.length; i++) {
			result |= this.chars[i] ^ other.charAt(i);
		}

		return result == 0;
	}

	@Override
	public synchronized int hashCode() {
		int result = Arrays.hashCode(this.chars);
		return result;
	}

	@Override
	public synchronized int length() {
		this.ensureOpen();
		return this.chars.length;
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return slice(start, end);
	}

	@Override
	public synchronized String toString() {
		return new String(this.chars);
	}
}
