/*
 * Command-line entry that stores one image file through CernerIngestRestProxyV1 and prints the
 * returned image URN. storeImage loads settings from the camm.properties classpath resource,
 * registers the given CAMM URL as the image proxy service, and packs ICN, format, description and
 * consult id into ingest parameters. main prints the thread's transaction response code
 * afterwards, whether storing succeeded or threw.
 */
package gov.va.med.imaging.cerner.datasource.ingest;

import gov.va.med.PatientIdentifier;
import gov.va.med.PatientIdentifierType;
import gov.va.med.RoutingToken;
import gov.va.med.imaging.ImageURN;
import gov.va.med.imaging.cerner.datasource.ingest.proxy.rest.v1.CernerIngestRestProxyV1;
import gov.va.med.imaging.cm.configuration.CMDataSourceConfiguration;
import gov.va.med.imaging.ingest.business.ImageFormat;
import gov.va.med.imaging.ingest.business.ImageIngestParameters;
import gov.va.med.imaging.proxy.services.ProxyService;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;
import gov.va.med.imaging.transactioncontext.TransactionContextFactory;

import java.io.FileInputStream;
import java.io.InputStream;

public class CernerIngestMain
{
	public static ImageURN storeImage(String cammUrl, String site, String icn, InputStream image, String format,
			String consultId, String description) throws Exception
	{
		CMDataSourceConfiguration configuration = new CMDataSourceConfiguration();
		// getResourceAsStream gives null when the resource is absent, and Properties.load then
		// throws NullPointerException.
		try (InputStream settings = CernerIngestMain.class.getResourceAsStream("/camm.properties"))
		{
			configuration.load(settings);
		}
		ProxyServices proxyServices = new ProxyServices();
		proxyServices.put(ProxyServiceType.image, new ProxyService(cammUrl));
		// format must be an exact ImageFormat constant name such as "JPEG"; "jpeg" makes valueOf
		// throw IllegalArgumentException. The Cerner content type is passed as null.
		ImageIngestParameters parameters = new ImageIngestParameters(new PatientIdentifier(icn, PatientIdentifierType.icn),
				ImageFormat.valueOf(format), description, null, consultId);
		return new CernerIngestRestProxyV1(proxyServices, configuration, false).storeImage(new RoutingToken(site), image,
				parameters, false);
	}

	public static void main(String[] args) throws Exception
	{
		// Arguments in order: CAMM URL, site, ICN, image file path, format, consult id,
		// description.
		try (InputStream image = new FileInputStream(args[3]))
		{
			System.out.println(storeImage(args[0], args[1], args[2], image, args[4], args[5], args[6]));
		}
		finally
		{
			// The context is per thread, so this reads the code set during this thread's store
			// call, or null if none was set.
			System.out.println("Response code: " + TransactionContextFactory.get().getResponseCode());
		}
	}
}
