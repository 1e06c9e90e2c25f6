/*
 * Null-or-empty test for strings; whitespace-only text counts as non-empty.
 */
package gov.va.med.imaging;

public class StringUtil
{
	public static boolean isEmpty(String value)
	{
		return value == null || value.isEmpty();
	}
}
