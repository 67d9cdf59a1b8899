/*
 * Runs the web commands of a service. The plain call hands the built parameters to the
 * webServiceCall system command. The two-argument call form-encodes the parameters and posts them
 * through SoapRequest; later, onResult on the UI thread stores the answer and raises the result
 * signal. The params built in call stay in a field for onResult, and setResult is the hook a
 * subclass overrides to turn the text answer into another kind of value.
 */
package exir.webserviceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import exir.command.CommandExecutor;
import exir.commands.CommandNode;
import exir.system.SystemCommandRunner;
import exir.util.XmlParser;
import exir.variables.Variable;
import exir.variables.VariableScope;
import graphics.BitmapImage;
import sama.framework.app.AppViewer;

/**
 * The web commands of a service's XML. webServiceCall is the portal's SOAP call (the systemCommand
 * of that name); webRequestCall and webRequestImageCall post the outputParams other than url,
 * resultVariable and resultSignalName as a form to url, put the answer (text or image) in
 * resultVariable and run resultSignalName.
 */
public class WebRequest implements ResultCallback {
    protected final CommandExecutor executor;
    /**
     * Set by the two-argument call; onResult reads the result and signal names from the latest
     * call's params.
     */
    protected VariableScope params;
    private boolean image;

    public WebRequest(CommandExecutor executor) {
        this.executor = executor;
    }

    public final void call(CommandNode node) {
        // No form or callback is built here; the system command does the whole call.
        SystemCommandRunner.run("webServiceCall", XmlParser.buildParams(node.getChild("outputParams"), executor.getVariables(), executor.page), executor, executor.page);
    }

    /**
     * Sends the request off the UI thread; onResult gets the answer back on it.
     */
    public final void call(CommandNode node, boolean image) {
        this.image = image;
        params = XmlParser.buildParams(node.getChild("outputParams"), executor.getVariables(), executor.page);
        StringBuffer form = new StringBuffer();
        String[] names = params.getNames();
        try {
            for (int i = 0; i < names.length; i++) {
                // The control names are left out of the body; every other param becomes a form
                // field.
                if (!"url".equals(names[i]) && !"resultVariable".equals(names[i]) && !"resultSignalName".equals(names[i])) {
                    // Each name and value is URL-encoded as UTF-8 and fields join with &: params
                    // q="a b" and n="1" give q=a+b&n=1, in getNames order.
                    form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(names[i], "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(params.getVariable(names[i]).getValue()), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Uses mode 1 with no SOAPAction and no cookie, and this object receives the answer.
        new SoapRequest(params.getVariable("url").getValue(), form.toString(), this, 1, null, image, null).start();
    }

    @Override
    public void onResult(Object request, StringBuffer body, StringBuffer cookie) {
        // A null body means the connection failed: a fixed message is shown and neither the result
        // nor the signal is touched.
        if (body == null) {
            AppViewer.getInstance().getCurrentPortlet().showMessage("\u062e\u0637\u0627\u06cc \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0634\u0628\u06a9\u0647");
            return;
        }
        Variable result = params.getVariable("resultVariable");
        // The result variable may be a reference, in which case the value lands in the caller's
        // variable.
        if (result != null) {
            if (image) {
                byte[] data = ((SoapRequest) request).getData();
                // Image answers are decoded from the raw bytes rather than from the text body.
                result.setObject(BitmapImage.decodeBytes(data, data.length));
            } else {
                setResult(result, body.toString());
            }
        }
        Variable signal = params.getVariable("resultSignalName");
        if (signal != null) {
            // The signal runs after the result is stored, so its commands see the new value; it
            // also runs when there is no result variable.
            executor.getOwner().dispatchSignal(signal.getValue());
        }
    }

    /**
     * Puts a text answer in the result variable.
     */
    protected void setResult(Variable result, String answer) {
        // The default keeps the answer as text; DatasourceWebService overrides this to build a
        // data source.
        result.setValue(answer);
    }
}
