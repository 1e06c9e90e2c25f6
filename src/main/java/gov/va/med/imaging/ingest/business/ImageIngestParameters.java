/*
 * Immutable Lombok bundle of patient, format, description, Cerner content type and consult id for
 * one ingest.
 */
package gov.va.med.imaging.ingest.business;

import gov.va.med.PatientIdentifier;
import lombok.Value;

@Value
public class ImageIngestParameters
{
	PatientIdentifier patientIdentifier;
	ImageFormat imageFormat;
	String description;
	String cernerContentType;
	String cernerConsultId;
}
