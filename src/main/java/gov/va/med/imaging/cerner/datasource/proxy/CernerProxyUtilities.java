/*
 * Resolves a patient identifier to Cerner's FHIR Patient id through an identifier search, giving
 * null when nothing matches or the match lacks an id.
 */
package gov.va.med.imaging.cerner.datasource.proxy;

import gov.va.med.PatientIdentifier;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.fhir.util.FHIRCommonUtilities;

import com.fasterxml.jackson.databind.JsonNode;

public class CernerProxyUtilities
{
	public static String getCernerPatientId(String repositoryUniqueId, PatientIdentifier patientIdentifier)
		throws MethodException
	{
		JsonNode patient = FHIRCommonUtilities.findByIdentifier("Patient", patientIdentifier.getValue());
		return patient == null ? null : patient.path("id").asText(null);
	}
}
