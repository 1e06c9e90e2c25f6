/*
 * Reads JSON from the FHIR server at the fhir.url system property, either one resource by id or
 * the first resource of an identifier search bundle. Encounter lookups wrap what they find; a 404
 * or an empty search gives null, and any other I/O failure gives MethodException.
 */
package gov.va.med.imaging.fhir.util;

import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.fhir.translator.FHIREncounterWrapper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Reads from the FHIR server whose base URL is the system property fhir.url.
 */
public class FHIRCommonUtilities
{
	private static final ObjectMapper objectMapper = new ObjectMapper();

	public static FHIREncounterWrapper getEncounterById(String encounterId) throws MethodException
	{
		return wrap(read("Encounter/" + encounterId));
	}

	/**
	 * Searches Encounter with the FIN as identifier and returns the whole wrapped encounter, or
	 * null.
	 */
	public static FHIREncounterWrapper getEncounterIdByFin(String fin) throws MethodException
	{
		return wrap(findByIdentifier("Encounter", fin));
	}

	public static JsonNode findByIdentifier(String resourceType, String identifier) throws MethodException
	{
		// The identifier goes into the query unencoded: fin5001 reads
		// <fhir.url>/Encounter?identifier=fin5001.
		JsonNode bundle = read(resourceType + "?identifier=" + identifier);
		// An empty entry array gives a missing node whose get returns null, so no match yields
		// null.
		return bundle == null ? null : bundle.path("entry").path(0).get("resource");
	}

	private static FHIREncounterWrapper wrap(JsonNode encounter)
	{
		return encounter == null ? null : new FHIREncounterWrapper(encounter);
	}

	private static JsonNode read(String path) throws MethodException
	{
		try
		{
			// The property is read on every call, so it can be set after class loading, as the
			// test does; an HTTP 404 surfaces here as FileNotFoundException.
			return objectMapper.readTree(new URL(System.getProperty("fhir.url") + "/" + path).openStream());
		}
		catch (FileNotFoundException fnfX)
		{
			return null;
		}
		catch (IOException ioX)
		{
			throw new MethodException("FHIR request " + path + " failed", ioX);
		}
	}
}
