/*
 * Static helpers for the certificate code: hex conversion, reading a whole file into memory,
 * turning issuer names and policy OIDs into Korean display labels, and date arithmetic.
 * daysFromToday builds on digitsOnly and currentDate, and both it and currentDate use the yyyyMMdd
 * form.
 */
package com.zenvatra.saib.pki.support;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class PkiUtils {

	public static String currentDate() {
		Date currentDate = new Date();
		// Formats in the default time zone, so the day boundary follows the device clock settings.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(currentDate);
	}
	
	public static String toHex(byte[] a) {
		StringBuilder sb = new StringBuilder(a.length * 2);
		Formatter formatter = new Formatter(sb);
		for (byte b : a) {
			// Byte values are formatted as unsigned, two lowercase digits each, so -1 becomes
			// "ff".
			formatter.format("%02x", b);
		}
		formatter.close();
		
		return sb.toString();
	}
	public static byte[] readFile(String keyStoreName) throws IOException {
		File file = new File(keyStoreName);
		InputStream input = new FileInputStream(file);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Reads in 5120-byte chunks until read returns -1, collecting every byte of the file.
		byte[] data = new byte[5120];

		while (true) {
			int len = input.read(data);
			if (len == -1)
				break;
			baos.write(data, 0, len);
		}

		input.close();
		
		byte[] inData = baos.toByteArray();
		baos.close();
	
		return inData;
	}
	
	public static byte[] hexToBytes(String str) {
	    if (str == null) {
	        return null;
	    } else {
	        // Odd-length input drops its last character, e.g. "0a1" gives the single byte 0x0a; a
	        // non-hex pair throws NumberFormatException, and pairs above 7f wrap to negative
	        // bytes.
	        int len = str.length() / 2;
	        byte[] buffer = new byte[len];
	        for (int i=0; i<len; i++) {
	             buffer[i] = (byte) Integer.parseInt(str.substring(i*2,i*2+2),16);
	        }
	        return buffer;

	    }
	}
	
	public static String issuerDisplayName(String issuer) {
		// Matching ignores case, and unmatched names come back unchanged; a null issuer throws
		// NullPointerException from compareToIgnoreCase.
		if ("yessign".compareToIgnoreCase(issuer) == 0) {
			issuer = "금융결제원";
		} else if("kica".compareToIgnoreCase(issuer) == 0) {
			issuer = "한국정보인증";
		} else if ("signkorea".compareToIgnoreCase(issuer) == 0) {
			issuer = "코스콤(증권전산)";
		} else if ("crosscert".compareToIgnoreCase(issuer) == 0) {
			issuer = "한국전자인증";
		} else if ("tradesign".compareToIgnoreCase(issuer) == 0) {
			issuer = "한국무역정보통신";
		} else if ("ncasign".compareToIgnoreCase(issuer) == 0) {
			issuer = "한국전산원";
		}
		return issuer;
	}
	
	
	public static String policyName(String oname) {
		
		// Matches the OID string exactly; several OIDs share a label, and any other value falls
		// back to the generic certificate label. A null argument throws NullPointerException.
		if ("1.2.410.200005.1.1.1".compareTo(oname) == 0) {
			return "범용(개인)";
		}	 
		if ("1.2.410.200005.1.1.2".compareTo(oname) == 0) {
			return "은행/신용카드/보험(법인)";
		}	
		if ("1.2.410.200005.1.1.4".compareTo(oname) == 0) {
			return "은행/신용카드/보험(개인)";
		}
		if ("1.2.410.200005.1.1.5".compareTo(oname) == 0) {
			return "범용(법인)";
		}
		if ("1.2.410.200004.5.2.1.1".compareTo(oname) == 0) {
			return "1등급 법인";
		}
		if ("1.2.410.200004.5.2.1.2".compareTo(oname) == 0) {
			return "1등급 개인";
		}
		if ("1.2.410.200004.5.2.1.7.1".compareTo(oname) == 0) {
			return "은행/신용카드/보험용";
		}
		if ("1.2.410.200004.5.1.1.5".compareTo(oname) == 0) {
			return "범용(개인)";
		}
		if ("1.2.410.200004.5.1.1.7".compareTo(oname) == 0) {
			return "범용(법인)";
		}
		if ("1.2.410.200004.5.1.1.9".compareTo(oname) == 0) {
			return "증권/보험(개인)";
		}
		if ("1.2.410.200004.5.1.1.10".compareTo(oname) == 0) {
			return "증권/보험용(개인)";
		}
		if ("1.2.410.200004.5.1.1.10.1".compareTo(oname) == 0) {
			return "은행/보험용(개인)";
		}
		if ("1.2.410.200004.5.4.1.1".compareTo(oname) == 0) {
			return "범용(개인)";
		} 
		if ("1.2.410.200004.5.4.1.2".compareTo(oname) == 0) {
			return "범용(법인)";
		}
		if ("1.2.410.200004.5.4.1.101".compareTo(oname) == 0) {
			return "은행/보험용";
		}
		if ("1.2.410.200012.1.1.1".compareTo(oname) == 0) {
			return "범용(개인)";
		}
		if ("1.2.410.200012.1.1.3".compareTo(oname) == 0) {
			return "범용(법인)";
		}
		if ("1.2.410.200012.1.1.101".compareTo(oname) == 0) {
			return "은행/보험용";
		}
		return "인증서";
	}
	
	public static String digitsOnly(String str) {
		if (str == null) return "";
		// Removes every non-digit, e.g. "12-ab3" gives "123".
		return str.replaceAll("[^\\d]", "");
	}
	
	public static long daysFromToday(String date) {
		String strDate = PkiUtils.digitsOnly(date);
		// Inputs with fewer than eight digits yield 0, as does a parse failure below.
		if (strDate.length() < 8) return 0;
		
		long diffDays = 0;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH); 
		Date d2 = null; 
		Date d1 = null;
		String today =  PkiUtils.currentDate();
		try {
			// Only the first eight digits count, so any time digits after them are ignored.
			String tdate = strDate.substring(0, 8);
			d1 = dateFormat.parse(today);
			// Both dates parse to local midnight, so the millisecond difference divided by a day's
			// length gives whole days, positive for future dates and negative for past ones.
			// Lenient parsing rolls an out-of-range month or day over instead of failing.
			d2 = dateFormat.parse(tdate);
			
			long diff = d2.getTime() - d1.getTime();
			diffDays = diff / (24 * 60 * 60 * 1000); // 일자수 차이
			
		} catch(ParseException e) {
			e.printStackTrace();
		}
		return diffDays;
	}
	
}
