package gov.va.med.imaging.cm.payload;

import gov.va.med.imaging.cm.exceptions.URNPayloadBaseEncodingException;

import java.io.UnsupportedEncodingException;
import java.util.HexFormat;

public class CernerURNPayloadFactory
{
	/**
	 * Type and ID as the hex digits of their UTF-8 bytes, since a URN part may hold no '-' and CAMM's IDs do.
	 */
	public static String encodePayload(CernerURNPayload payload) throws URNPayloadBaseEncodingException
	{
		try
		{
			return HexFormat.of().formatHex((payload.getType() + ":" + payload.getId()).getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException ueX)
		{
			throw new URNPayloadBaseEncodingException(ueX);
		}
	}
}
