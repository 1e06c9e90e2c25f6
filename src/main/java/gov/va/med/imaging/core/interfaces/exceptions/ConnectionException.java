/*
 * Checked exception for transport failures, with Lombok's standard message and cause constructors.
 */
package gov.va.med.imaging.core.interfaces.exceptions;

import lombok.experimental.StandardException;

@StandardException
public class ConnectionException extends Exception
{
}
