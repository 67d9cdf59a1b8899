/*
 * Checks three things the web-service jobs rely on, each against fixed expected values. The first
 * is the SOAP envelope that WebServiceRequest.buildSoapEnvelope writes from name/value pairs. The
 * second is the order in which WebServiceRequest.onResult tests an answer before it toasts a
 * message or stores the answer. The third is the MD5 digest and response trimming that the
 * automation login uses. The answer test needs a real ExirWebServiceWaitPage, so it registers a
 * do-nothing WebServiceRequestManager in ObjectStore and passes what put returns in the intent
 * before building that page.
 */
package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import exir.command.CommandExecutor;
import exir.commands.CommandNode;
import exir.variables.VariableScope;
import exir.webserviceManager.ExirWebServiceWaitPage;
import exir.webserviceManager.WebServiceRequestManager;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import sama.framework.util.StringUtils;
import utils.registry.ObjectStore;

/**
 * The rules the web jobs rest on: the SOAP text sent, the order the answer is read in, the login's digest.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRulesTest {
    @Test
    public void theEnvelopeWritesEachPairAsAnElementWithOnlyItsValueEscaped() {
        // The vector alternates name and value. The expected text shows '<', '&' and '>' in a
        // value escaped, the double quote left as it is, names written unescaped as element names,
        // and a null value written as the text null.
        assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/'"
                + " xmlns:SOAP-ENC='http://schemas.xmlsoap.org/soap/encoding/' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'"
                + " xmlns:xsd='http://www.w3.org/2001/XMLSchema'><SOAP-ENV:Body><M xmlns=\"http://tempuri.org/\"><a>1&lt;2&amp;3&gt;\"</a>"
                + "<MobileNo>null</MobileNo></M></SOAP-ENV:Body></SOAP-ENV:Envelope>",
                WebServiceRequest.buildSoapEnvelope(new Vector(Arrays.asList("a", "1<2&3>\"", "MobileNo", null)), "M"));
    }

    @Test
    public void anAnswerIsReadAsTheCodeOrdersItsTests() {
        VariableScope scope = new VariableScope();
        // The result variable is declared in the scope first, so the last assertions can read what
        // onResult stored under the name set in resultVariableName.
        scope.putArgument("$r", "", scope, false);
        WebServiceRequest request = new WebServiceRequest(new CommandExecutor(new CommandNode(CommandNode.ELEMENT), scope, null));
        request.resultVariableName = "$r";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExirWebServiceWaitPage.class);
        // The manager's methods are empty, so the wait page has nothing to start or cancel while
        // the answers are fed in by hand.
        intent.putExtra("requestManager", ObjectStore.getInstance().put(new WebServiceRequestManager() {
            public void setWaitPage(ExirWebServiceWaitPage page) {
            }

            public void start() {
            }

            public void cancel() {
            }
        }));
        // The request gets a wait page that Robolectric built and set up from that intent, so
        // onResult runs against a live activity.
        request.waitPage = Robolectric.buildActivity(ExirWebServiceWaitPage.class, intent).setup().get();
        // Each case pairs an answer with the toast text expected: no answer at all, a non-XML
        // string, an empty string, XML with an ErrorMessage element, a captcha response with an
        // empty result, and plain XML. The fourth case carries both ErrorMessage and
        // CheckCaptchaResponse yet expects the error message, so the ErrorMessage test comes
        // before the captcha test.
        String[][] cases = {
            {null, "\u062e\u0637\u0627\u06cc \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0634\u0628\u06a9\u0647"},
            {"invalid", "\u0639\u062f\u0645 \u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u0633\u0631\u0648\u064a\u0633"},
            {"", "\u0628\u0631\u0648\u0632 \u062e\u0637\u0627\u064a \u062f\u0627\u062e\u0644\u064a \u0633\u0631\u0648\u0631"},
            {"<R><ErrorMessage>\u06cc\u0627\u0641\u062a \u0646\u0634\u062f</ErrorMessage><CheckCaptchaResponse/></R>", "\u06cc\u0627\u0641\u062a \u0646\u0634\u062f"},
            {"<CheckCaptchaResponse><CheckCaptchaResult /></CheckCaptchaResponse>",
                "\u06a9\u062f \u0627\u0645\u0646\u064a\u062a\u064a \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a. \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u064a\u064a\u062f."},
            {"<R/>", "\u0628\u0631\u0648\u0632 \u062e\u0637\u0627 \u062f\u0631 \u0639\u0645\u0644\u064a\u0627\u062a. \u0644\u0637\u0641\u0627 \u0628\u0639\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u064a\u064a\u062f."},
        };
        for (String[] c : cases) {
            // A null answer is passed as null rather than as an empty StringBuffer, because the
            // empty string is a separate case with its own message.
            request.onResult(null, c[0] == null ? null : new StringBuffer(c[0]), null);
            // The toast is posted to the main looper, so the looper is idled before the latest
            // toast is read.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(c[1], ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        }
        // the answer is kept with Persian yeh written as Arabic yeh
        assertEquals("<R/>", scope.getVariable("$r").getValue());
        request.onResult(null, new StringBuffer("<R>\u06cc</R>"), null);
        assertEquals("<R>\u064a</R>", scope.getVariable("$r").getValue());
    }

    @Test
    public void theLoginsDigestIsMd5HexAndOnlyAnExactSuccessCounts() {
        // encrypt gives the lowercase hex MD5 of the text; the 32-character expected value fixes
        // both the algorithm and the letter case.
        assertEquals("81dc9bdb52d04dc20036dbd8313ed055", StringUtils.encrypt("1234"));
        // normalizeResponse drops the XML declaration and the newlines around the body, so only a
        // body that is exactly the success element compares equal.
        assertEquals("<success>1</success>", AutomationLoginPage.normalizeResponse("<?xml version=\"1.0\"?>\n<success>1</success>\n"));
        // A leading space is trimmed as well, and an error element is otherwise left unchanged.
        assertEquals("<error>x</error>", AutomationLoginPage.normalizeResponse(" <error>x</error>"));
    }
}
