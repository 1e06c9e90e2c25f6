/*
 * Sends one POST with Apache Commons HttpClient and returns the response body. Each call builds a
 * fresh client with preemptive credentials, streams the PostParameter's input as the body under
 * its MIME type, and asks for the configured media type in Accept. Non-2xx statuses become
 * MethodException, I/O failures ConnectionException, and the connection is released in every case.
 */
package gov.va.med.imaging.cerner.datasource.proxy.rest;

import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.proxy.exchange.PostParameter;

import java.io.IOException;

import javax.ws.rs.core.MediaType;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class CernerRestPostClient
{
	private static final Logger logger = LogManager.getLogger(CernerRestPostClient.class);

	private final String url;
	private final MediaType mediaType;
	private final int timeoutMs;
	private final String user;
	private final String password;
	private final boolean debug;

	public <T> T executeRequest(Class<T> resultClass, PostParameter postParameter)
		throws MethodException, ConnectionException
	{
		HttpClient client = new HttpClient();
		client.getParams().setSoTimeout(timeoutMs);
		// Sends the credentials with the first request rather than waiting for a 401 challenge;
		// AuthScope.ANY offers them to any host.
		client.getParams().setAuthenticationPreemptive(true);
		client.getState().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, password));
		PostMethod post = new PostMethod(url);
		// Only type/subtype is sent, so media type parameters such as charset are left out of
		// Accept.
		post.setRequestHeader("Accept", mediaType.getType() + "/" + mediaType.getSubtype());
		post.setRequestEntity(new InputStreamRequestEntity(postParameter.getInputStream(), postParameter.getMimeType()));
		try
		{
			int status = client.executeMethod(post);
			String body = post.getResponseBodyAsString();
			if (debug)
			{
				// Logs every response, failed ones too, before the status check.
				logger.info("POST " + url + " answered " + status + ": " + body);
			}
			// Integer division: 200 to 299 give 2 and pass, while 406 gives 4 and throws.
			if (status / 100 != 2)
			{
				throw new MethodException("POST " + url + " answered " + status);
			}
			// The body is a String, so resultClass must be String or a supertype, or the cast
			// throws ClassCastException.
			return resultClass.cast(body);
		}
		catch (IOException ioX)
		{
			throw new ConnectionException("POST " + url + " failed", ioX);
		}
		finally
		{
			post.releaseConnection();
		}
	}
}
