/*
 * Gives each thread its own TransactionContext, created on the thread's first get and reused
 * afterwards.
 */
package gov.va.med.imaging.transactioncontext;

public class TransactionContextFactory
{
	private static final ThreadLocal<TransactionContext> transactionContext = ThreadLocal.withInitial(TransactionContext::new);

	public static TransactionContext get()
	{
		return transactionContext.get();
	}
}
