/*
 * Checked exception ImageURN.create throws for an empty or dash-containing part.
 */
package gov.va.med.imaging.exceptions;

import lombok.experimental.StandardException;

@StandardException
public class URNFormatException extends Exception
{
}
