/*
 * Base for CAMM ingest REST proxies: holds the proxy services and CAMM configuration, and gives
 * subclasses logging, the metadata timeout, a way to record the data source method in the thread's
 * transaction context, and URL building. Subclasses supply storeImage and getProxyService;
 * getWebResourceUrl calls getProxyService, so it must return a service with a connection URL.
 */
package gov.va.med.imaging.cerner.datasource.ingest.proxy.rest;

import gov.va.med.RoutingToken;
import gov.va.med.imaging.ImageURN;
import gov.va.med.imaging.cm.configuration.CMDataSourceConfiguration;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.ingest.business.ImageIngestParameters;
import gov.va.med.imaging.proxy.services.ProxyService;
import gov.va.med.imaging.proxy.services.ProxyServices;
import gov.va.med.imaging.transactioncontext.TransactionContextFactory;

import java.io.InputStream;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractCernerIngestRestProxy
{
	protected final ProxyServices proxyServices;
	private final CMDataSourceConfiguration cernerServerConfiguration;

	public AbstractCernerIngestRestProxy(ProxyServices proxyServices, CMDataSourceConfiguration cernerServerConfiguration,
			boolean instanceUrlEscaped)
	{
		this.proxyServices = proxyServices;
		this.cernerServerConfiguration = cernerServerConfiguration;
	}

	public abstract ImageURN storeImage(RoutingToken globalRoutingToken, InputStream imageInputStream,
			ImageIngestParameters imageIngestParameters, boolean createGroup) throws MethodException, ConnectionException;

	public abstract ProxyService getProxyService();

	protected CMDataSourceConfiguration getCernerServerConfiguration()
	{
		return cernerServerConfiguration;
	}

	protected Logger getLogger()
	{
		// Looked up per call under the runtime subclass, so log lines carry the concrete proxy's
		// class name.
		return LogManager.getLogger(getClass());
	}

	protected void setDataSourceMethodAndVersion(String dataSourceMethodAndVersion)
	{
		TransactionContextFactory.get().setDataSourceMethodAndVersion(dataSourceMethodAndVersion);
	}

	protected int getMetadataTimeoutMs()
	{
		// Parses the property on every call; a missing or non-numeric value throws
		// NumberFormatException.
		return cernerServerConfiguration.getCammMetadataTimeoutMs();
	}

	protected String getWebResourceUrl(String path, Map<String, String> keyValues)
	{
		String url = getProxyService().getConnectionURL() + path;
		for (Map.Entry<String, String> keyValue : keyValues.entrySet())
		{
			url = url.replace(keyValue.getKey(), keyValue.getValue());
		}
		return url;
	}
}
