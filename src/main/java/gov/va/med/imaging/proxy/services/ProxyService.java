/*
 * Immutable Lombok value holding a service's base connection URL.
 */
package gov.va.med.imaging.proxy.services;

import lombok.Value;

@Value
public class ProxyService
{
	String connectionURL;
}
