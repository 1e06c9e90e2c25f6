/*
 * Checked exception ProxyServices throws when no service is registered for a type.
 */
package gov.va.med.imaging.proxy.exceptions;

import lombok.experimental.StandardException;

@StandardException
public class ProxyServiceNotFoundException extends Exception
{
}
