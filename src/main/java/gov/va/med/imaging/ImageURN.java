/*
 * Builds a "urn:vaimage:" string from four dash-joined parts, with an optional bracketed
 * identifier-type suffix that toString appends.
 */
package gov.va.med.imaging;

import gov.va.med.PatientIdentifierType;
import gov.va.med.imaging.exceptions.URNFormatException;

public class ImageURN
{
	private final String urn;
	private String patientIdentifierTypeSuffix = "";

	private ImageURN(String urn)
	{
		this.urn = urn;
	}

	public static ImageURN create(String siteId, String imageId, String studyId, String patientId)
		throws URNFormatException
	{
		for (String part : new String[] {siteId, imageId, studyId, patientId})
		{
			// Dashes separate the parts, so each part must be non-empty and dash-free; a null
			// siteId or an image id like "a-b" throws.
			if (StringUtil.isEmpty(part) || part.contains("-"))
			{
				throw new URNFormatException("Invalid image URN part '" + part + "'");
			}
		}
		return new ImageURN("urn:vaimage:" + String.join("-", siteId, imageId, studyId, patientId));
	}

	public void setPatientIdentifierTypeIfNecessary(PatientIdentifierType patientIdentifierType)
	{
		// icn is the default and adds nothing; dfn makes toString end in "[dfn]".
		if (patientIdentifierType != PatientIdentifierType.icn)
		{
			patientIdentifierTypeSuffix = "[" + patientIdentifierType + "]";
		}
	}

	@Override
	public String toString()
	{
		return urn + patientIdentifierTypeSuffix;
	}
}
