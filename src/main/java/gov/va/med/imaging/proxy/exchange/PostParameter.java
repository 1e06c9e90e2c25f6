/*
 * Immutable Lombok pair of a POST body stream and its MIME type.
 */
package gov.va.med.imaging.proxy.exchange;

import java.io.InputStream;

import lombok.Value;

@Value
public class PostParameter
{
	InputStream inputStream;
	String mimeType;
}
