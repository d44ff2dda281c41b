package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class bikenvnit {

	// characters copied through without percent-encoding
	private static boolean[] safeChars = new boolean[256];
	private static String defaultEncoding = "";

	static {
		for (int i = 97; i <= 122; ++i) {
			safeChars[i] = true;
		}

		for (int i = 65; i <= 90; ++i) {
			safeChars[i] = true;
		}

		for (int i = 48; i <= 57; ++i) {
			safeChars[i] = true;
		}
		safeChars[32] = true;
		safeChars[45] = true;
		safeChars[95] = true;
		safeChars[46] = true;
		safeChars[42] = true;

		bikenvnit.defaultEncoding = System.getProperty(new String(new byte[] {109, 105, 99, 114, 111, 101, 100, 105, 116, 105, 111, 110, 46, 101, 110, 99, 111, 100, 105, 110, 103}));
		if (bikenvnit.defaultEncoding == null || bikenvnit.defaultEncoding.trim().length() == 0) bikenvnit.defaultEncoding = new String(new byte[] {85, 84, 70, 45, 56});
	}

	// percent-encodes urlText in the given charset, spaces become '+'
	public static String encode(String urlText, String charset) {
		boolean isLastIterationSafe = false;
		boolean isLastUnsupportedEncoding = false;
		StringBuffer sb = new StringBuffer(urlText.length());
		OutputStreamWriter osr = null;
		ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream(10);
		try {
			osr = new OutputStreamWriter(outputBuffer, charset);
		} catch (UnsupportedEncodingException e) {
			try {
				osr = new OutputStreamWriter(outputBuffer, bikenvnit.defaultEncoding);
			} catch (UnsupportedEncodingException e1) {
			}
		}
		for (int i = 0; i < urlText.length(); ++i) {
			char charToEncode = urlText.charAt(i);
			if (charToEncode < 0x100 && safeChars[charToEncode]) {
				if (charToEncode == ' ') {
					charToEncode = '+';
					isLastUnsupportedEncoding = true;
				}
				sb.append(charToEncode);
				isLastIterationSafe = true;
			} else {
				try {
					if (isLastIterationSafe) {
						osr = new OutputStreamWriter(outputBuffer, charset);
						isLastIterationSafe = false;
					}
					if (osr != null) {
						osr.write(charToEncode);
					}
					if ((charToEncode >= 0xd800) && (charToEncode <= 0xdbff)) {
						char nextChar;
						if (((i + 1) < urlText.length()) && ((nextChar = urlText.charAt(i + 1)) >= 0xdc00) && (nextChar <= 0xdfff)) {
							osr.write(nextChar);
							++i;
						}
					}
					osr.flush();
				} catch (IOException e) {
					outputBuffer.reset();
					continue;
				}
				byte[] buffer = outputBuffer.toByteArray();
				for (int k = 0; k < buffer.length; ++k) {
					sb.append('%');

					char ch = toHexDigit(buffer[k] >> 4 & 15);
					if (isAsciiLetter(ch)) {
						ch -= 32;
					}
					sb.append(ch);
					ch = toHexDigit(buffer[k] & 15);
					if (isAsciiLetter(ch)) {
						ch -= 32;
					}
					sb.append(ch);
				}

				outputBuffer.reset();
				isLastUnsupportedEncoding = true;
			}
		}

		if (isLastUnsupportedEncoding) return sb.toString();

		return urlText;
	}

	private static boolean isAsciiLetter(char ch) {
		if ((ch >= 97 && ch <= 122) || (ch >= 65 && ch <= 90))
			return true;
		return false;
	}

	private static char toHexDigit(int i) {
		if (i < 16 && i >= 0 ) {
			if (i < 10) {
				return (char) (48 + i);
			}
			return (char) (87 + i);
		}
		return 0;
	}

	bikenvnit() {
	}

}
