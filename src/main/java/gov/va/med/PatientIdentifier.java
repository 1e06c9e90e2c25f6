/*
 * Immutable Lombok value pairing an identifier string with its type.
 */
package gov.va.med;

import lombok.Value;

@Value
public class PatientIdentifier
{
	String value;
	PatientIdentifierType patientIdentifierType;
}
