/*
 * Typed getters over a Properties map of camm* keys, each reading its key on every call so later
 * loads are seen. A missing key gives null strings, a password wrapper around null, false for
 * cammDebug and NumberFormatException for the timeout.
 */
package gov.va.med.imaging.cm.configuration;

import java.util.Properties;

public class CMDataSourceConfiguration extends Properties
{
	public String getCammServicePath()
	{
		return getProperty("cammServicePath");
	}

	public String getCammIngestImagePath()
	{
		return getProperty("cammIngestImagePath");
	}

	public String getCammDefaultContentType()
	{
		return getProperty("cammDefaultContentType");
	}

	public String getCammServiceUser()
	{
		return getProperty("cammServiceUser");
	}

	public CammServicePassword getCammServicePwd()
	{
		return new CammServicePassword(getProperty("cammServicePwd"));
	}

	public int getCammMetadataTimeoutMs()
	{
		return Integer.parseInt(getProperty("cammMetadataTimeoutMs"));
	}

	public boolean isCammDebug()
	{
		return Boolean.parseBoolean(getProperty("cammDebug"));
	}
}
