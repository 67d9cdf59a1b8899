/*
 * Runs a web service call that needs a captcha first. execute collects the call's settings and
 * parameters, then asks the captcha service for an image instead of posting the call. The
 * inherited onResult shows that image and stores captchaKey. checkCaptcha then posts the real call
 * with the key and the typed value added.
 */
package com.ralvivik.mobile.portal.engine;

import android.view.Display;

import com.saba.DefaultApp;

import exir.command.CommandExecutor;
import exir.data.DataRow;
import exir.data.DataTable;
import exir.variables.Variable;
import exir.variables.VariableScope;
import exir.webserviceManager.ExirWebServiceWaitPage;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.network.NetworkUtils;

public final class CaptchaWebService extends WebServiceRequest {
    private String captchaUrl;
    private String captchaSoap;
    private String getCaptchaMethod;
    private String checkCaptchaMethod;

    public CaptchaWebService(final CommandExecutor variables) {
        super(variables);
    }

    /**
     * Asks for an image as wide as the screen and half as tall: a width of 720 gives height "360".
     * The request goes to captchaUrl, with captchaSoap as the SOAP action and getCaptchaMethod as
     * the method. Unlike the base version, it sends no MobileNo.
     */
    @Override
    public final void requestCaptcha(final CaptchaPage sender) {
        captchaPage = sender;
        final Vector param = new Vector();
        final Display display = DefaultApp.getActivity()
                .getWindowManager().getDefaultDisplay();
        final String w = String.valueOf(display.getWidth());
        final String h = String.valueOf(display.getWidth() / 2);
        param.addElement(new String("width"));
        param.addElement(new String(w));
        param.addElement(new String("height"));
        param.addElement(new String(h));
        sendSoap(captchaSoap, getCaptchaMethod, captchaUrl, param);
    }

    /**
     * The typed value rides on the real call rather than on a separate check, so the server's
     * answer to methodName is what reaches onResult.
     */
    @Override
    public final void checkCaptcha(final CaptchaPage sender, final String value) {
        captchaPage = sender;
        // The call's own parameters stay as execute built them; each try sends them with its captcha.
        final Vector params = new Vector(parameters);
        params.addElement(new String("CaptchaKey"));
        params.addElement(new String(captchaKey));
        params.addElement(new String("CaptchaVal"));
        params.addElement(new String(value));
        final String soap = buildSoapEnvelope(params, methodName);
        postRequest(url, soap, soapAction);
    }

    /**
     * Reads the base settings plus the captcha ones. Each of them must be present, and only ds is
     * optional. While offline, nothing happens.
     */
    @Override
    public final void execute(final VariableScope parameters) {
        if (NetworkUtils.isOnline()) {
            lastPage = AppViewer.getInstance().getCurrentPortlet();
            this.parameters = new Vector();
            Variable var = parameters.getVariable("SOAPAction");
            soapAction = var.getValue();
            var = parameters.getVariable("methodName");
            methodName = var.getValue();
            var = parameters.getVariable("url");
            url = var.getValue();
            var = parameters.getVariable("resultSignalName");
            resultSignalName = var.getValue();
            var = parameters.getVariable("resultVariable");
            resultVariableName = var.asString();
            var = parameters.getVariable("captchaUrl");
            captchaUrl = var.getValue();
            var = parameters.getVariable("captchaSoap");
            captchaSoap = var.getValue();
            var = parameters.getVariable("getCaptchaMethod");
            getCaptchaMethod = var.getValue();
            var = parameters.getVariable("checkCaptchaMethod");
            checkCaptchaMethod = var.getValue();
            var = parameters.getVariable("ds");
            if (var != null) {
                final DataTable ds = var.getTable();
                final Vector rows = ds.getRows();
                for (int i = 0; i < rows.size(); i++) {
                    final DataRow row = ds.getRow(i);
                    this.parameters.addElement(row.getField("name"));
                    this.parameters.addElement(row.getField("value"));
                }
            }
            final AppConfig config = AppConfig.getInstance();
            // licenceKey goes last and, unlike the base execute, no MobileNo is added.
            this.parameters.addElement(new String("licenceKey"));
            this.parameters.addElement(new String(config.licenceKey));
            try {
                if (waitPage != null) {
                    waitPage.finish();
                }
                waitPage = new ExirWebServiceWaitPage(this);
            } catch (Exception e) {
            }
            // The call itself is not posted here but waits for checkCaptcha. The null sender means
            // no captcha page is open yet.
            requestCaptcha(null);
        }
    }

    @Override
    public final void setWaitPage(final ExirWebServiceWaitPage page) {
        waitPage = page;
    }
}
