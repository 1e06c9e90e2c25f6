/*
 * Checked exception with Lombok's standard constructors, wrapping payload encoding failures.
 */
package gov.va.med.imaging.cm.exceptions;

import lombok.experimental.StandardException;

@StandardException
public class URNPayloadBaseEncodingException extends Exception
{
}
