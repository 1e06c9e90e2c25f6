/*
 * Map from service type to proxy service whose lookup throws instead of returning null when a type
 * is missing.
 */
package gov.va.med.imaging.proxy.services;

import gov.va.med.imaging.proxy.exceptions.ProxyServiceNotFoundException;

import java.util.HashMap;

public class ProxyServices extends HashMap<ProxyServiceType, ProxyService>
{
	public ProxyService getProxyService(ProxyServiceType proxyServiceType) throws ProxyServiceNotFoundException
	{
		ProxyService proxyService = get(proxyServiceType);
		// A key mapped to null counts as absent as well.
		if (proxyService == null)
		{
			throw new ProxyServiceNotFoundException("No " + proxyServiceType + " proxy service is registered");
		}
		return proxyService;
	}
}
