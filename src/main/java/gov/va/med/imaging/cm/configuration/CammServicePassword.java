/*
 * Immutable Lombok wrapper around the CAMM service password string.
 */
package gov.va.med.imaging.cm.configuration;

import lombok.Value;

@Value
public class CammServicePassword
{
	String value;
}
