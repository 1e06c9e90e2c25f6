/*
 * Tests CernerIngestMain.storeImage against the local CernerStub, which serves FHIR data from
 * stubs/patients.txt and records CAMM uploads. One test checks the returned URN and the recorded
 * upload; the other expects MethodException with response code 406 for consult ids not of the
 * patient, and null for an unknown ICN.
 */
package gov.va.med.imaging.cerner.datasource.ingest.proxy.rest.v1;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import gov.va.med.imaging.ImageURN;
import gov.va.med.imaging.cerner.datasource.ingest.CernerIngestMain;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.transactioncontext.TransactionContextFactory;
import java.io.ByteArrayInputStream;
import java.nio.file.*;
import org.junit.*;
import stubs.CernerStub;

public class CernerIngestRestProxyV1Test
{
	private static final String ICN = "1011223344V556677";
	private static String url;

	@BeforeClass
	public static void startStub() throws Exception
	{
		// Port 0 takes any free port, and fhir.url is set before the tests so FHIRCommonUtilities
		// reads from the stub.
		HttpServer stub = CernerStub.start(0, Files.readAllLines(Path.of("stubs/patients.txt")));
		url = "http://localhost:" + stub.getAddress().getPort();
		System.setProperty("fhir.url", url + "/fhir");
	}

	private static ImageURN store(String icn, String consultId) throws Exception
	{
		return CernerIngestMain.storeImage(url, "200", icn, new ByteArrayInputStream(new byte[1234]), "JPEG", consultId, "wound photo");
	}

	@Test
	public void storesImageUnderEncounterOfFin() throws Exception
	{
		// Expects site 200, a lower-case hex image part, study part 1 and the ICN, and expects the
		// stub to get 1234 bytes with JPEG's MIME type and the form-encoded description.
		assertTrue(store(ICN, "fin5001").toString().matches("urn:vaimage:200-[0-9a-f]+-1-" + ICN));
		assertEquals("[1234 bytes to /camm/ingest/VAIMAGE?mimeType=image/jpeg&name=wound+photo&personId=12724&encounterId=97001]",
				CernerStub.stored.values().toString());
	}

	@Test
	public void refusesConsultIdsNotOfThePatient() throws Exception
	{
		for (String consultId : new String[] {"enc97002", "fin9999", "visit1"})
		{
			// Clears the previous iteration's code, so each assertion sees only this attempt's
			// code.
			TransactionContextFactory.get().setResponseCode(null);
			try
			{
				store(ICN, consultId);
				fail(consultId);
			}
			catch (MethodException expected)
			{
				assertEquals("406", TransactionContextFactory.get().getResponseCode());
			}
		}
		assertNull(store("1011223344V000000", "fin5001"));
	}
}
