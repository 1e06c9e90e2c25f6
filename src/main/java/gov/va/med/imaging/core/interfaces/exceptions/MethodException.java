/*
 * Checked exception for failed operations, such as non-2xx replies or FHIR read errors.
 */
package gov.va.med.imaging.core.interfaces.exceptions;

import lombok.experimental.StandardException;

@StandardException
public class MethodException extends Exception
{
}
