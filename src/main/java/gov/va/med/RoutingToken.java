/*
 * Immutable Lombok value carrying only a repository's unique id string.
 */
package gov.va.med;

import lombok.Value;

@Value
public class RoutingToken
{
	String repositoryUniqueId;
}
