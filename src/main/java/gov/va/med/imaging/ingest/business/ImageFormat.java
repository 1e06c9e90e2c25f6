/*
 * Supported image formats, each carrying its MIME type, such as image/jpeg for JPEG.
 */
package gov.va.med.imaging.ingest.business;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ImageFormat
{
	JPEG("image/jpeg"), TIFF("image/tiff"), PDF("application/pdf");

	private final String mime;
}
