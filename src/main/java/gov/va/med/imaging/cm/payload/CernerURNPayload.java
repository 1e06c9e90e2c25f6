/*
 * Immutable Lombok pair of payload type and id, which CernerURNPayloadFactory encodes.
 */
package gov.va.med.imaging.cm.payload;

import lombok.Value;

@Value
public class CernerURNPayload
{
	CernerURNPayloadType type;
	String id;
}
