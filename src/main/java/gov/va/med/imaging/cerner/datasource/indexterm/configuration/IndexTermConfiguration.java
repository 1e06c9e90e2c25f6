/*
 * Chooses the content type for Cerner: the requested one, or the cammDefaultContentType property
 * when the request is null or empty.
 */
package gov.va.med.imaging.cerner.datasource.indexterm.configuration;

import gov.va.med.imaging.StringUtil;
import gov.va.med.imaging.cm.configuration.CMDataSourceConfiguration;

public class IndexTermConfiguration
{
	public static String getCernerContentType(CMDataSourceConfiguration configuration, String requestedContentType)
	{
		return StringUtil.isEmpty(requestedContentType) ? configuration.getCammDefaultContentType() : requestedContentType;
	}
}
