/*
 * Per-transaction state: a random id and the creating thread's id, fixed at construction, plus a
 * settable response code and data source method.
 */
package gov.va.med.imaging.transactioncontext;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TransactionContext
{
	private final String transactionId = UUID.randomUUID().toString();
	private final long threadId = Thread.currentThread().getId();
	private String responseCode;
	private String dataSourceMethodAndVersion;
}
