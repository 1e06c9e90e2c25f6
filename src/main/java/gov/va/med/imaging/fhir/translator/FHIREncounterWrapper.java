/*
 * Reads an encounter's id and its subject's person id from FHIR JSON.
 */
package gov.va.med.imaging.fhir.translator;

import com.fasterxml.jackson.databind.JsonNode;

public class FHIREncounterWrapper
{
	private final JsonNode encounter;

	public FHIREncounterWrapper(JsonNode encounter)
	{
		this.encounter = encounter;
	}

	public String getEncounterId()
	{
		return encounter.path("id").asText(null);
	}

	public String getPersonId()
	{
		String reference = encounter.path("subject").path("reference").asText("");
		// Keeps the text after the last '/': "Patient/12724" gives "12724", and a missing
		// reference gives an empty string.
		return reference.substring(reference.lastIndexOf('/') + 1);
	}
}
