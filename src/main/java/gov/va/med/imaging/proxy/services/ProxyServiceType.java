/*
 * Keys for ProxyServices; image is the only one.
 */
package gov.va.med.imaging.proxy.services;

public enum ProxyServiceType
{
	image
}
