/*
 * Stores one image in the Cerner CAMM service over REST and turns the service's text reply into an
 * image URN. storeImage resolves the Cerner person id for the patient and reads the content type
 * and MIME type. It can also resolve an encounter from the consult id, given as either a FIN or an
 * encounter id, and checks that encounter against the person id. It then builds a query string and
 * posts the image stream through CernerRestPostClient. createImageURN wraps the cleaned reply as a
 * CAMM document payload and encodes it into the URN. Some failures set response code 406 on the
 * shared transaction context before throwing MethodException; others just return null.
 */
package gov.va.med.imaging.cerner.datasource.ingest.proxy.rest.v1;

import gov.va.med.PatientIdentifier;
import gov.va.med.RoutingToken;
import gov.va.med.imaging.ImageURN;
import gov.va.med.imaging.StringUtil;
import gov.va.med.imaging.cerner.datasource.indexterm.configuration.IndexTermConfiguration;
import gov.va.med.imaging.cerner.datasource.ingest.proxy.rest.AbstractCernerIngestRestProxy;
import gov.va.med.imaging.cerner.datasource.proxy.CernerProxyUtilities;
import gov.va.med.imaging.cerner.datasource.proxy.rest.CernerRestPostClient;
import gov.va.med.imaging.cm.configuration.CMDataSourceConfiguration;
import gov.va.med.imaging.cm.exceptions.URNPayloadBaseEncodingException;
import gov.va.med.imaging.cm.payload.CernerURNPayload;
import gov.va.med.imaging.cm.payload.CernerURNPayloadFactory;
import gov.va.med.imaging.cm.payload.CernerURNPayloadType;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.exceptions.URNFormatException;
import gov.va.med.imaging.fhir.translator.FHIREncounterWrapper;
import gov.va.med.imaging.fhir.util.FHIRCommonUtilities;
import gov.va.med.imaging.ingest.business.ImageIngestParameters;
import gov.va.med.imaging.proxy.exceptions.ProxyServiceNotFoundException;
import gov.va.med.imaging.proxy.exchange.PostParameter;
import gov.va.med.imaging.proxy.services.ProxyService;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;
import gov.va.med.imaging.transactioncontext.TransactionContext;
import gov.va.med.imaging.transactioncontext.TransactionContextFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.MediaType;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.logging.log4j.Logger;

/**
 * Supports V1 ingestion
 *
 */
public class CernerIngestRestProxyV1 extends AbstractCernerIngestRestProxy
{
	/**
	 * Passed as the group argument of ImageURN.create for every URN this class builds.
	 */
	private static final String IMAGE_GROUP = "1";
	private static final String utf8Encoding = "UTF-8";

	public CernerIngestRestProxyV1(ProxyServices proxyServices, CMDataSourceConfiguration cernerServerConfiguration,
			boolean instanceUrlEscaped) throws ConnectionException
	{
		super(proxyServices, cernerServerConfiguration, instanceUrlEscaped);
	    
	}
	

	protected String getRestServicePath()
	{
		// Joins the configured service path and ingest path; storeImage hands the result to
		// getWebResourceUrl together with the {cernerContentType} key.
		return getCernerServerConfiguration().getCammServicePath() + getCernerServerConfiguration().getCammIngestImagePath();
	}

	public ProxyService getProxyService()
	{
		try
		{
			// A missing image proxy service yields null instead of an exception, so callers must
			// handle a null result.
			return proxyServices.getProxyService(getProxyServiceType());
		}
		catch (ProxyServiceNotFoundException psnfX)
		{
			return null;
		}
	}

	public ProxyServiceType getProxyServiceType()
	{
		return ProxyServiceType.image;
	}


	/**
	 * Adds no headers at all, whatever includeVistaSecurityContext says.
	 */
	protected void addSecurityContextToHeader(HttpClient client, HttpMethodBase httpMethod,
			boolean includeVistaSecurityContext)
	{
		// Cerner doesnt require a security context
		return;
	}

	protected void addOptionalInstanceHeaders(HttpMethodBase httpMethod)
	{
		// no-op in this case
		return;
	}

	
	/**
	 * Store image to Cerner CAMM
	 */
	@Override
	public ImageURN storeImage(RoutingToken globalRoutingToken, InputStream imageInputStream,
			ImageIngestParameters imageIngestParameters, boolean createGroup) throws MethodException, ConnectionException
	{
		TransactionContext transactionContext = TransactionContextFactory.get();
		Logger logger = getLogger();
		
		logger.debug("CernerIngestRestProxyV1.storeImage Thread-ID: " +  transactionContext.getThreadId());
		
		String cernerPatientID = null;
		try
		{
			logger.debug("CernerIngestRestProxyV1.storeImage: resolving patient ID");
			// The person id is looked up from the routing token's repository id and the patient
			// identifier; a null result ends the call with null and sets no response code.
			cernerPatientID = CernerProxyUtilities.getCernerPatientId(globalRoutingToken.getRepositoryUniqueId(), imageIngestParameters.getPatientIdentifier());
			if (cernerPatientID == null)
			{
				logger.error("Cerner Person Id is null.");
				return null;
			}
		}
		catch (MethodException mX)
		{
			logger.debug("Error getting Cerner patientID during ingest " + imageIngestParameters.getPatientIdentifier().toString() + ": " + mX.getMessage());
			// The 406 code is recorded on the transaction context before the original exception is
			// rethrown unchanged.
			transactionContext.setResponseCode("406");
			throw mX;
		}

		// get input stream size
		if(logger.isDebugEnabled() == true)
		{
			// available() reads no bytes, so the stream stays whole for the later post; this runs
			// only when debug logging is on.
			try
			{
				logger.debug("imageInputStream size in bytes: " + imageInputStream.available());
			}
			catch(IOException e)
			{
				logger.error(e);
			}
		}
		
		logger.info("storeImage, Transaction [" + transactionContext.getTransactionId() + "] initiated.");
		
		setDataSourceMethodAndVersion("storeImage V1");
		
	    Map<String, String> urlParameterKeyValues = new HashMap<String, String>();

	    String cernerContentType = IndexTermConfiguration.getCernerContentType(getCernerServerConfiguration(),
				imageIngestParameters.getCernerContentType());
		urlParameterKeyValues.put("{cernerContentType}", cernerContentType);
		
		String mimeType = imageIngestParameters.getImageFormat().getMime();
		// The parameter is built before the MIME check, but it is only used after that check
		// passes.
		PostParameter postParam = new PostParameter(imageInputStream, mimeType);
	
		if (mimeType == null)
		{
			transactionContext.setResponseCode("406");
			logger.error("Image object MimeType is null.");
			return null;
		}
		
		// get image description
		String shortDescr = imageIngestParameters.getDescription();
		
		String url = getWebResourceUrl( getRestServicePath(), urlParameterKeyValues);
		StringBuffer query = new StringBuffer();
		query.append("?mimeType=" + mimeType );
		
		// The description is URL-encoded as UTF-8 and sent as name; a null or empty description
		// leaves name out of the query.
		if (shortDescr!= null && !shortDescr.isEmpty()) 
		{
			try 
			{
				shortDescr = URLEncoder.encode(shortDescr, utf8Encoding);
				query.append("&name=" + shortDescr);
			} 
			catch (UnsupportedEncodingException e) 
			{
				logger.error("URL Encoding exception: " + e.getMessage());
				return null;
			}
		}

		String fin = null;
		String encounterId = null;
		String consultId = imageIngestParameters.getCernerConsultId();
		// The prefix check ignores case and the first three characters are dropped, so "FIN12345"
		// gives fin "12345" and "enc678" gives encounter id "678"; any other non-empty value is
		// rejected with 406.
		if (consultId != null && !consultId.isEmpty()) 
		{
			// Check Consult string objectType to determine which FHIR processing action to take 
			if (consultId.toLowerCase().startsWith("fin")) 
			{
				fin = consultId.substring("fin".length());
			} 
			else if (consultId.toLowerCase().startsWith("enc")) 
			{
				String passedEncounterId = consultId.substring("enc".length());

				/*
				 * Validate the EncounterID passed in with the patient ICN passed in
				 */
				FHIREncounterWrapper encounter = FHIRCommonUtilities.getEncounterById(passedEncounterId);	
				// The encounter must exist and its person id must equal the resolved Cerner person
				// id, compared without regard to case, or the call fails with 406.
				if (encounter == null || cernerPatientID.equalsIgnoreCase(encounter.getPersonId()) == false)
				{
					logger.error("The personId from Encounter " + (encounter == null ? "null" : encounter.getPersonId()) + " doesnt match ICN-resolved value " + cernerPatientID);
					transactionContext.setResponseCode("406");
					throw new MethodException("EncounterID invalid");
				}

				// The id returned by the lookup is used, not the text taken from the consult id.
				encounterId = encounter.getEncounterId();
			}
			else
			{
				logger.error("Unable to parse consultId into FIN or EncounterID: " + consultId);
				transactionContext.setResponseCode("406");
				throw new MethodException("consultUrn invalid");
			}
		}

		// Only reached for a FIN consult id; the FIN is translated through a FHIR lookup and
		// checked against the person in the same way as an encounter id.
		if (fin != null && !fin.isEmpty()) 
		{
			logger.debug("Translating Cerner FIN " + fin + " to EncounterID");
			
			FHIREncounterWrapper encounter = FHIRCommonUtilities.getEncounterIdByFin(fin);
			
			if (encounter == null || cernerPatientID.equalsIgnoreCase(encounter.getPersonId()) == false)
			{
				logger.error("The personId from Encounter " + (encounter == null ? "null" : encounter.getPersonId()) + " doesnt match ICN-resolved value " + cernerPatientID);
				transactionContext.setResponseCode("406");
				throw new MethodException("FIN invalid");
			}

			encounterId = encounter.getEncounterId();

			// A matched encounter with an empty id is not an error; encounterId stays empty, so
			// the image is filed at patient level.
			if(StringUtil.isEmpty(encounterId)) 
			{
				// Warn so ingest can be completed on a patient level basis
				// if the encounter could not be found.
				logger.warn("Unable to find an encounter using FIN#" + fin + " proceeding to load at patient level");
			}
		}

		// personId is always sent and encounterId only when non-empty, for example
		// url?mimeType=image/jpeg&name=x&personId=123&encounterId=456.
		query.append("&personId=" + cernerPatientID);
		if (encounterId != null && !encounterId.isEmpty()) 
		{
			query.append("&encounterId=" + encounterId);
		}
		
		StringBuffer buf = new StringBuffer();
		buf.append(url);
		buf.append(query.toString());
		
		String user = getCernerServerConfiguration().getCammServiceUser();
		// The configured password object is unwrapped with getValue before it is given to the
		// client.
		String password = getCernerServerConfiguration().getCammServicePwd().getValue();

		logger.debug("Create CernerRestPostClient for URL " + buf.toString());
		
		// The metadata timeout, the CAMM credentials and the configured debug flag all come from
		// the server configuration.
		CernerRestPostClient  postClient = new CernerRestPostClient(buf.toString(), MediaType.APPLICATION_JSON_TYPE, getMetadataTimeoutMs(), user, password, getCernerServerConfiguration().isCammDebug());

		String results = postClient.executeRequest(String.class, postParam); 

		// A null reply returns null without setting a response code.
		if(results == null)
		{
			logger.error("Got null results with Cerner storeImage request.");
			return null;
		}

		// The reply is known to be non-null here, so this always logs "not null".
		logger.info("storeImage, Transaction [" + transactionContext.getTransactionId() + "] returned response of [" + (results == null ? "null" : "not null") + "]");
		
		// clean result data string so it can be used as the image object ID
		results = results.replace(" ", "");
		results = results.replace("\t", "");
		results = results.replace(System.lineSeparator(), "");

		ImageURN urn = createImageURN(globalRoutingToken.getRepositoryUniqueId(), results, imageIngestParameters.getPatientIdentifier());
		logger.debug("Created Image URN: " + urn.toString());

		return urn;
	}
	
	/**
	 * Builds the URN from the routing token's repository id, the encoded CAMM payload, IMAGE_GROUP
	 * and the patient identifier.
	 */
	private ImageURN createImageURN(String routingTokenString, String imageObjectId, 
			PatientIdentifier patientIdentifier)
		throws MethodException
	{
		try
		{
			CernerURNPayload cernerURNPayload = new CernerURNPayload(CernerURNPayloadType.CAMM_DOCUMENT, imageObjectId);
			String instanceId = null;
			try
			{
				// The encoded payload, not the raw object id, becomes the URN's instance id;
				// encoding errors are wrapped in MethodException.
				instanceId = CernerURNPayloadFactory.encodePayload(cernerURNPayload);
			}
			catch(URNPayloadBaseEncodingException e)
			{
				throw new MethodException(e);
			}
			
			ImageURN imageUrn = ImageURN.create(routingTokenString, instanceId, IMAGE_GROUP, patientIdentifier.getValue());
			// The patient identifier type is carried over only where the URN needs it.
			imageUrn.setPatientIdentifierTypeIfNecessary(patientIdentifier.getPatientIdentifierType());
			return imageUrn;
		}
		catch(URNFormatException urnfX)
		{
			// A badly formed URN is reported as MethodException, the only checked exception this
			// method throws.
			throw new MethodException(urnfX);
		}
	}


}
