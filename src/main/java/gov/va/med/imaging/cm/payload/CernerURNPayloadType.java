/*
 * Payload kinds; the name prefixes the encoded text, as in "CAMM_DOCUMENT:<id>".
 */
package gov.va.med.imaging.cm.payload;

public enum CernerURNPayloadType
{
	CAMM_DOCUMENT
}
