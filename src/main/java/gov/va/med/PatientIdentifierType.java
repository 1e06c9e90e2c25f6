/*
 * The two kinds of patient identifier; ImageURN appends a suffix for any type but icn.
 */
package gov.va.med;

public enum PatientIdentifierType
{
	icn, dfn
}
