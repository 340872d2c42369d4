package com.lanvatra.b2b.utils;

/**
 * Checks of the company and invoice fields.
 */
public class StringUtils {

	/** A taxpayer id: 15, 18 or 20 digits or capital letters. */
	public static boolean checkInvCode(String text) {
		return text != null && text.matches("[0-9A-Z]{15}|[0-9A-Z]{18}|[0-9A-Z]{20}");
	}

	/** A fixed-line number, with or without its area code: 010-12345678, 0571 1234567, 12345678. */
	public static boolean checkTelephone(String text) {
		return text != null && text.matches("(0\\d{2,3}[- ]?)?\\d{7,8}");
	}

	/** A bank account number of 12 to 19 digits. */
	public static boolean checkBankCard(String text) {
		return text != null && text.matches("\\d{12,19}");
	}

	/** A mainland postcode: six digits, not starting with 0. */
	public static boolean checkPostCode(String text) {
		return text != null && text.matches("[1-9]\\d{5}");
	}
}
